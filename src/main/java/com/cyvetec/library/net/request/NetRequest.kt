package com.cyvetec.library.net.request

import java.net.URL

/**
 * 请求
 */
interface NetRequest {

    /**
     * 是否不使用缓存
     *
     * @return 是否不使用缓存
     */
    fun isNoCache(): Boolean

    /**
     * 是否不参与网络状态埋点
     */
    fun isTrackIgnored(): Boolean

    /**
     * 返回请求完整的URL
     *
     * @return 完整的URL
     */
    fun getUrl(): URL

    /**
     * 获取请求方式
     *
     * @return 请求方式
     */
    fun getMethod(): String

    /**
     * 创建此次请求的Builder
     *
     * @return 创建此次请求的Builder
     */
    fun newBuilder(): NetRequestBuilder

    /**
     * 获取已注册的数据，没有则注册
     *
     * @param tag      Tag
     * @param converter  数据
     */
    fun <T : IRequestHeaderConverter> getOrRegisterConverter(tag: String?, converter: T): T?
}
