/*
 * Receives the outcome of a network request: a typed result on success, or a NetException on
 * failure.
 */
package com.cyvetec.library.net.callback

import com.cyvetec.library.net.exception.NetException

/**
 *
 * NetWork网络请求回调
 */
interface NetBaseCallback<T> {

    fun onSuccessful(result: T)

    fun onFailure(exception: NetException)

}
