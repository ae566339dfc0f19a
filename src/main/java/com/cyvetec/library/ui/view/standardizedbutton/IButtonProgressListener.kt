package com.cyvetec.library.ui.view.standardizedbutton

/**
 * KK 按钮 进度回调
 */
interface IButtonProgressListener {

    /**
     * Receives the progress value as a Float; no range is enforced by this interface.
     */
    fun onProgress(progress: Float)
}
