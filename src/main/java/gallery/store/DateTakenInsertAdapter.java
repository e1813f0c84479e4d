/*
 * Maps a DateTaken entity onto a six-column upsert into date_takens for Room's insertion adapter.
 * Room compiles createQuery once, then calls bind for each entity before executing.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import models.DateTaken;

public final class DateTakenInsertAdapter extends EntityInsertionAdapter<DateTaken> {
    public DateTakenInsertAdapter(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return "INSERT OR REPLACE INTO `date_takens` (`id`,`full_path`,`filename`,`parent_path`,`date_taken`,`last_fixed`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public void bind(@NonNull final SupportSQLiteStatement statement, final DateTaken entity) {
        // Placeholders are 1-based and follow the column order in createQuery. A nullable
        // reference field gets SQL NULL instead of being skipped, so no index is left unbound.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id);
        }

        if (entity.fullPath == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.fullPath);
        }

        if (entity.filename == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.filename);
        }

        if (entity.parentPath == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.parentPath);
        }

        // Slots 5 and 6 take integer values and have no null case.
        statement.bindLong(5, entity.taken);
        statement.bindLong(6, entity.lastFixed);
    }
}
