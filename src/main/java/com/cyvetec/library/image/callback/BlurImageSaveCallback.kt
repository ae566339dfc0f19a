package com.cyvetec.library.image.callback

/**
 * BlurImageSaveCallback
 * 模糊图片保存回调
 *
 */


interface BlurImageSaveCallback {

    /**
     * 保存开始时回调
     */
    fun onSaveStart()

    /**
     * 保存完成时回调
     */
    fun onSaveFinish()

    /**
     * 获取要模糊的文件路径
     */
    fun getSavePath(): String
}
