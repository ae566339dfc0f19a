// Stand-in for the OkDownload fork (com.kkliulishuo.okdownload): holds the application context the
// downloader was set up with.
package com.kkliulishuo.okdownload

import android.content.Context

class OkDownload private constructor(private val context: Context) {

    /** The application context. */
    fun h(): Context = context

    companion object {
        @Volatile
        private var instance: OkDownload? = null

        /** Called once the downloader is set up with the application. */
        @JvmStatic
        fun setUp(context: Context) {
            if (instance == null) instance = OkDownload(context.applicationContext)
        }

        /** The instance; the downloader must have been set up first. */
        @JvmStatic
        fun j(): OkDownload = instance ?: throw IllegalStateException("OkDownload is not set up")
    }
}
