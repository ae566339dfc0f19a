/*
 * Runs a system command, reads all of its standard output into memory, and returns it as a stream;
 * returns null if starting the process fails.
 */
package com.cyvetec.library.base.utils

import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.InputStream

object ExecUtils {

    @JvmStatic
    fun runCommand(cmd: String): InputStream? {
        val stream: BufferedOutputStream? = null
        var inputStream: InputStream? = null
        try {
            val proc = Runtime.getRuntime().exec(cmd)
            // Output is fully read before waitFor, so a full output pipe cannot stall the process.
            inputStream = ByteArrayInputStream(proc.inputStream.readBytes())
            proc.waitFor()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        } finally {
            IOUtils.closeQuietly(stream)
        }
        return inputStream
    }
}
