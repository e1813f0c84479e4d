/*
 * Holds a reusable Room statement that deletes directory rows whose path equals the one bound
 * argument, ignoring ASCII letter case, so /DCIM also matches /dcim.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DirectoryDeleteByPathStatement extends SharedSQLiteStatement {
    public DirectoryDeleteByPathStatement(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        final String query = "DELETE FROM directories WHERE path = ? COLLATE NOCASE";
        return query;
    }
}
