/*
 * Holds one debug rule as read by Gson: whether it is active, its mode, an optional
 * NetDebugFilterInfo, and the code, message and body to return. Every setter is private, so values
 * come from deserialization, and equality compares all six fields, including the filter.
 */
package com.cyvetec.library.net.interceptor

import com.google.gson.annotations.SerializedName

/**
 * class NetDebugInfo
 *
 * 网络调试配置
 */
class NetDebugInfo {
    // 是否开启此调试配置
    @SerializedName("isOpen")
    var open = false
        private set

    // 调试配置类型, 1： 本地模式， 2：mock模式
    @SerializedName("type")
    var type = 0
        private set

    // 拦截此条规则的特征，可不配置
    @SerializedName("filter")
    var filter: NetDebugFilterInfo? = null
        private set

    // 返回的数据response
    @SerializedName("response")
    var response: Any? = null
        /**
         * Any object. It is turned back into JSON with GsonUtil to become the mocked body, and a
         * null value makes the rule fall through to the real request.
         */
        private set

    // 网络层状态码，模拟用
    @SerializedName("code")
    var code = 0
        /**
         * Zero or a negative value is replaced by 200 when the mocked response is built.
         */
        private set

    // 网络层状态信息，模拟用
    @SerializedName("message")
    var message: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetDebugInfo) return false
        if (open != other.open) return false
        if (type != other.type) return false
        if (filter != other.filter) return false
        if (response != other.response) return false
        if (code != other.code) return false
        return message == other.message
    }

    override fun hashCode(): Int {
        var result = if (open) 1 else 0
        result = 31 * result + type
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (response?.hashCode() ?: 0)
        result = 31 * result + code
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NetDebugInfo(isOpen=$open, type=$type, debugFilterInfo=$filter, responseString=$response, httpCode=$code, httpMessage=$message)"
    }
}
