package com.cyvetec.library.downloader.manager

import androidx.annotation.IntDef
import com.cyvetec.library.downloader.facade.DownloadStatus as Status

/**
 * 下载任务状态取值，见 [com.cyvetec.library.downloader.facade.DownloadStatus]
 */
@IntDef(
    Status.STATUS_INITIAL, Status.STATUS_DOWNLOADING, Status.STATUS_PAUSED, Status.STATUS_DOWNLOADED,
    Status.STATUS_INSTALLING, Status.STATUS_INSTALLED, Status.STATUS_CONNECTING, Status.STATUS_WAIT_WIFI
)
/**
 * With SOURCE retention only lint checks these values; at runtime any Int is accepted.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class DownloadStatus
