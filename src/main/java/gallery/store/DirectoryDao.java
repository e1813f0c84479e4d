/*
 * Declares the calls on stored folder rows: batch and single insert, a metadata update by path,
 * deletion by path or of the recycle bin, a rename and a full listing. The default methods are
 * further names that forward unchanged: deletePath and deleteDirPath to deleteByPath,
 * insertDirectory and upsert to renamePath, and addFolders to insertAll.
 */
package gallery.store;

import java.util.ArrayList;

import models.FolderModel;

/**
 * Room DAO of the {@code directories} table (implemented by {@link DirectoryDao_Impl}).
 */
public interface DirectoryDao {
    void insertAll(ArrayList<FolderModel> directories);

    void updateMetadata(String path, String thumbnail, int mediaMountCount, long lastModified, long dateTaken, long size, int mediaTypes, String sortValue);

    void deleteByPath(String path);

    void deleteRecycleBin();

    void insert(FolderModel folder);

    /** Sets thumbnail, filename and path of the folder stored under oldPath. */
    void renamePath(String thumbnail, String filename, String path, String oldPath);

    ArrayList<FolderModel> getAll();

    default void deletePath(String path) {
        deleteByPath(path);
    }

    default void deleteDirPath(String path) {
        deleteByPath(path);
    }

    default void insertDirectory(String thumbnail, String filename, String path, String oldPath) {
        renamePath(thumbnail, filename, path, oldPath);
    }

    default void upsert(String thumbnail, String filename, String path, String oldPath) {
        renamePath(thumbnail, filename, path, oldPath);
    }

    default void addFolders(ArrayList<FolderModel> directories) {
        insertAll(directories);
    }
}
