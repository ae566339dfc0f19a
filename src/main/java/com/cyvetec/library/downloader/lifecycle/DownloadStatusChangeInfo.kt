/*
 * Holds one status change of a download: the response built from a DownloadInfo, the previous and
 * current status codes, and the reason. Values are set only through chained setters that return
 * the same instance, starting from create(). build must run before downloadResponse is read,
 * because reading that lateinit field earlier throws.
 */
package com.cyvetec.library.downloader.lifecycle

import com.cyvetec.library.downloader.facade.KKDownloadResponse
import com.cyvetec.library.downloader.facade.StatusChangeReason
import com.cyvetec.library.downloader.model.DownloadInfo

/**
 * 每次变化的存储数据引用。
 *
 */
class DownloadStatusChangeInfo {
    lateinit var downloadResponse: KKDownloadResponse
        private set
    var currentStatus: Int = 0
        private set
    var preStatus = 0
        private set
    /**
     * Stays UN_EXPECT unless changeReason is called.
     */
    var reason: StatusChangeReason = StatusChangeReason.UN_EXPECT
        private set

    fun changeReason(reason: StatusChangeReason): DownloadStatusChangeInfo {
        this.reason = reason
        return this
    }


    companion object {
        fun create() = DownloadStatusChangeInfo()
    }

    fun currentStatus(currentStatus: Int): DownloadStatusChangeInfo {
        this.currentStatus = currentStatus
        return this
    }

    fun prevStatus(preStatus: Int): DownloadStatusChangeInfo {
        this.preStatus = preStatus
        return this
    }


    internal fun build(info: DownloadInfo): DownloadStatusChangeInfo {
        this.downloadResponse = info.toDownloadResponse()
        return this
    }
}
