/*
 * Translates a download task's downloadStatus code into the status number the web side expects,
 * and defaults to 0 for any code not listed.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.library.downloader.facade.KKDownloadResponse

class GameStatusUtil {
    companion object {
        fun getStatusNone(): Int {
            return STATUS_NONE
        }

        private val STATUS_NONE = 0//默认状态
        private val STATUS_PENDING = 1//准备中
        private val STATUS_DOWNLOADING = 2//下载中
        private val STATUS_PAUSED = 3//暂停
        private val STATUS_INSTALLED = 4//已安装
        private val STATUS_COMPLETED = 6//下载成功,未安装

        fun getStatusOf(response: KKDownloadResponse): Int {
            var state = getStatusNone() //默认都为未下载
            if (state != STATUS_INSTALLED) { //已安装的状态不需要再赋值
                // Example: downloadStatus 3 or 5 gives 3, 8 gives 6, and 4 falls through to 0.
                // STATUS_INSTALLED is never produced here.
                when (response.downloadStatus) {
                    1 -> state = STATUS_PENDING
                    3, 5 -> //已经暂停的也要更新出来。
                        state = STATUS_PAUSED
                    2 -> state = STATUS_DOWNLOADING
                    8 -> state = STATUS_COMPLETED
                }
            }
            return state
        }
    }
}
