/*
 * Maps DateTaken records to and from rows of date_takens. insertAll writes a whole list through
 * the insert adapter, and the two queries read the same five columns into new DateTaken objects.
 * Each call first checks that it is not inside a suspending transaction. Each read acquires a
 * pooled query and releases it together with its cursor when done.
 */
package gallery.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;

import models.DateTaken;
import androidx.room.util.DBUtil;

/**
 * DAO over the date_takens table. Every method blocks the calling thread until SQLite returns.
 */
public final class DateTakenDao_Impl implements DateTakenDao {
    /**
     * The one database all three methods use; the insert adapter is built against it in the
     * constructor.
     */
    public final RoomDatabase database;

    /**
     * Compiled insert for DateTaken rows, built once per DAO and reused by every insertAll.
     */
    public final DateTakenInsertAdapter insertAdapter;

    public DateTakenDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new DateTakenInsertAdapter(database);
    }

    @Override
    public void insertAll(final ArrayList<DateTaken> dateTakens) {
        RoomDatabase _db = this.database;
        // Fails fast when called inside a suspending transaction, which this blocking code must
        // not join.
        _db.assertNotSuspendingTransaction();
        // The whole list goes in one transaction, so a failure part-way rolls back every row
        // rather than leaving some written.
        _db.beginTransaction();
        try {
            insertAdapter.insert(dateTakens);
            _db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, endTransaction rolls back, so an exception from
            // insert leaves the table unchanged.
            _db.endTransaction();
        }
    }

    @Override
    public ArrayList<DateTaken> getByParentPath(final String parentPath) {
        // NOCASE folds only ASCII letters, so "DCIM" and "dcim" select the same rows, while
        // non-ASCII case differences still count.
        final String _sql = "SELECT full_path, filename, parent_path, date_taken, last_fixed FROM date_takens WHERE parent_path = ? COLLATE NOCASE";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null path binds NULL, and "= NULL" is never true in SQL, so the result is then an
        // empty list.
        if (parentPath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentPath);
        }
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        // The false flag asks for no copy of the cursor, and no cancellation signal is passed.
        Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            // Sized from the row count so the list does not grow while the loop fills it.
            ArrayList<DateTaken> _result = new ArrayList<DateTaken>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each of the three text columns is checked for NULL first, so a missing value
                // stays null rather than becoming an empty string.
                String fullPath;
                if (_cursor.isNull(0)) {
                    fullPath = null;
                } else {
                    fullPath = _cursor.getString(0);
                }
                String filename;
                filename = null;
                if (!_cursor.isNull(1)) {
                    filename = _cursor.getString(1);
                }
                String itemParentPath;
                itemParentPath = null;
                if (!_cursor.isNull(2)) {
                    itemParentPath = _cursor.getString(2);
                }
                // Indexes follow the SELECT list: 3 is date_taken, read as a long, and 4 is
                // last_fixed, read as an int.
                long taken = _cursor.getLong(3);
                int lastFixed = _cursor.getInt(4);
                // Arguments go in SELECT order: full path, file name, parent folder, time taken,
                // last fixed.
                DateTaken _item = new DateTaken(fullPath,filename, itemParentPath, taken, lastFixed);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both run even if
            // reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }


    @Override
    public ArrayList<DateTaken> getAllDates() {
        // Same columns and row mapping as getByParentPath, but with no WHERE, so every stored row
        // comes back. An empty table gives an empty list.
        final String _sql = "SELECT full_path, filename, parent_path, date_taken, last_fixed FROM date_takens";
        // This query has no placeholders, so the pooled query is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        RoomDatabase _db = this.database;
        _db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            ArrayList<DateTaken> _result = new ArrayList<DateTaken>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String fullPath;
                fullPath = null;
                if (!_cursor.isNull(0)) {
                    fullPath = _cursor.getString(0);
                }
                String filename;
                filename = null;
                if (!_cursor.isNull(1)) {
                    filename = _cursor.getString(1);
                }
                String parentPath;
                parentPath = null;
                if (!_cursor.isNull(2)) {
                    parentPath = _cursor.getString(2);
                }
                long taken = _cursor.getLong(3);
                int lastFixed = _cursor.getInt(4);
                DateTaken _item = new DateTaken(fullPath, filename, parentPath, taken, lastFixed);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
