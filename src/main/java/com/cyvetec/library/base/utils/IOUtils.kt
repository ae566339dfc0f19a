/*
 * Stream, file, cursor and database helpers that log or swallow failures and report them as empty
 * results or false instead of throwing. Reads drain an InputStream into a ByteArrayOutputStream in
 * chunks and decode the bytes as UTF-8. Writes go first to a sibling file named path plus "_" plus
 * the current millisecond time, and that file is then renamed onto the target. closeQuietly is the
 * shared cleanup step that most read and write methods run, either in their finally block or right
 * after writing, so a close error never replaces the method's result.
 */
package com.cyvetec.library.base.utils

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import com.cyvetec.library.base.Global
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.InputStream
import java.io.OutputStream

object IOUtils {
    // 安静地关闭这个Closeable， 传null也没有关系
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (e: Exception) {
        }
    }

    /**
     * Null-tolerant close for a Cursor; any exception thrown by close is discarded, so the caller
     * never has to guard this call.
     */
    @JvmStatic
    fun closeCursor(cursor: Cursor?) {
        if (cursor == null) {
            return
        }
        try {
            cursor.close()
        } catch (ignored: Exception) {
        }

    }

    /**
     * Decodes readBytes' result as UTF-8, so a null stream or a failed read gives an empty string.
     */
    @JvmStatic
    fun readString(stream: InputStream?): String {
        return String(readBytes(stream))
    }

    @JvmStatic
    fun readBytes(stream: InputStream?): ByteArray {
        if (stream == null) {
            return ArrayUtils.EMPTY_BYTE_ARRAY
        }
        val bos = ByteArrayOutputStream()
        try {
            // The buffer size comes from available(), capped at 4096: 10000 available bytes gives
            // 4096-byte reads, and 300 gives 300-byte reads.
            val bufferSize = if (stream.available() > 4096) 4096 else stream.available()
            val buffer = ByteArray(bufferSize)
            var length = stream.read(buffer, 0, bufferSize)
            // The loop stops at the first read that returns 0 or -1. Only bos is closed
            // afterwards; the caller's stream stays open.
            while (length > 0) {
                bos.write(buffer, 0, length)
                length = stream.read(buffer, 0, bufferSize)
            }
            return bos.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(bos)
        }
        return ArrayUtils.EMPTY_BYTE_ARRAY
    }

    @JvmStatic
    fun readAssetText(path : String) : String{
        var bis: BufferedInputStream? = null
        try {
            bis = BufferedInputStream(Global.getContext().assets.open(path))
            val bytes = ByteArray(1024)
            val bos = ByteArrayOutputStream()
            var read = bis.read(bytes, 0, bytes.size)
            while (read > 0) {
                bos.write(bytes, 0, read)
                read = bis.read(bytes, 0, bytes.size)
            }
            return String(bos.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(bis)
        }

        return ""
    }

    //写入String到文件中
    @JvmStatic
    fun writeStringToFile(path: String?, stringToWrite: String?): Boolean {
        // TextUtils.isEmpty rejects both null and "", so an empty string is never written and the
        // target stays as it was.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(stringToWrite)) return false
        val bytesToWrite = stringToWrite?.toByteArray()
        return writeBytesToFile(path, bytesToWrite)
    }

    //写入Byte数组到文件中
    @JvmStatic
    fun writeBytesToFile(path: String?, bytesToWrite: ByteArray?): Boolean {
        if (path == null || path.isEmpty() || bytesToWrite == null || bytesToWrite.isEmpty()) {
            return false
        }

        var fos: FileOutputStream? = null
        // The bytes go to a temp file beside the target, for example "/x/a.txt_12345". The rename
        // at the end runs only after a complete write, so a failed write leaves any existing
        // target unchanged.
        val temp = File(path + "_" + System.currentTimeMillis())
        try {
            fos = FileOutputStream(temp)
            fos.write(bytesToWrite)
            // Closing inside the try and then nulling fos keeps the finally block from closing the
            // stream a second time.
            closeQuietly(fos)
            fos = null
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            if (fos != null) {
                closeQuietly(fos)
                fos = null
            }
        }
        // The result is the rename's success; renameTo reports failure as false rather than
        // throwing.
        return temp.renameTo(File(path))
    }

    @JvmStatic
    fun writeStreamToFile(path: String?, stream: InputStream?, closeAfterWriting : Boolean): Boolean {
        if (path == null || path.isEmpty() || stream == null) {
            return false
        }

        var fos: FileOutputStream? = null
        val temp = File(path + "_" + System.currentTimeMillis())
        try {
            fos = FileOutputStream(temp)

            val buffer = ByteArray(1024)
            var len: Int
            len = stream.read(buffer)
            while (len != -1) {
                fos.write(buffer, 0, len)
                len = stream.read(buffer)
            }
            fos.flush()
        } catch (e: Exception) {
            LogUtils.errorFormat("IOUtils", "${e.printStackTrace()}")
            return false
        } finally {
            if (closeAfterWriting) {
                closeQuietly(fos)
            }
        }

        return temp.renameTo(File(path))
    }

    @JvmStatic
    fun readFileToString(filename: String?): String {
        if(!FileUtils.exists(filename)) return ""
        var reader: BufferedReader? = null
        try {
            val result = StringBuilder()
            reader = BufferedReader(FileReader(filename))
            var line: String? = reader.readLine()
            while (line != null) {
                result.append(line)
                line = reader.readLine()
            }
            return result.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeQuietly(reader)
        }
        return ""
    }

    @JvmStatic
    fun endTransactionQuietly(database: SQLiteDatabase?) {
        if (database == null) return
        try {
            if (database.inTransaction()) {
                database.endTransaction()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    fun copyStream(inputStream: InputStream?, outputStream: OutputStream?): Boolean {
        if (inputStream == null || outputStream == null) {
            return false
        }
        try {
            val bytes = ByteArray(1024)
            var read = inputStream.read(bytes, 0, bytes.size)
            while (read > 0) {
                outputStream.write(bytes, 0, read)
                read = inputStream.read(bytes, 0, bytes.size)
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
}
