package com.cyvetec.library.image.callback

import com.cyvetec.library.image.request.Request

/**
 * 预加载回调
 *
 */
interface PreFetchBitmapCallback {

    /**
     * 成功
     */
    fun onPrefetchSuccess(request: Request)

    /**
     * 失败
     * @param throwable 失败信息
     */
    fun onPrefetchFailure(throwable: Throwable)
}
