package com.cyvetec.ad.view.innerfullview

/**
 * Controls the full-screen ad overlay's enter and exit.
 */
interface AdComicInnerFullViewOperation {
    fun startEnterAnimation()
    fun scheduleDismiss()
    /**
     * User-initiated dismiss, tracked as a close.
     */
    fun dismissAd()

    /**
     * Leaves the ad for the next page.
     */
    fun playNext()

    /**
     * The user touched the ad.
     */
    fun onTouch()
}
