/*
 * Builds the network client for cloud config requests and creates service interfaces bound to one
 * base URL. Every request passes through an interceptor that adds two headers: config-env, which
 * is Base64 of JSON built from the init builder and device data, and X-Device, which carries the
 * Android ID. The base URL comes from NetUrlConfig, chosen by the builder's debug flag the first
 * time it is read.
 */
package com.cyvetec.library.cloud.cloudconfig

import android.os.Build
import android.provider.Settings
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.Base64Utils
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.encrption.EncryptionConfig
import com.cyvetec.library.net.interceptor.IChain
import com.cyvetec.library.net.interceptor.INetInterceptor
import com.cyvetec.library.net.model.ParseType
import com.cyvetec.library.net.response.NetResponse

/**
 * Configs Rest网络请求封装
 */
class CloudRestClient(val initBuilder: KKConfigInitBuilder) {
    /**
     * 网络请求地址
     */
    val baseUrl: String by lazy { NetUrlConfig.resolveUrl(initBuilder.isDebugMode, NetUrlConfig.AD_CONFIG) }

    /**
     * 获取拦截器中添加的Header信息
     */
    private val encodedHeader: String
        get() {
            // This is rebuilt on every read, so each request reports the network type at the
            // moment it is sent.
            val headerConfig = CloudNetHeaderConfig()
            if (initBuilder != null) {
                headerConfig.appName = initBuilder.appId
                headerConfig.sdkName = initBuilder.appKey
                // A null channel turns into the text "null" here, because toString is called on a
                // nullable value.
                headerConfig.sdkVersionCode = initBuilder.channel.toString()
                headerConfig.sdkVersionName = initBuilder.platform
                headerConfig.network = NetworkUtil.getRecordedNetworkType()
                headerConfig.systemVersion = Build.VERSION.RELEASE
            }
            headerConfig.configVersionCode = "10100"
            headerConfig.configVersionName = "1.1.0"
            val configJson = GsonUtil.toJson(headerConfig)
            // The header object is serialized to JSON first and then Base64-encoded, so the header
            // value is plain ASCII.
            return Base64Utils.encodeToString(configJson)
        }

    private val sAndroidId: LazyObject<String> = object : LazyObject<String>() {
        override fun onInit(): String? {
            return readAndroidId()
        }

        private fun readAndroidId(): String {
            val context = Global.getContext()
            val androidId = Settings.Secure.getString(context.contentResolver,
                    Settings.Secure.ANDROID_ID)
            // Settings may return null for ANDROID_ID; an empty string is used then, so the header
            // carries "A:" alone.
            return androidId ?: ""
        }
    }

    /**
     * 请求客户端
     */
    private val netClient: INetWorkClient = NetWorkClientBuilder()
            .enable()
            .encryptionConfig(EncryptionConfig.Builder()
                    .setKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCjWfRbCGyEzJAQR//nyOjHY435DYXlc8eMGhV59Qw0E5anJovhpGG5dfO1Pfhm0++9NWQd9ig4wfskElzN5TT+D9cOyvYca6JSMqOrKGtzaRBBSARU8jwMYKEvgzVvx1o+DFtJz8IT4Q5ruiVbkI095WxoBPXFPmAEbIPFKmCOeQIDAQAB")
                    .build())
            .addInterceptor(object : INetInterceptor {
                // Adds both headers to a builder made from the current request, then passes the
                // built request down the chain and returns the chain's response as it is.
                override fun intercept(chain: IChain): NetResponse {
                    val builder = chain.request.newBuilder()
                    // 添加 环境标识
                    builder.addHeader("config-env", encodedHeader)
                    // X-Device请求头 A代表安卓
                    builder.addHeader("X-Device", "A:" + sAndroidId.get())
                    return chain.proceed(builder.build())
                }
            }).build()

    /**
     * 创建请求类接口
     *
     * @param clazz 接口 class
     * @return 对应的接口实现
     */
    fun <T> createService(clazz: Class<T>): T {
        // Each call configures a fresh InterfaceBuilder with the lazily resolved base URL and Gson
        // parsing, then lets the shared client produce the implementation.
        return netClient.createService(
                InterfaceBuilder()
                        .baseUrl(baseUrl)
                        .parseType(ParseType.TYPE_COMMON_GSON),
                clazz)
    }
}
