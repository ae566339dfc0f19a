/*
 * Collects Set-Cookie header values from a response. Only an OkResponse supplies headers; any
 * other response gives an empty list.
 */
package com.cyvetec.library.net.provider

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.response.NetResponse
import com.cyvetec.library.net.response.OkResponse

/**
 * 网络库 Cookie能力拓展
 */
object CookieProvider {

    /***
     * 从Response中提取Cookie数据
     */
    fun extractCookies(response: NetResponse): List<String> {
        val headers: MutableMap<String, List<String>> = if (response is OkResponse) {
            response.getMultiHeaders().toMutableMap()
        } else {
            hashMapOf()
        }

        val cookieList: MutableList<String> = mutableListOf()
        // Keys are matched ignoring case, so entries whose names differ only in letter case are
        // merged in map order, and each value is logged before it is added.
        headers.entries.forEach { entry ->
            if ("Set-Cookie".equals(entry.key, ignoreCase = true)) {
                val cookies = entry.value
                LogUtils.info("Set-Cookie", "this cookie is: $cookies")
                cookieList.addAll(cookies)
            }
        }
        return cookieList
    }

}
