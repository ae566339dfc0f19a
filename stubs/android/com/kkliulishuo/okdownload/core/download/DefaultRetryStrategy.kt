// Stands in for the OkDownload fork's com.kkliulishuo.okdownload.core.download.DefaultRetryStrategy: how often a
// failed download is retried, handed on to the served FileDownloader's auto-retry (BaseDownloadTask.setAutoRetryTimes).
package com.kkliulishuo.okdownload.core.download

class DefaultRetryStrategy private constructor(internal val maxRetryCount: Int) {

    companion object {
        /**
         * Up to [maxRetryCount] retries. [resetLimitBytes], the progress after which the count would start
         * again, has no counterpart in the served FileDownloader, whose count runs over the whole download.
         */
        @JvmStatic
        fun a(maxRetryCount: Int, @Suppress("UNUSED_PARAMETER") resetLimitBytes: Int): DefaultRetryStrategy =
            DefaultRetryStrategy(maxRetryCount)
    }
}
