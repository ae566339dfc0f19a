package com.cyvetec.library.base.utils

import java.io.BufferedOutputStream
import java.io.InputStream

object ExecUtils {

    @JvmStatic
    fun runCommand(cmd: String): InputStream? {
        val stream: BufferedOutputStream? = null
        var inputStream: InputStream? = null
        try {
            val proc = Runtime.getRuntime().exec(cmd)
            // Waits for the command to exit before returning its standard output. If starting or
            // waiting fails, null is returned.
            proc.waitFor()
            inputStream = proc.inputStream
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        } finally {
            IOUtils.closeQuietly(stream)
        }
        return inputStream
    }
}
