package com.cyvetec.library.net.response

import java.io.InputStream

/**
 * 服务端返回的数据
 *
 *
 */
interface NetResponse {
    /**
     * 返回Http协议的版本
     *
     */
    fun getProtocol(): HttpProtocol

    /**
     * 返回响应的code
     *
     */
    fun getCode(): Int

    /**
     * 返回响应的message
     *
     */
    fun getMessage(): String

    /**
     * 返回响应体的长度
     *
     */
    fun getContentLength(): Long

    /**
     * 返回Header的Map
     *
     */
    fun getHeaders(): Map<String, String>

    /**
     * 返回Header的Map，允许存在值不唯一的Header
     *
     */
    fun getMultiHeaders(): Map<String, List<String>>

    /**
     * 返回此次请求是否成功
     *
     */
    fun isSuccessful(): Boolean

    /**
     * 返回响应体的stream
     *
     */
    fun getBodyStream(): InputStream?

    /**
     * 返回响应体的String,使用此方法会自动close body, 之后不能再继续使用body stream
     *
     */
    fun getBodyString(): String?

    /**
     * 关闭服务器返回数据的连接
     */
    fun close()

    /**
     * 通过键获取请求头
     *
     */
    fun getHeader(name: String?): String?
}
