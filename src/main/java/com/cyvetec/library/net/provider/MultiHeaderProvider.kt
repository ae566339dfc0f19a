/*
 * Exposes the headers of OkHttp-backed requests and responses as name-to-values maps. A null
 * request, or any type other than OkRequest or OkResponse, gets a new empty mutable map.
 */
package com.cyvetec.library.net.provider

import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.library.net.request.OkRequest
import com.cyvetec.library.net.response.NetResponse
import com.cyvetec.library.net.response.OkResponse

/**
 * 网络库 multi Header能力拓展
 */
object MultiHeaderProvider {

    /***
     * 从Request中提取Header数据
     */
    fun getRequestHeaders(request: NetRequest?): MutableMap<String, List<String>> {
        return if (request is OkRequest) {
            request.getRequest().headers().toMultimap()
        } else {
            mutableMapOf()
        }
    }


    /***
     * 从Response中提取Header数据
     */
    fun getResponseHeaders(response: NetResponse): MutableMap<String, List<String>> {
        return if (response is OkResponse) {
            response.response.headers().toMultimap()
        } else {
            mutableMapOf()
        }
    }

}
