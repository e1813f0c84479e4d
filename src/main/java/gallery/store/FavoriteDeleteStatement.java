/*
 * Holds a reusable Room statement that deletes every favorite whose full_path equals the single
 * bound argument, ignoring ASCII letter case, so differently cased rows all go.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FavoriteDeleteStatement extends SharedSQLiteStatement {
    public FavoriteDeleteStatement(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        final String query = "DELETE FROM favorites WHERE full_path = ? COLLATE NOCASE";
        return query;
    }
}
