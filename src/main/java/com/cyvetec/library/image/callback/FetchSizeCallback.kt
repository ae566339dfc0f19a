package com.cyvetec.library.image.callback

/**
 * FetchSizeCallback
 * 获取宽高回调
 *
 */
interface FetchSizeCallback {

    /**
     * 成功
     *
     * @param width  宽
     * @param height 高
     */
    fun onSuccess(width: Int, height: Int)

    /**
     * 失败
     *
     * @param throwable 异常信息
     */
    fun onFailure(throwable: Throwable)
}
