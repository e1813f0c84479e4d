/*
 * Implements the media DAO directly on Room's runtime classes. Each write fills one of the shared
 * statements built in the constructor and runs it through execute. Each read builds a SELECT of
 * the fixed column list through select and maps cursor columns to DataModel by index. Every write
 * runs in its own transaction, so deleteMedia removes its media one row at a time rather than all
 * or nothing.
 */
package gallery.store;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import models.DataModel;

/**
 * DAO for the media table, in the shape of the other DAO implementations. Writes run in their own
 * transaction, and shared statements are released in finally.
 */
public final class MediaStore_Impl implements MediaStore {
    /**
     * This order is the contract with the cursor reads in select, from index 0 for id to index 10
     * for deleted_ts, so moving or adding a column means changing the DataModel constructor call
     * to match.
     */
    private static final String COLUMNS = "id, filename, full_path, parent_path, last_modified, date_taken, size, type, video_duration, is_favorite, deleted_ts";

    public final RoomDatabase database;

    public final EntityInsertionAdapter<DataModel> insertAdapter;

    public final SharedSQLiteStatement deletePathStatement;

    public final SharedSQLiteStatement recycleStatement;

    public final SharedSQLiteStatement favoriteStatement;

    public final SharedSQLiteStatement renameStatement;

    public final SharedSQLiteStatement clearFolderStatement;

    public final SharedSQLiteStatement clearAllStatement;

    public MediaStore_Impl(RoomDatabase database) {
        this.database = database;
        // Binds all eleven columns in the order of the INSERT list. Under INSERT OR REPLACE, a row
        // that clashes with a constraint is deleted and the new row is written in its place.
        this.insertAdapter = new EntityInsertionAdapter<DataModel>(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `media` (`id`,`filename`,`full_path`,`parent_path`,`last_modified`,`date_taken`,`size`,`type`,`video_duration`,`is_favorite`,`deleted_ts`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, DataModel entity) {
                // Media built by MediaSorter.createMedium carry a null id, so their id column is
                // bound as NULL rather than a number.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                // bindString does not accept null, so name, path and parent path must be set;
                // createMedium uses "" when a file has no parent.
                statement.bindString(2, entity.getName());
                statement.bindString(3, entity.path);
                statement.bindString(4, entity.getParentPath());
                statement.bindLong(5, entity.getModified());
                statement.bindLong(6, entity.getTaken());
                statement.bindLong(7, entity.getSize());
                statement.bindLong(8, entity.type);
                statement.bindLong(9, entity.getVideoDuration());
                statement.bindLong(10, entity.isFavorite ? 1 : 0);
                // A value of 0 keeps the row out of the recycle bin, and getAll selects only rows
                // where this value is not 0.
                statement.bindLong(11, entity.getDeletedTS());
            }
        };
        this.deletePathStatement = statement(database, "DELETE FROM media WHERE full_path = ? COLLATE NOCASE");
        // The placeholders are new path, deletion time and old path, in that order. OR REPLACE
        // lets the move go ahead by dropping any row that clashes with a constraint at the new
        // path.
        this.recycleStatement = statement(database, "UPDATE OR REPLACE media SET full_path = ?, deleted_ts = ? WHERE full_path = ? COLLATE NOCASE");
        this.favoriteStatement = statement(database, "UPDATE media SET is_favorite = ? WHERE full_path = ? COLLATE NOCASE");
        this.renameStatement = statement(database, "UPDATE OR REPLACE media SET filename = ?, full_path = ?, parent_path = ? WHERE full_path = ? COLLATE NOCASE");
        // COLLATE NOCASE makes the parent path match ignore ASCII case, so "/DCIM" also clears
        // rows stored under "/dcim".
        this.clearFolderStatement = statement(database, "DELETE FROM media WHERE parent_path = ? COLLATE NOCASE AND deleted_ts = 0");
        this.clearAllStatement = statement(database, "DELETE FROM media WHERE deleted_ts = 0");
    }

    /**
     * Wraps fixed SQL in a SharedSQLiteStatement, which compiles it once and hands the same
     * statement to later acquire calls while it is free.
     */
    private static SharedSQLiteStatement statement(RoomDatabase database, final String query) {
        return new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return query;
            }
        };
    }

    /** Binds the strings and longs in order, runs the statement in a transaction, then releases it. */
    private void execute(SharedSQLiteStatement shared, Object... args) {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = shared.acquire();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Arguments bind to placeholders 1, 2, 3 in the order given. Anything that is neither
            // null nor a String is cast to Number, so a Boolean would throw ClassCastException;
            // this is why updateFavorite passes 1 or 0.
            if (arg == null) {
                _stmt.bindNull(i + 1);
            } else if (arg instanceof String) {
                _stmt.bindString(i + 1, (String) arg);
            } else {
                _stmt.bindLong(i + 1, ((Number) arg).longValue());
            }
        }
        // If setTransactionSuccessful is never reached, endTransaction rolls back, so a failing
        // update leaves the table unchanged.
        _db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            // Release runs even when the update throws, so the shared statement is free for the
            // next caller.
            shared.release(_stmt);
        }
    }

    private ArrayList<DataModel> select(String where, String arg) {
        final String _sql = "SELECT " + COLUMNS + " FROM media WHERE " + where;
        // The where clause must hold exactly one ? when arg is given and none when it is null,
        // because the query is acquired with that many bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, arg == null ? 0 : 1);
        if (arg != null) {
            _statement.bindString(1, arg);
        }
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            // The list is sized from the row count; a query with no matches returns an empty list,
            // never null.
            ArrayList<DataModel> _result = new ArrayList<DataModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new DataModel(
                        _cursor.isNull(0) ? null : _cursor.getLong(0),
                        _cursor.getString(1),
                        _cursor.getString(2),
                        _cursor.getString(3),
                        _cursor.getLong(4),
                        _cursor.getLong(5),
                        _cursor.getLong(6),
                        _cursor.getInt(7),
                        _cursor.getInt(8),
                        _cursor.getInt(9) != 0,
                        _cursor.getLong(10)));
            }
            return _result;
        } finally {
            // The cursor is closed and the query is returned to Room's pool even when mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(final List<DataModel> media) {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction, so if any row fails none are kept; an
        // empty list commits nothing.
        _db.beginTransaction();
        try {
            insertAdapter.insert(media);
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
        }
    }

    @Override
    public void deleteMedia(final DataModel... media) {
        for (DataModel medium : media) {
            execute(deletePathStatement, medium.path);
        }
    }

    @Override
    public void deleteMediumPath(final String path) {
        execute(deletePathStatement, path);
    }

    @Override
    public void insert(final String newPath, final String oldPath, final long deletedTs) {
        // The argument order follows the statement's placeholders, not this method's parameters.
        execute(recycleStatement, newPath, deletedTs, oldPath);
    }

    @Override
    public ArrayList<DataModel> getAll() {
        return select("deleted_ts != 0", null);
    }

    @Override
    public ArrayList<DataModel> thumbnails() {
        return select("deleted_ts = 0", null);
    }

    @Override
    public ArrayList<DataModel> getHiddenItems() {
        return select("is_favorite = 1", null);
    }

    @Override
    public ArrayList<DataModel> getMediaFromPath(final String parentPath) {
        return select("parent_path = ? COLLATE NOCASE AND deleted_ts = 0", parentPath);
    }

    @Override
    public void updateFavorite(final String path, final boolean isFavorite) {
        // The flag is passed as 1 or 0 because execute binds only strings, numbers and null.
        execute(favoriteStatement, isFavorite ? 1 : 0, path);
    }

    @Override
    public void updateMedium(final String filename, final String newPath, final String parentPath, final String oldPath) {
        execute(renameStatement, filename, newPath, parentPath, oldPath);
    }

    @Override
    public void clearFolder(final String parentPath) {
        execute(clearFolderStatement, parentPath);
    }

    @Override
    public void clearAll() {
        execute(clearAllStatement);
    }
}
