/*
 * Reads one named column from the cursor's current row, looking the column index up by name again
 * on every call.
 */
package com.utils

import android.database.Cursor

/**
 * Cursor Util
 */
object CursorUtils {
    /**
     * Returns null when the stored value is SQL NULL.
     */
    fun getStringColumn(cursor: Cursor, columnName: String): String? {
        return cursor.getString(cursor.getColumnIndex(columnName))
    }

    fun getLongColumn(cursor: Cursor, columnName: String): Long {
        return cursor.getLong(cursor.getColumnIndex(columnName))
    }

    fun getIntColumn(cursor: Cursor, columnName: String): Int {
        return cursor.getInt(cursor.getColumnIndex(columnName))
    }
}
