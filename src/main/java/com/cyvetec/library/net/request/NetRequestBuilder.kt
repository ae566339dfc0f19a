/*
 * Assembles an OkHttp Request step by step and wraps it in OkRequest. Headers, method, body and
 * cache control go straight into the wrapped Request.Builder, while the URL is kept in a separate
 * HttpUrl.Builder and applied only in build(). Each setter returns the builder for chaining and
 * skips null input without complaint. OkRequest.newBuilder seeds a fresh builder with a copy of an
 * existing request through setRequestBuilder, so later calls edit that copy.
 */
package com.cyvetec.library.net.request

import com.cyvetec.library.net.cache.CacheControlBuilder
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 请求builder
 *
 *
 */
class NetRequestBuilder {
    /**
     * the request builder
     */
    private var requestBuilder = Request.Builder()

    /**
     * the url builder
     */
    private var urlBuilder: HttpUrl.Builder? = null

    /**
     * 设置原始的OkHttp请求的Builder
     *
     */
    fun setRequestBuilder(requestBuilder: Request.Builder) {
        // Replaces the whole underlying builder, dropping anything set on the previous one; the
        // separate URL builder is left as it is.
        this.requestBuilder = requestBuilder
    }

    /**
     * 设置url
     *
     */
    fun setUrl(url: String): NetRequestBuilder {
        // An unparseable URL leaves urlBuilder null, so build() keeps whatever URL the request
        // builder already holds.
        urlBuilder = HttpUrl.parse(url)?.newBuilder()
        return this
    }

    /**
     * 设置请求头
     *
     * @param name  name
     * @param value value
     * @return 返回builder
     */
    fun setHeader(name: String?, value: String?): NetRequestBuilder {
        if (name != null && value != null) {
            // header() replaces every existing value for this name, while addHeader below appends
            // another value.
            requestBuilder.header(name, value)
        }
        return this
    }

    /**
     * Adds a header with `name` and `value`.
     *
     * @param name  name
     * @param value value
     * @return 返回builder
     */
    fun addHeader(name: String?, value: String?): NetRequestBuilder {
        if (name != null && value != null) {
            requestBuilder.addHeader(name, value)
        }
        return this
    }


    /**
     * 设置body
     */
    fun setTypedBody(
        method: String?,
        mediaType: String?,
        body: String?
    ): NetRequestBuilder {
        // A null method leaves method and body unchanged; a null media type or body sets the
        // method with no body.
        if (method != null) {
            if (mediaType != null && body != null) {
                requestBuilder.method(method, RequestBody.create(MediaType.parse(mediaType), body))
            } else requestBuilder.method(method, null as RequestBody?)
        }
        return this
    }

    /**
     * 设置from表单参数
     */
    fun setFormParams(
        method: String?,
        extra: Map<String, String>?,
        encoded: Boolean
    ): NetRequestBuilder {
        if (method != null) {
            // When extra is null the method is set with no body; an empty map gives an empty form.
            var body: FormBody? = null
            if (extra != null) {
                val formBuilder = FormBody.Builder()
                for ((key, value) in extra) {
                    if (encoded) {
                        // With encoded set, keys and values must already be percent-encoded and
                        // are added as given.
                        formBuilder.addEncoded(key, value)
                    } else {
                        formBuilder.add(key, value)
                    }
                }
                body = formBuilder.build()
            }
            requestBuilder.method(method, body)
        }
        return this
    }

    /**
     * 设置缓存策略
     *
     */
    fun setCacheControl(cacheControlBuilder: CacheControlBuilder): NetRequestBuilder {
        requestBuilder.cacheControl(cacheControlBuilder.build())
        return this
    }

    /**
     * 生成请求
     *
     */
    fun build(): NetRequest {
        // The URL is applied last, so a setUrl call overrides the URL of a request copied in
        // through setRequestBuilder.
        urlBuilder?.let {
            requestBuilder.url(it.build())
        }
        return OkRequest(requestBuilder.build())
    }

    companion object {

        /**
         * 创建新的请求
         *
         * @return 返回实例
         */
        @JvmStatic
        fun newInstance(): NetRequestBuilder {
            return create()
        }

        fun create(): NetRequestBuilder {
            return NetRequestBuilder()
        }
    }
}
