/*
 * Holds either business data or a NetException, plus a success flag that decides the reported
 * status code.
 */
package com.cyvetec.library.net.model

import com.cyvetec.library.net.exception.NetException

/**
 * 描述：网络请求的响应，封装返回数据以及异常
 */
class NetExecuteResponse<T> {
    /** 业务响应数据*/
    var data: T? = null
    /** 业务响应异常*/
    var exception: NetException? = null
    /** 是否成功*/
    var isSuccess: Boolean = false

    /** 响应码*/
    val statusCode: Int
        get() = if (isSuccess) 200 else exception?.code ?: -2

    /**
     * Returns the same object as exception.
     */
    val error: NetException?
        get() = exception

}
