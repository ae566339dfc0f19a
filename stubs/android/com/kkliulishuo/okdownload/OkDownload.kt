// Stands in for the OkDownload fork's com.kkliulishuo.okdownload.OkDownload: hands on to the served OkDownload
// (com.liulishuo.okdownload.OkDownload), set up with the application by its OkDownloadProvider.
package com.kkliulishuo.okdownload

import android.content.Context
import com.liulishuo.okdownload.OkDownload as Origin

class OkDownload private constructor(private val origin: Origin) {

    /** The application context. */
    fun h(): Context = origin.context()

    companion object {
        /** The instance of the served OkDownload. */
        @JvmStatic
        fun j(): OkDownload = OkDownload(Origin.with())
    }
}
