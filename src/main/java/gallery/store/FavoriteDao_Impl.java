/*
 * Runs the favorites queries on the calling thread. Inserts go through one insert adapter, while
 * update, delete and deleteAll use shared statements, and exists and getAllPaths use pooled
 * queries read with a cursor. Text arguments bind by position, with NULL for a null argument,
 * except the file name and parent path of update. getAllPaths is the only query that also reads
 * the media table.
 */
package gallery.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import models.Favorite;
import androidx.room.util.DBUtil;

/**
 * DAO for the favorites table. Writes run in their own transaction, and shared statements are
 * released in finally.
 */
public final class FavoriteDao_Impl implements FavoriteDao {
    public final RoomDatabase database;

    /**
     * Shared by insertAll and insert, so both write rows the same way.
     */
    public final FavoriteInsertAdapter insertAdapter;

    public final FavoriteUpdateStatement updateStatement;

    public final FavoriteDeleteStatement deleteStatement;

    public final FavoriteDeleteAllStatement deleteAllStatement;

    /**
     * The adapter and the three statements are built once here, and every later call reuses them.
     */
    public FavoriteDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new FavoriteInsertAdapter(database);
        this.updateStatement = new FavoriteUpdateStatement(database);
        this.deleteStatement = new FavoriteDeleteStatement(database);
        this.deleteAllStatement = new FavoriteDeleteAllStatement(database);
    }

    @Override
    public void insertAll(final ArrayList<Favorite> favorites) {
        RoomDatabase _db = this.database;
        // Throws when called inside a coroutine transaction, which this blocking one cannot join.
        _db.assertNotSuspendingTransaction();
        // The batch is one transaction, so a failure part-way keeps none of its rows.
        _db.beginTransaction();
        try {
            insertAdapter.insert(favorites);
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        // No arguments are bound. The statement empties the whole table inside one transaction.
        final SharedSQLiteStatement _stmt = deleteAllStatement;
        final SupportSQLiteStatement _sqliteStmt = _stmt.acquire();
        _db.beginTransaction();
        try {
            _sqliteStmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            _stmt.release(_sqliteStmt);
        }
    }

    @Override
    public boolean exists(final String fullPath) {
        // Only id is selected, and the answer rests on the first matching row alone.
        final String sql = "SELECT id FROM favorites WHERE full_path = ? COLLATE NOCASE";
        // Example: with /DCIM/a.jpg stored, exists("/dcim/A.JPG") finds it, because NOCASE folds
        // ASCII case.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null path binds NULL, which equals nothing in SQL, so exists(null) is false.
        if (fullPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, fullPath);
        }
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(_db, statement, false, null);
        try {
            boolean exists;
            exists = false;
            // No row gives false, and a row whose id reads as 0 also gives false.
            if (cursor.moveToFirst()) {
                int i = cursor.getInt(0);
                if (i != 0) {
                    exists = true;
                }
            }
            return exists;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void update(
            final String filename,
            final String newFullPath,
            final String parentPath,
            final String oldFullPath
    ) {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        final SharedSQLiteStatement _stmt = updateStatement;
        final SupportSQLiteStatement _sqliteStmt = _stmt.acquire();
        // filename and parentPath are bound without a null check, so they must be non-null;
        // bindString rejects null with IllegalArgumentException.
        _sqliteStmt.bindString(1, filename);
        // Positions run: file name, new full path, parent path, then the old full path that picks
        // the row.
        if (newFullPath == null) {
            _sqliteStmt.bindNull(2);
        } else {
            _sqliteStmt.bindString(2, newFullPath);
        }
        _sqliteStmt.bindString(3, parentPath);
        if (oldFullPath == null) {
            _sqliteStmt.bindNull(4);
        } else {
            _sqliteStmt.bindString(4, oldFullPath);
        }
        _db.beginTransaction();
        try {
            // UPDATE OR REPLACE: a favorite already holding the new values on a unique column is
            // removed so this row can take them.
            _sqliteStmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            _stmt.release(_sqliteStmt);
        }
    }

    @Override
    public void delete(final String fullPath) {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        final SharedSQLiteStatement _stmt = deleteStatement;
        final SupportSQLiteStatement _sqliteStmt = _stmt.acquire();
        // A null path is bound as NULL rather than rejected.
        if (fullPath == null) {
            _sqliteStmt.bindNull(1);
        } else {
            _sqliteStmt.bindString(1, fullPath);
        }
        _db.beginTransaction();
        try {
            // The count of removed rows is not returned, so deleting an unknown path is silent.
            _sqliteStmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            _stmt.release(_sqliteStmt);
        }
    }

    @Override
    public ArrayList<String> getAllPaths() {
        // The inner join keeps only favorites that have a media row with deleted_ts = 0. The match
        // is case-sensitive, and a path with several such media rows appears once per row.
        final String _sql = "SELECT favorites.full_path FROM favorites INNER JOIN media ON " +
                "favorites.full_path = media.full_path WHERE media.deleted_ts = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            // A join with no matches gives an empty list, not null.
            ArrayList<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // A NULL path is kept as a null entry, not skipped.
                _item = _cursor.isNull(0) ? null : _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final Favorite favorite) {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        _db.beginTransaction();
        try {
            // A single favorite is written in its own transaction. A clash on a unique key
            // replaces the stored row.
            insertAdapter.insert(favorite);
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
        }
    }
}
