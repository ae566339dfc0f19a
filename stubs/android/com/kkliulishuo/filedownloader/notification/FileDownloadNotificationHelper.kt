// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.notification.FileDownloadNotificationHelper:
// hands on to the served FileDownloader's FileDownloadNotificationHelper, the notifications of the running
// downloads by download id.
package com.kkliulishuo.filedownloader.notification

class FileDownloadNotificationHelper<T : BaseNotificationItem> :
    com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper<T>()
