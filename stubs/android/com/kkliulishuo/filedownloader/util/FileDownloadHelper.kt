// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.util.FileDownloadHelper: hands on to
// the served FileDownloader's com.liulishuo.filedownloader.util.FileDownloadHelper.
package com.kkliulishuo.filedownloader.util

import com.kkliulishuo.filedownloader.connection.FileDownloadConnection

object FileDownloadHelper {
    /** Makes the connections the served FileDownloader downloads over. */
    interface ConnectionCreator : com.liulishuo.filedownloader.util.FileDownloadHelper.ConnectionCreator {
        override fun create(url: String): FileDownloadConnection
    }
}
