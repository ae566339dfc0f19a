package com.cyvetec.comic.infinitecomic.widget

/**
 * Told as the loading progress of the AI mode popup advances, from 0 to 100.
 */
interface OnProgressChangeListener {
    /**
     * progress runs from 0 to 100, e.g. 50 when half loaded.
     */
    fun onProgressChanged(progress: Int)
}
