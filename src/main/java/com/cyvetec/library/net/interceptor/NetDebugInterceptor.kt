/*
 * Sends each OkHttp request through one of two debug modes when the given INetDebugConfig is
 * enabled. The value from getLogLevel picks the mode: 1 swaps the request URL for a configured
 * one, and 2 answers from a configured NetDebugInfo without going further down the chain. Any
 * other value, or a disabled config, passes the request on unchanged. In mock mode a rule is
 * looked up by path and then checked against its open flag, host, path and parameters, in that
 * order; the first failed check sends the real request instead.
 */
package com.cyvetec.library.net.interceptor

import android.text.TextUtils

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.net.util.NetResponseHelper

import java.io.IOException
import java.util.Locale

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * class NetDebugInterceptor
 *
 * Debug时, 可用
 * 本地模式：根据url把请求改写到配置的地址。
 * Mock模式：按配置直接返回response。
 */
class NetDebugInterceptor(
    /**
     * 调试配置
     */
    private val debugConfig: INetDebugConfig
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!debugConfig.isEnabled()) {
            LogUtils.info(TAG, "网络调试开关没有打开～")
            return chain.proceed(chain.request())
        }
        return when (debugConfig.getLogLevel()) {
            // 返回本地模式
            1 -> {
                rewriteUrl(chain)
            }
            // Mock模式
            2 -> {
                mockResponse(chain)
            }
            else -> {
                chain.proceed(chain.request())
            }
        }
    }

    /**
     * 本地数据模式
     * @param chain
     * @return
     */
    private fun rewriteUrl(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        var baseUrl = url
        if (url.contains("?")) {
            val index = url.indexOf("?", 0)
            baseUrl = url.substring(0, index)
        }
        for (item in debugConfig.getStringCache().entries) {
            if (TextUtils.equals(item.key, baseUrl)) {
                // The mapped value replaces the whole URL, so the original query string is not
                // carried over to the new request.
                return chain.proceed(request.newBuilder().url(item.value).build())
            }
        }
        return chain.proceed(chain.request())
    }

    /**
     * Mock模式，拦截器只是拦截response。
     *
     * @param chain
     * @return
     */
    private fun mockResponse(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val fullUrl = request.url().toString()
        val path = UriUtils.getPath(fullUrl)
        // Rules are keyed by the path from UriUtils.getPath; with no rule for this path the
        // request goes out untouched.
        val debugInfo = debugConfig.getDebugInfoCache()[path]
        if (debugInfo != null) {
            if (!debugInfo.open) {
                LogUtils.errorFormat(TAG, "当前链接没有开启配置。")
                return chain.proceed(request)
            }
            val host = debugInfo.filter?.host
            // An empty or missing host in the filter accepts any host; an empty path and an empty
            // or null parameter map below are skipped the same way.
            val hasHostFilter = !TextUtils.isEmpty(host)
            if (hasHostFilter && UriUtils.getHost(request.url().toString()) != host) {
                LogUtils.errorFormat(TAG, "host 不匹配。")
                return chain.proceed(request)
            }
            val configPath = debugInfo.filter?.path
            if (!TextUtils.isEmpty(configPath) && path != configPath) {
                LogUtils.errorFormat(TAG, "path 不匹配。")
                return chain.proceed(request)
            }

            // 检查参数。
            val paramMap = debugInfo.filter?.paramMap
            if (paramMap != null && paramMap.isNotEmpty()) {
                if (!checkParams(paramMap, request)) {
                    LogUtils.errorFormat(TAG, "参数 校验异常～")
                    return chain.proceed(request)
                }
            }
            val result = debugInfo.response
            if (result == null) {
                LogUtils.errorFormat(TAG, "返回的response异常，return.")
                return chain.proceed(request)
            }
            // With code 0 and no message, a rule that has only a response yields a 200 reply with
            // message "ok".
            val httpCode = if (debugInfo.code > 0) debugInfo.code else 200
            val message = debugInfo.message
            LogUtils.errorFormat(
                TAG,
                "所有参数校验通过。code: $httpCode, message: ${if (TextUtils.isEmpty(message)) "ok" else message} resultJson: ${GsonUtil.toJson(result)}"
            )
            // 构造response。
            return Response.Builder()
                .code(httpCode)
                .message(if (TextUtils.isEmpty(message)) "ok" else message)
                .protocol(Protocol.HTTP_2)
                .request(request)
                .body(
                    NetResponseHelper.createJsonBody(
                        GsonUtil.toJson(result)
                    )
                )
                .build()
        } else {
            return chain.proceed(request)
        }
    }

    /**
     * Lowercasing makes "GET" and "get" the same; every other method is checked against a form
     * body.
     */
    private fun checkParams(paramMap: Map<String, String>, request: Request): Boolean {
        val method = request.method().lowercase(Locale.getDefault())
        if (method == "get") {
            return checkQueryParams(paramMap, request.url().toString())
        } else {
            return checkFormParams(paramMap, request)
        }
    }

    /**
     * 处理form参数
     *
     * @param paramMap
     * @param request
     */
    private fun checkFormParams(paramMap: Map<String, String>, request: Request): Boolean {
        // Every configured entry must be found. A body that is not a FormBody matches nothing, so
        // the check fails. Names and values are compared in the encoded form FormBody stores, so
        // values with reserved characters must be configured encoded.
        for (item in paramMap.entries) {
            val formBody = request.body() as? FormBody
            var findMatch = false
            if (formBody != null) {
                for (i in 0 until formBody.size()) {
                    val key = formBody.encodedName(i)
                    // If the key appears more than once, each occurrence must carry the configured
                    // value.
                    if (key == item.key) {
                        val value = formBody.encodedValue(i)
                        if (!TextUtils.equals(item.value, value)) {
                            LogUtils.errorFormat(TAG, "参数 不匹配。")
                            return false
                        }
                        LogUtils.errorFormat(TAG, "匹配到参数～" + item.key + ", value: " + item.value)
                        findMatch = true
                    }
                }
            }
            if (!findMatch) {
                LogUtils.errorFormat(TAG, "参数 不匹配, 没找到参数")
                return false
            }
        }
        return true
    }

    /**
     * 处理get方式的参数key。
     *
     * @param paramMap
     * @param url
     */
    private fun checkQueryParams(paramMap: Map<String, String>, url: String): Boolean {
        for (item in paramMap.entries) {
            // A missing parameter comes back as null and so does not match a configured non-null
            // value.
            val value = UriUtils.parseQueryParamOrDefault(url, item.key, null)
            if (!TextUtils.equals(value, item.value)) {
                LogUtils.errorFormat(TAG, "参数 不匹配。")
                return false
            }
        }
        return true
    }

    companion object {
        private const val TAG = "NetDebugInterceptor"
    }

}
