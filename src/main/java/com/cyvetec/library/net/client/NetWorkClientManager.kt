/*
 * Turns a NetWorkClientBuilder into an INetWorkClient, which is always a RealNetWorkClient, and
 * resolves code handlers and the response code key for a given client object.
 */
package com.cyvetec.library.net.client

import com.cyvetec.library.net.client.ok.OkClientManager
import com.cyvetec.library.net.codeprocessor.IResponseCodeKey
import com.cyvetec.library.net.codeprocessor.NetCodeHandler
import okhttp3.OkHttpClient

/**
 *
 * 创建NetWorkClient
 */
object NetWorkClientManager {

    /**
     * 根据{@param netWorkClientBuilder},创建NetWorkClient
     */
    fun createClient(netWorkClientBuilder: NetWorkClientBuilder): INetWorkClient {
        return RealNetWorkClient(netWorkClientBuilder)
    }


    fun <T> getCodeHandlers(o: T): List<NetCodeHandler>? {
        // The type parameter is erased, so the check happens at runtime; anything other than an
        // OkHttpClient, including null, gives null.
        if (o is OkHttpClient) {
            return OkClientManager.getCodeHandlers(o)
        }
        return null
    }

    //获取client对应的IResponseCodeKey
    fun <T> getResponseCodeKey(o: T): IResponseCodeKey? {
        if (o is OkHttpClient) {
            return OkClientManager.getResponseCodeKey(o)
        }
        return null
    }
}
