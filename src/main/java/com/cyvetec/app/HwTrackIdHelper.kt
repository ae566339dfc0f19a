/*
 * Reads a track id for this app from a content provider, with the package name as the selection
 * argument. It returns null when the ROM check fails, when the cursor is null, or when the query
 * or read throws. The cursor is closed in every case.
 */
package com.cyvetec.app

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.rom.RomChecker

object HwTrackIdHelper {
    fun getTrackId(): String? {
        if (!RomChecker.isHuawei()) return null
        var trackId: String? = null
        val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        val context: Context = Global.getContext()
        val contentResolver: ContentResolver = context.getContentResolver()
        val selectionArgs = arrayOf(context.getPackageName())
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(uri, null, null, selectionArgs, null)
            if (cursor != null) {
                // On an empty cursor getString(0) throws, and the catch below turns that into a
                // null result.
                cursor.moveToFirst()
                trackId = cursor.getString(0)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return trackId
    }
}
