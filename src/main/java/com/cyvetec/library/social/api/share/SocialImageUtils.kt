/*
 * Saves an image stream as a file in a Social folder under the root directory and returns its
 * absolute path, or null.
 */
package com.cyvetec.library.social.api.share

import android.graphics.BitmapFactory

import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.ImageUtils
import com.cyvetec.library.social.api.SocialLogger

import java.io.File
import java.io.InputStream

object SocialImageUtils {
    @JvmStatic
    fun saveImage(stream: InputStream?, quality: Int, closeStream: Boolean, fileName: String?): String? {

        // This return comes before the try, so the finally block never runs for a null stream.
        if (stream == null) {
            return null
        }
        val dirName = "Social"
        try {
            val root = FileUtils.getRootDir()
            val dir = File(root, dirName)
            if (!dir.exists()) {
                // mkdir creates only the Social level itself, not any missing parent directories.
                dir.mkdir()
            }

            var name = fileName
            // A null fileName falls back to the fixed name share_image.
            if (fileName == null) {
                name = "share_image"
            }

            val outFile = File(dir, name)
            val outPath = outFile.absolutePath

            // A quality above 0, such as 80, decodes the stream to a bitmap and recompresses it at
            // that quality; 0 or less copies the raw bytes. The path is returned only when the
            // write reports success, otherwise null.
            return if ((if (quality > 0) {
                        IOUtils.writeBytesToFile(outPath, ImageUtils.compressToBytes(BitmapFactory.decodeStream(stream), quality))
                    } else {
                        IOUtils.writeStreamToFile(outPath, stream, false)
                    })) {
                outPath
            } else {
                null
            }
        } catch (e: Exception) {
            SocialLogger.logErrorWithTag("SocialImageUtils", e, e.message)
        } finally {
            // The finally block runs after success, failure and exception alike, so closeStream is
            // honoured for every non-null stream.
            if (closeStream) {
                IOUtils.closeQuietly(stream)
            }
        }
        return null
    }
}
