// Stand-in for the OkDownload fork (com.kkliulishuo.okdownload): how often a failed download is retried.
package com.kkliulishuo.okdownload.core.download

/**
 * Allows up to [maxRetryCount] retries; once [resetLimitBytes] more bytes have arrived since the
 * last failure the count starts again, so a download that keeps progressing is not given up.
 */
class DefaultRetryStrategy private constructor(
    private val maxRetryCount: Int,
    private val resetLimitBytes: Long
) {
    private var retries = 0
    private var bytesAtLastFailure = 0L

    /** Records a failure at [soFarBytes] and tells whether the download should be tried again. */
    @Synchronized
    fun shouldRetry(soFarBytes: Long): Boolean {
        if (soFarBytes - bytesAtLastFailure >= resetLimitBytes) retries = 0
        bytesAtLastFailure = soFarBytes
        if (retries >= maxRetryCount) return false
        retries++
        return true
    }

    companion object {
        @JvmStatic
        fun a(maxRetryCount: Int, resetLimitBytes: Int): DefaultRetryStrategy =
            DefaultRetryStrategy(maxRetryCount, resetLimitBytes.toLong())
    }
}
