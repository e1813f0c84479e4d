/*
 * Holds a reusable Room statement that renames a directory row. Arguments 1 to 3 are the new
 * thumbnail, filename and path, and argument 4 is the old path, matched case-insensitively.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DirectoryRenamePathStatement extends SharedSQLiteStatement {
    public DirectoryRenamePathStatement(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        final String query = "UPDATE directories SET thumbnail = ?, filename = ?, path = ? WHERE path = ? COLLATE NOCASE";
        return query;
    }
}
