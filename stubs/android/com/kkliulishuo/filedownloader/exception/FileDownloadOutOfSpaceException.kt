// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader): not enough free space for a download.
package com.kkliulishuo.filedownloader.exception

import java.io.IOException

class FileDownloadOutOfSpaceException(val freeSpaceBytes: Long, val requiredSpaceBytes: Long) :
    IOException("The file is too large to store: free $freeSpaceBytes, required $requiredSpaceBytes")
