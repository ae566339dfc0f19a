package com.cyvetec.library.image.callback

import android.graphics.Bitmap

/**
 * FetchBitmapCallback
 * 获取Bitmap回调
 *
 */
interface FetchBitmapCallback {

    /**
     * 成功回调
     *
     * @param bitmap 获取成功的Bitmap
     */
    fun onSuccess(bitmap: Bitmap)

    /**
     * 底层失败回调，默认不处理
     *
     * @param throwable 错误信息
     */
    fun onFailure(throwable: Throwable) {
    }
}
