/*
 * Holds a reusable Room statement that empties the favorites table in one call. It binds no
 * arguments and keeps the table itself.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FavoriteDeleteAllStatement extends SharedSQLiteStatement {
    public FavoriteDeleteAllStatement(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        final String query = "DELETE FROM favorites";
        return query;
    }
}
