/*
 * Builds one OkHttpClient from the builder at construction and shares it between Retrofit services
 * and direct calls; each direct call is wrapped in a ClientCall together with that same client.
 */
package com.cyvetec.library.net.client

import com.cyvetec.library.net.call.ClientCall
import com.cyvetec.library.net.client.ok.OkClientManager
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.client.retrofit.RetroClientManager
import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.library.net.request.OkRequest
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 *
 * 真实的Client
 */
class RealNetWorkClient(netWorkClientBuilder: NetWorkClientBuilder) : INetWorkClient {

    /**
     * The cast throws ClassCastException if the created client is not an OkHttpClient.
     */
    val okHttpClient = OkClientManager.createClient(netWorkClientBuilder) as OkHttpClient

    override fun <T> createService(interfaceBuilder: InterfaceBuilder, clazz: Class<T>): T {
        return RetroClientManager.createService(clazz, interfaceBuilder, okHttpClient)
    }

    override fun newCall(request: NetRequest): ClientCall {
        val okCall: Call = okHttpClient.newCall(buildRequest(request))
        return ClientCall(okCall, okHttpClient)
    }

    private fun buildRequest(request: NetRequest): Request {
        val builder = Request.Builder().url(request.getUrl())
        // An OkRequest supplies its complete Request, and the URL-only builder is dropped; any
        // other NetRequest becomes a plain GET carrying only its URL.
        return if (request is OkRequest) request.getRequest() else builder.build()
    }
}
