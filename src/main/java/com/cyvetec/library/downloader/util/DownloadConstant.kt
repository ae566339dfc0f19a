/*
 * Holds the shared prefix for the downloader's log tags.
 */
package com.cyvetec.library.downloader.util

class DownloadConstant {
    companion object {
        /**
         * 日志TAG前缀
         */
        const val TAG = "KK-DOWNLOADER-";
    }
}
