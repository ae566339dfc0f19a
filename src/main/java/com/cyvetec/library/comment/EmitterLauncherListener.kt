package com.cyvetec.library.comment

/**
 * desc: 控制EmitterLauncherListener 关闭
 */
interface EmitterLauncherListener {
    /**
     * Called when the launched editor confirms, so its owner can close it.
     */
    fun onConfirmed()

    /**
     * Called when the launched editor is dismissed without confirming.
     */
    fun onCancelled()
}
