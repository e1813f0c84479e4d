/*
 * Holds a reusable Room statement that refreshes a directory row. Arguments 1 to 7 are the new
 * values in SET order, and argument 8 is the path to match, ignoring case. OR REPLACE removes any
 * rows the change would clash with on a uniqueness constraint.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DirectoryUpdateStatement extends SharedSQLiteStatement {
    public DirectoryUpdateStatement(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        final String query = "UPDATE OR REPLACE directories "
                + "SET thumbnail = ?, media_count = ?, last_modified = ?, date_taken = ?, size = ?, "
                + "media_types = ?, sort_value = ? "
                + "WHERE path = ? COLLATE NOCASE";
        return query;
    }
}
