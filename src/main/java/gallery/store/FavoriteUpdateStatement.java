/*
 * Holds a reusable Room statement that moves a favorite. Arguments 1 to 3 are the new filename,
 * full_path and parent_path, and argument 4 is the old full_path, matched case-insensitively.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FavoriteUpdateStatement extends SharedSQLiteStatement {
    public FavoriteUpdateStatement(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        final String query = "UPDATE OR REPLACE favorites SET filename = ?, full_path = ?, parent_path = ? WHERE full_path = ? COLLATE NOCASE";
        return query;
    }
}
