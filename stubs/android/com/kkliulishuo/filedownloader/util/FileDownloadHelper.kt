// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader): where downloads get their connections.
package com.kkliulishuo.filedownloader.util

import com.kkliulishuo.filedownloader.connection.FileDownloadConnection

object FileDownloadHelper {
    fun interface ConnectionCreator {
        fun create(url: String): FileDownloadConnection
    }
}
