/*
 * Declares table-level query, insert, update and delete calls that take Android ContentValues and
 * string where-clauses, with query results handed to a block run against a cursor.
 */
package app.database

import android.content.ContentValues
import com.onesignal.core.internal.database.ICursor

/**
 * Core abstraction for database CRUD operations.
 */
interface DatabaseAccess {

    /**
     * This returns nothing, so rows can be read only inside block, which gets the ICursor as its
     * receiver; every argument besides table and block defaults to null.
     */
    fun query(
        table: String,
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null,
        block: ICursor.() -> Unit,
    )

    fun insert(table: String, nullColumnHack: String?, values: ContentValues)

    fun insertOrThrow(table: String, nullColumnHack: String?, values: ContentValues)

    /**
     * Update is the only write here that returns a value, an Int.
     */
    fun update(
        table: String,
        values: ContentValues,
        whereClause: String?,
        whereArgs: Array<String>?,
    ): Int

    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?)
}
