/*
 * Declares the DAO contract for the media cache table, with reads that split rows by deleted_ts
 * and writes keyed by full path.
 */
package gallery.store;

import java.util.ArrayList;
import java.util.List;

import models.DataModel;

/**
 * Room DAO of the {@code media} table, the cache of scanned media (implemented by {@link MediaStore_Impl}).
 * A row whose deleted_ts is not 0 is a medium in the recycle bin.
 */
public interface MediaStore {
    void insertAll(List<DataModel> media);

    /**
     * Rows are matched by path only, ignoring ASCII case, so the other fields of each DataModel
     * are not used.
     */
    void deleteMedia(DataModel... media);

    void deleteMediumPath(String path);

    /** Moves the row of oldPath into the recycle bin under newPath, deleted at deletedTs. */
    void insert(String newPath, String oldPath, long deletedTs);

    /** The media in the recycle bin. */
    ArrayList<DataModel> getAll();

    /** Every cached medium outside the recycle bin. */
    ArrayList<DataModel> thumbnails();

    /** The media marked favourite in the media table, which the favourites migration copies. */
    ArrayList<DataModel> getHiddenItems();

    /** The cached media directly inside parentPath, outside the recycle bin. */
    ArrayList<DataModel> getMediaFromPath(String parentPath);

    void updateFavorite(String path, boolean isFavorite);

    void updateMedium(String filename, String newPath, String parentPath, String oldPath);

    /**
     * Rows in the recycle bin stay, because only rows with deleted_ts 0 are removed; clearAll
     * keeps them the same way.
     */
    void clearFolder(String parentPath);

    void clearAll();
}
