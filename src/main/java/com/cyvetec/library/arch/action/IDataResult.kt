/*
 * Defines success and failure callbacks for a data fetch as default methods that forward to one
 * another. An implementer overrides one name per outcome, and callers may invoke any of the names.
 */
package com.cyvetec.library.arch.action

import com.cyvetec.library.base.listener.IErrorException

/**
 * 描述：建立数据获取的状态处理
 */
interface IDataResult<T> {
    /**
     * 成功回调有两个名字，互相转发：实现方覆写其中一个即可
     */
    fun onSuccess(data: T) {
        onDataSucceed(data)
    }

    fun onDataSucceed(data: T) {
        onSuccess(data)
    }

    /**
     * 失败回调的三个名字依次转发（onDataFailed → onFailure → onError → onDataFailed）：实现方覆写其中一个即可
     */
    fun onError(error: IErrorException) {
        onDataFailed(error)
    }

    fun onDataFailed(errorException: IErrorException) {
        onFailure(errorException)
    }

    fun onFailure(error: IErrorException) {
        onError(error)
    }
}
