/*
 * Maps a Favorite onto a four-column upsert into favorites for Room's insertion adapter, which
 * compiles createQuery once and calls bind for each entity. A conflict on a unique key replaces
 * the old row.
 */
package gallery.store;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import models.Favorite;

public final class FavoriteInsertAdapter extends EntityInsertionAdapter<Favorite> {
    public FavoriteInsertAdapter(@NonNull final RoomDatabase database) {
        super(database);
    }

    @Override
    @NonNull
    public String createQuery() {
        return "INSERT OR REPLACE INTO `favorites` (`id`,`full_path`,`filename`,`parent_path`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(@NonNull final SupportSQLiteStatement statement, final Favorite entity) {
        // Every column here is a nullable reference, so each gets SQL NULL rather than being left
        // unbound. Indexes 1 to 4 follow the column list in createQuery.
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
    }
}
