/*
 * Integer codes for a download's lifecycle, plus predicates that group them for pause, resume and
 * cleanup decisions.
 */
package com.cyvetec.library.downloader.facade

class DownloadStatus {

    companion object {
        /**
         * 初始状态
         */
        const val STATUS_INITIAL = 0

        /***
         * 下载中
         */
        const val STATUS_DOWNLOADING = 1

        /***
         * 暂停
         */
        const val STATUS_PAUSED = 2

        /***
         * 已下载
         */
        const val STATUS_DOWNLOADED = 3

        /**
         * 正在安装
         */
        const val STATUS_INSTALLING = 5

        /**
         *  已安装
         */
        const val STATUS_INSTALLED = 6

        /**
         * 连接中状态
         */
        const val STATUS_CONNECTING = 7

        /**
         * 等待WiFi下载
         */
        const val STATUS_WAIT_WIFI = 8

        /***
         * 判断当前任务是否可以暂停
         */
        @JvmStatic
        fun canPause(status: Int): Boolean {
            // False only for downloaded, installing and installed; initial, connecting and any
            // value without a constant all count as pausable.
            return !(status == STATUS_INSTALLING || status == STATUS_DOWNLOADED || status == STATUS_INSTALLED)
        }

        /***
         * 判断当前任务是否可以恢复
         */
        @JvmStatic
        fun canResume(status: Int): Boolean {
            // Only paused, waiting-for-WiFi and downloading qualify, so connecting (7) returns
            // false; canAutoResume uses the same set.
            return status == STATUS_PAUSED || status == STATUS_WAIT_WIFI || status == STATUS_DOWNLOADING
        }

        /**
         * 是否能自动恢复
         */
        @JvmStatic
        fun canAutoResume(status: Int): Boolean {
            return status == STATUS_PAUSED || status == STATUS_WAIT_WIFI || status == STATUS_DOWNLOADING
        }

        /***
         * 判断当前任务的状态是否该删除
         */
        @JvmStatic
        fun shouldBeRemove(status: Int): Boolean {
            // True for initial (0) and installed (6), so both an untouched task and a finished
            // install are candidates for deletion.
            return status == STATUS_INITIAL || status == STATUS_INSTALLED
        }
    }
}
