/*
 * Declares the calls on stored favorites: batch and single insert, clearing the table, an
 * existence check by path, moving one favorite to a new path, deleting one, and listing the paths.
 * remove forwards to delete.
 */
package gallery.store;

import java.util.ArrayList;

import models.Favorite;

/**
 * Room DAO of the {@code favorites} table (implemented by {@link FavoriteDao_Impl}).
 */
public interface FavoriteDao {
    void insertAll(ArrayList<Favorite> favorites);

    void insert(Favorite favorite);

    void deleteAll();

    boolean exists(String fullPath);

    void update(String filename, String fullPath, String parentPath, String oldFullPath);

    void delete(String fullPath);

    ArrayList<String> getAllPaths();

    default void remove(String fullPath) {
        delete(fullPath);
    }
}
