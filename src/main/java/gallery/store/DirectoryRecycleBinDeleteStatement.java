/*
 * Holds a reusable Room statement that removes the directory row whose path is the literal
 * recycle_bin, in any letter case. It takes no bound arguments.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DirectoryRecycleBinDeleteStatement extends SharedSQLiteStatement {
    public DirectoryRecycleBinDeleteStatement(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        final String query = "DELETE FROM directories WHERE path = 'recycle_bin' COLLATE NOCASE";
        return query;
    }
}
