// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.exception: hands on to the served
// FileDownloader (com.liulishuo.filedownloader), whose download engine throws this when the disk is full.
package com.kkliulishuo.filedownloader.exception

typealias FileDownloadOutOfSpaceException = com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException
