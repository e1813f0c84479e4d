/*
 * Writes a FolderModel as one row of directories through Room's insertion adapter, and replaces
 * any row it clashes with on a unique key. createQuery supplies thirteen placeholders, and bind
 * fills them in the same column order, reading some values through getters and others straight
 * from fields.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import models.FolderModel;

public final class DirectoryInsertAdapter extends EntityInsertionAdapter<FolderModel> {
    public DirectoryInsertAdapter(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        // This column order is the contract with bind: moving a column here without moving its
        // bind call shifts every later value into the wrong column.
        return "INSERT OR REPLACE INTO `directories`" +
                " (`id`,`path`,`folderpath`,`thumbnail`,`filename`,`media_count`,`last_modified`,`date_taken`,`size`," +
                "`location`,`media_types`,`sort_value`,`count`)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(@NonNull final SupportSQLiteStatement statement, final FolderModel entity) {
        // Nullable values are bound as SQL NULL so that no index is left unbound. The name field
        // feeds the filename column.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.getId());
        }
        if (entity.path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.path);
        }
        if (entity.getFolderpath() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getFolderpath());
        }
        if (entity.thumbnail == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.thumbnail);
        }
        if (entity.name == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.name);
        }
        // Slots 6 to 11 and slot 13 are bound as integers with no null case. Slot 12, sort_value,
        // is text and may be NULL.
        statement.bindLong(6, entity.getMediaCount());
        statement.bindLong(7, entity.getModified());
        statement.bindLong(8, entity.getTaken());
        statement.bindLong(9, entity.getSize());
        statement.bindLong(10, entity.getLocation());
        statement.bindLong(11, entity.getTypes());
        if (entity.getSortValue() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.getSortValue());
        }
        statement.bindLong(13, entity.getCount());
    }
}
