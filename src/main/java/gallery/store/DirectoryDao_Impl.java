/*
 * Carries out the directories queries on the calling thread. The constructor builds one insert
 * adapter and four shared statements over the same database. Each write binds its arguments by
 * position before running. getAll reads twelve columns into new FolderModel objects, assigning
 * some fields directly and others through setters.
 */
package gallery.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

import models.FolderModel;
import androidx.room.util.DBUtil;

/**
 * DAO for the directories table. Each write opens its own transaction. Shared statements are
 * acquired per call and released in finally so their compiled form can be reused.
 */
public final class DirectoryDao_Impl implements DirectoryDao {

    /**
     * The database all statements below are built against, and the one whose transactions the
     * writes open.
     */
    public final RoomDatabase database;

    /**
     * Writes whole FolderModel objects; both insertAll and insert go through it.
     */
    public final DirectoryInsertAdapter insertAdapter;

    /**
     * Each of these statements is created once here and reused by every call of its method.
     */
    public final DirectoryDeleteByPathStatement deleteByPathStatement;

    public final DirectoryUpdateStatement updateStatement;

    public final DirectoryRenamePathStatement renamePathStatement;

    public final DirectoryRecycleBinDeleteStatement recycleBinDeleteStatement;

    public DirectoryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new DirectoryInsertAdapter(database);
        this.deleteByPathStatement = new DirectoryDeleteByPathStatement(database);
        this.updateStatement = new DirectoryUpdateStatement(database);
        this.renamePathStatement = new DirectoryRenamePathStatement(database);
        this.recycleBinDeleteStatement = new DirectoryRecycleBinDeleteStatement(database);
    }

    @Override
    public void insertAll(final ArrayList<FolderModel> directories) {
        RoomDatabase _db = this.database;
        // Throws if this thread is inside a coroutine transaction, because the blocking
        // transaction below cannot join it.
        _db.assertNotSuspendingTransaction();
        // The batch is one transaction, so a failing row undoes the rows before it.
        _db.beginTransaction();
        try {
            // An empty list still opens and commits a transaction that writes nothing.
            insertAdapter.insert(directories);
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
        }
    }

    @Override
    public void updateMetadata(
            final String path,
            final String thumbnail,
            final int mediaMountCount,
            final long lastModified,
            final long dateTaken,
            final long size,
            final int mediaTypes,
            final String sortValue
    ) {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        // acquire() reuses the compiled statement only while no caller holds it, so every acquire
        // is paired with the release in finally.
        final SharedSQLiteStatement _sqlite_stmt = updateStatement;
        final SupportSQLiteStatement _stmt = _sqlite_stmt.acquire();
        // Indexes 1 to 7 fill the SET list and index 8 the WHERE path, in the order of
        // DirectoryUpdateStatement's query.
        int _argIndex = 1;
        // A null thumbnail stores NULL, and sortValue at index 7 follows the same pattern.
        if (thumbnail == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, thumbnail);
        }

        _argIndex = 2;
        // The int arguments are widened to long and stored as INTEGER.
        _stmt.bindLong(_argIndex, mediaMountCount);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastModified);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, dateTaken);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, size);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, mediaTypes);
        _argIndex = 7;
        if (sortValue == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sortValue);
        }

        _argIndex = 8;
        // A null path binds NULL, which matches no row, so the update changes nothing.
        if (path == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, path);
        }
        // Binding happens before the transaction starts. Only the execution runs inside it.
        _db.beginTransaction();
        try {
            // The count of changed rows is dropped, so a path that matches no row passes without
            // any error.
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            // Release comes after endTransaction, so the statement is returned even when execution
            // throws.
            _sqlite_stmt.release(_stmt);
        }
    }

    @Override
    public void deleteByPath(final String path) {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        final SharedSQLiteStatement _sqlite_stmt = deleteByPathStatement;
        final SupportSQLiteStatement _stmt = _sqlite_stmt.acquire();
        int _argIndex = 1;
        // A null path matches no row, and a non-null one removes every row whose path differs only
        // in case.
        if (path == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, path);
        }
        _db.beginTransaction();
        try {
            // As with updates, the count of removed rows is ignored, so deleting a path that is
            // not stored is silent.
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            _sqlite_stmt.release(_stmt);
        }
    }

    @Override
    public void deleteRecycleBin() {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        final SharedSQLiteStatement _sqlite_stmt = recycleBinDeleteStatement;
        final SupportSQLiteStatement _stmt = _sqlite_stmt.acquire();
        // Nothing is bound, because the target path is a literal in the query.
        _db.beginTransaction();
        try {
            // Every run removes all matching rows, and running it again with none left changes
            // nothing.
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            _sqlite_stmt.release(_stmt);
        }
    }


    @Override
    public void insert(final FolderModel folder) {
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        _db.beginTransaction();
        try {
            // One row in its own transaction. A clash on a unique key replaces the stored row.
            insertAdapter.insert(folder);
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
        }
    }


    /**
     * The four arguments bind, in order, to thumbnail, filename, path and the WHERE path of
     * DirectoryRenamePathStatement.
     */
    @Override
    public void renamePath(
            final String newPathFilename,
            final String mediumSubstring,
            final String mediumPath,
            final String oldPath
    ) {
        // The parameter names differ from the interface's thumbnail, filename, path and oldPath,
        // but position is what binds: the first argument goes to index 1 and the last to index 4.
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        final SharedSQLiteStatement _sqlite_stmt = renamePathStatement;
        final SupportSQLiteStatement _stmt = _sqlite_stmt.acquire();
        int _argIndex = 1;
        if (newPathFilename == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newPathFilename);
        }
        _argIndex = 2;
        if (mediumSubstring == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mediumSubstring);
        }
        _argIndex = 3;
        if (mediumPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mediumPath);
        }
        _argIndex = 4;
        if (oldPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldPath);
        }
        // When oldPath matches no stored row, the commit leaves the table as it was.
        _db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            _db.endTransaction();
            _sqlite_stmt.release(_stmt);
        }
    }

    @Override
    public ArrayList<FolderModel> getAll() {
        // The getters below read columns 0 to 11 in this select order, so adding or moving a
        // column means renumbering every index in the loop.
        final String _sql = "SELECT path,folderpath, thumbnail, filename, media_count, last_modified, date_taken, size," +
                " location, media_types, sort_value,count FROM directories";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            ArrayList<FolderModel> _result = new ArrayList<FolderModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FolderModel _item;
                // A fresh model is built for each row. path, thumbnail and name are assigned
                // directly, and the other columns go through setters.
                _item = new FolderModel();
                final String path;
                if (_cursor.isNull(0)) {
                    path = null;
                } else {
                    path = _cursor.getString(0);
                }
                _item.path = path;
                final String folderpath;
                if (_cursor.isNull(1)) {
                    folderpath = null;
                } else {
                    folderpath = _cursor.getString(1);
                }
                _item.setFolderpath(folderpath);
                final String thumbnail;
                if (_cursor.isNull(2)) {
                    thumbnail = null;
                } else {
                    thumbnail = _cursor.getString(2);
                }
                _item.thumbnail = thumbnail;
                final String filename;
                if (_cursor.isNull(3)) {
                    filename = null;
                } else {
                    filename = _cursor.getString(3);
                }
                // The filename column fills the model's name.
                _item.name = filename;
                final int mediaCount;
                mediaCount = _cursor.getInt(4);
                _item.setMediaCount(mediaCount);
                final long lastModified;
                // The last_modified and date_taken columns feed setModified and setTaken, whose
                // names differ from the columns.
                lastModified = _cursor.getLong(5);
                _item.setModified(lastModified);
                final long dateTaken;
                dateTaken = _cursor.getLong(6);
                _item.setTaken(dateTaken);
                final long size;
                size = _cursor.getLong(7);
                _item.setSize(size);
                final int location;
                // The numeric columns from 4 to 9 and 11 are read with no NULL check, unlike the
                // text columns.
                location = _cursor.getInt(8);
                _item.setLocation(location);
                final int mediaTypes;
                mediaTypes = _cursor.getInt(9);
                _item.setTypes(mediaTypes);
                final String sortValue;
                if (_cursor.isNull(10)) {
                    sortValue = null;
                } else {
                    sortValue = _cursor.getString(10);
                }
                _item.setSortValue(sortValue);
                final int count;
                // count at index 11 is a separate column from media_count at index 4, and each
                // fills its own setter.
                count = _cursor.getInt(11);
                _item.setCount(count);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query happens on every exit, including a
            // throw from a setter.
            _cursor.close();
            _statement.release();
        }
    }
}
