package com.cyvetec.library.libgoogleupload.libapi

/**
 * Receives upload state changes; path is set only on COMPLETED.
 */
interface UpLoadListener {
    fun uploadState(state: UpLoadState, path: String? = null)
    fun onProgress(progress: Int)
}
