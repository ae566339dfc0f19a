/*
 * Packs data into compressed form: gzipCompress gzips a byte array in memory. zipFile and zipFiles
 * write a zip archive to a path through the shared recursive addToZip, which adds a
 * slash-terminated entry for each directory and streams each file into its own entry. Both zip
 * methods return false on blank arguments or any exception. They close the archive stream in
 * finally, so a partly written archive still gets closed.
 */
package com.cyvetec.library.base.utils

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    /**
     * gzip 压缩
     */
    @JvmStatic
    fun gzipCompress(data: ByteArray?): ByteArray {
        // Null and empty input both give the shared empty array rather than a gzip header with no
        // payload.
        if (data == null || data.isEmpty()) {
            return ArrayUtils.EMPTY_BYTE_ARRAY
        }
        val os = ByteArrayOutputStream()
        var gzip: GZIPOutputStream? = null
        try {
            gzip = GZIPOutputStream(os)
            gzip.write(data)
            // Closing the gzip stream before toByteArray finishes the deflater and writes the
            // trailer; reading os earlier would give truncated data.
            gzip.close()
            return os.toByteArray()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            IOUtils.closeQuietly(os)
        }
        // Reached only after an IOException, so to the caller a failure looks the same as empty
        // input.
        return ArrayUtils.EMPTY_BYTE_ARRAY
    }

    /**
     * 把某个文件压缩成zip
     *
     * @param zipPath    压缩包全路径
     * @param sourcePath 要压缩的文件的路径
     * @return 是否压缩成功
     */
    @JvmStatic
    fun zipFile(zipPath: String?, sourcePath: String?): Boolean {
        var result = false
        if (zipPath.isNullOrBlank() || sourcePath.isNullOrBlank()) {
            return result
        }
        val sourceFile = File(sourcePath)
        if (!sourceFile.exists()) {
            Log.e("ZipUtil", "zip file not exists!")
            return result
        }
        var outputStream: ZipOutputStream? = null
        try {
            outputStream = ZipOutputStream(FileOutputStream(zipPath))
            // A directory is added with an empty name so its children sit at the archive root; a
            // single file becomes one entry named after the file.
            addToZip(outputStream, sourceFile, if (sourceFile.isDirectory) "" else sourceFile.name)
            result = true
        } catch (e: Exception) {
            Log.e("ZipUtil", e.message ?: "")
            result = false
        } finally {
            IOUtils.closeQuietly(outputStream)
        }
        return result
    }

    /**
     * 把多个文件压缩成zip
     */
    @JvmStatic
    fun zipFiles(zipPath: String?, paths: List<String>?): Boolean {
        if (zipPath == null || paths == null || paths.isEmpty()) {
            return false
        }
        val fixedPaths = ArrayList<String>()

        // Blank paths are dropped before naming, so fixedPaths and fixedNicks end up the same
        // length and index i in one matches index i in the other.
        for (p in paths) {
            if (p.isNotBlank()) {
                fixedPaths.add(p)
            }
        }
        val fixedNicks = ArrayList<String>()

        val nicks = ArrayList<String>()
        var hasDuplicateName = false
        for (p in fixedPaths) {
            val file = File(p)
            val fileName = file.name
            if (nicks.contains(fileName)) {
                hasDuplicateName = true
                break
            }
            nicks.add(fileName)
        }
        if (!hasDuplicateName) {
            fixedNicks.addAll(nicks)
        } else {
            for (p in fixedPaths) {
                fixedNicks.add(p.replace('/', '@'))
            }
        }

        var outputStream: ZipOutputStream? = null
        return try {
            outputStream = ZipOutputStream(FileOutputStream(zipPath))
            for (i in fixedPaths.indices) {
                val file = File(fixedPaths[i])
                // Missing paths are skipped silently, so the result stays true even when none of
                // the listed files exist.
                if (!file.exists()) {
                    continue
                }
                addToZip(outputStream, file, fixedNicks[i])
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            IOUtils.closeQuietly(outputStream)
        }
    }

    private fun addToZip(zipOutputStream: ZipOutputStream, file: File, name: String) {
        if (file.isDirectory) {
            zipOutputStream.putNextEntry(ZipEntry("$name/"))
            // With a blank name the prefix is empty, so children of the root directory keep their
            // plain names.
            val prefix = if (name.isBlank()) "" else "$name/"
            for (child in file.listFiles()) {
                addToZip(zipOutputStream, child, prefix + child.name)
            }
        } else {
            zipOutputStream.putNextEntry(ZipEntry(name))
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(file)
                val buffer = ByteArray(4098)
                var len = 0
                // read returns -1 at end of file, which ends the loop; any non-negative count is
                // copied into the current entry.
                while (len >= 0) {
                    len = inputStream.read(buffer, 0, buffer.size)
                    if (len >= 0) {
                        zipOutputStream.write(buffer, 0, len)
                    }
                }
            } finally {
                IOUtils.closeQuietly(inputStream)
            }
        }
    }
}
