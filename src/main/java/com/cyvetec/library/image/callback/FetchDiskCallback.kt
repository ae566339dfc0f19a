package com.cyvetec.library.image.callback

/**
 * FetchDiskCallback
 * 获取磁盘file回调
 *
 */
interface FetchDiskCallback {

    /**
     * 成功
     */
    fun onSuccess()

    /**
     * 失败
     *
     * @param throwable 异常信息
     */
    fun onFailure(throwable: Throwable)
}
