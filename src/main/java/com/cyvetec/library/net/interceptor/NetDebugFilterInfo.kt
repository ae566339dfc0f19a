/*
 * Describes the optional conditions a mock rule can carry (host, path and request parameters),
 * read by Gson from the "host", "path" and "parameter" keys; equality and hashing cover all three
 * fields.
 */
package com.cyvetec.library.net.interceptor

import com.google.gson.annotations.SerializedName

class NetDebugFilterInfo(
    @SerializedName("host")
    val host: String? = null,
    @SerializedName("path")
    val path: String? = null,
    @SerializedName("parameter")
    val paramMap: Map<String, String>? = null
) {
    /**
     * Two filters are equal only when host, path and parameter map all match, with null equal only
     * to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetDebugFilterInfo) return false
        if (host != other.host) return false
        if (path != other.path) return false
        return paramMap == other.paramMap
    }

    override fun hashCode(): Int {
        var result = host?.hashCode() ?: 0
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (paramMap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NetDebugFilterInfo(host=$host, path=$path, paramMap=$paramMap)"
    }
}
