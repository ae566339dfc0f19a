package com.cyvetec.library.arch.action

import com.cyvetec.library.base.listener.IErrorException

/**
 * 描述：建立数据获取的状态处理
 */
interface IDataResult<T> {
    /**
     * Both the data and the error are nullable, so implementations must handle null in either
     * callback.
     */
    fun onSuccess(data: T?)
    fun onError(error: IErrorException?)
}
