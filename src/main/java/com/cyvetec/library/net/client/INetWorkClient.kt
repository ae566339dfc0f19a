package com.cyvetec.library.net.client

import com.cyvetec.library.net.call.ClientCall
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.request.NetRequest

/**
 *
 * 根据请求类型，创建对应请求的Client
 */
interface INetWorkClient {

    /**
     * Prepares the {@code request} to be executed at some point in the future.
     */
    fun newCall(request: NetRequest): ClientCall

    /**
     * Creates an implementation of the API endpoints defined by the {@code clazz} interface.
     * 创建符合Retrofit要求的Client
     */
    fun <T> createService(interfaceBuilder: InterfaceBuilder, clazz: Class<T>): T

}
