/*
 * Serializable callback that only signals success or failure, with no data passed to either
 * method.
 */
package com.cyvetec.library.ad.nativ

import java.io.Serializable

/**
 * 获取点击链接的回调
 */
interface IClickUrlCallback : Serializable {

    fun onSuccess()

    fun onFailure()

}
