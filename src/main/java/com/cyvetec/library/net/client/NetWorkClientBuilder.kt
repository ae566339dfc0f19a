/*
 * Collects client settings through chained setters that each return the same builder; build then
 * hands the whole builder to NetWorkClientManager.createClient, and the settings are read back
 * through the getters. Only some fields have setters here, so the rest keep the defaults declared
 * below. The three public lists, and the list returned by getAnnotationProcessors, are filled
 * directly. Settings should be complete before build is called, because build passes the builder
 * as it stands at that moment.
 */
package com.cyvetec.library.net.client

import com.cyvetec.library.net.annotation.IAnnotationProcessor
import com.cyvetec.library.net.client.ok.PriorityCodeHandlerData
import com.cyvetec.library.net.client.ok.PriorityInterceptorData
import com.cyvetec.library.net.codeprocessor.IResponseCodeKey
import com.cyvetec.library.net.codeprocessor.NetCodeHandler
import com.cyvetec.library.net.dns.NetDns
import com.cyvetec.library.net.encrption.EncryptionConfig
import com.cyvetec.library.net.event.CallEventConfiguration
import com.cyvetec.library.net.interceptor.INetInterceptor
import com.cyvetec.library.net.interceptor.INetLoggerConfig
import com.cyvetec.library.net.sign.INetSigner
import java.io.File
import java.util.concurrent.TimeUnit

class NetWorkClientBuilder {

    /**
     * Timeouts are held in whole seconds, since the setters convert to seconds; writeTimeout has
     * no setter and stays 20.
     */
    private var connectTimeout: Long = 20

    private var readTimeout: Long = 20

    private var writeTimeout: Long = 20

    private var baseUrl: String? = null

    private var encryptionConfig: EncryptionConfig? = null

    private var loggerConfig: INetLoggerConfig? = null

    private var signer: INetSigner? = null

    private var cacheDir: File? = null

    private var cacheMaxAge: Long = -1

    private var responseCodeKey: IResponseCodeKey? = null

    private var dns: NetDns? = null

    /**
     * Only enable() sets this, and nothing here resets it to false.
     */
    private var enabled: Boolean = false

    private var retryEnabled: Boolean = false //okhttp自身是否开启重试

    private var retryOnFailure: Boolean = true //继续失败重试

    private var redirectEnabled: Boolean = true //okhttp自身是否开启重定向

    private var loggerEnabled: Boolean = false

    private var debugEnabled: Boolean = false

    private var cacheEnabled: Boolean = false

    private var signEnabled: Boolean = false //签名是否打开

    private var keepAliveEnabled: Boolean = true //长连

    private var eventConfiguration: CallEventConfiguration = CallEventConfiguration()

    private var sslVerifyEnabled: Boolean = true //是否开启https证书验证

    private var gzipEnabled: Boolean = true //是否支持gzip

    /**
     * There is no adder for annotation processors; callers fill this list through the mutable list
     * that getAnnotationProcessors returns.
     */
    private val annotationProcessors: MutableList<IAnnotationProcessor> = ArrayList()

    private val interceptors: MutableList<INetInterceptor> = ArrayList()

    /**
     * These three lists are public and mutable, so entries are added straight to them rather than
     * through a setter; none of the getters below reads them.
     */
    val priorityInterceptors: MutableList<PriorityInterceptorData> = ArrayList()

    val codeHandlers: MutableList<NetCodeHandler> = ArrayList()

    val priorityCodeHandlers: MutableList<PriorityCodeHandlerData> = ArrayList()


    fun connectTimeout(timeout: Long, unit: TimeUnit): NetWorkClientBuilder {
        // toSeconds truncates: 1500 ms becomes 1, and anything under 1000 ms becomes 0.
        connectTimeout = unit.toSeconds(timeout)
        return this
    }

    fun readTimeout(timeout: Long, unit: TimeUnit): NetWorkClientBuilder {
        readTimeout = unit.toSeconds(timeout)
        return this
    }

    fun encryptionConfig(config: EncryptionConfig): NetWorkClientBuilder {
        encryptionConfig = config
        return this
    }

    fun dns(value: NetDns): NetWorkClientBuilder {
        dns = value
        return this
    }

    fun addInterceptor(interceptor: INetInterceptor): NetWorkClientBuilder {
        // Interceptors accumulate in call order; adding the same one twice keeps both entries.
        interceptors.add(interceptor)
        return this
    }

    fun signEnabled(value: Boolean): NetWorkClientBuilder {
        signEnabled = value
        return this
    }

    fun loggerConfig(config: INetLoggerConfig): NetWorkClientBuilder {
        // Supplying a config also turns logging on, and no call here turns it off again.
        loggerEnabled = true
        loggerConfig = config
        return this
    }

    fun enable(): NetWorkClientBuilder {
        enabled = true
        return this
    }

    /**
     * Null is accepted and stored as is.
     */
    fun baseUrl(value: String?): NetWorkClientBuilder {
        baseUrl = value
        return this
    }

    fun build(): INetWorkClient {
        // Each call yields a new client built from the builder's current state.
        return NetWorkClientManager.createClient(this)
    }

    fun getDns(): NetDns? {
        return dns
    }

    fun getConnectTimeout(): Long {
        return connectTimeout
    }


    fun getLoggerConfig(): INetLoggerConfig? {
        return loggerConfig
    }

    fun getAnnotationProcessors(): MutableList<IAnnotationProcessor> {
        return annotationProcessors
    }

    fun getBaseUrl(): String? {
        return baseUrl
    }

    fun getEncryptionConfig(): EncryptionConfig? {
        return encryptionConfig
    }

    fun getCacheDir(): File? {
        return cacheDir
    }

    fun getCacheMaxAge(): Long {
        return cacheMaxAge
    }

    fun getEventConfiguration(): CallEventConfiguration {
        return eventConfiguration
    }

    fun isRetryEnabled(): Boolean {
        return retryEnabled
    }

    fun isLoggerEnabled(): Boolean {
        return loggerEnabled
    }

    fun isDebugEnabled(): Boolean {
        return debugEnabled
    }

    fun isCacheEnabled(): Boolean {
        return cacheEnabled
    }

    fun getSigner(): INetSigner? {
        return signer
    }

    fun getReadTimeout(): Long {
        return readTimeout
    }

    fun getWriteTimeout(): Long {
        return writeTimeout
    }

    /**
     * Returns the live list under a read-only type, so interceptors added later still appear in
     * it.
     */
    fun getInterceptors(): List<INetInterceptor> {
        return interceptors
    }

    fun getResponseCodeKey(): IResponseCodeKey? {
        return responseCodeKey
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun isSignEnabled(): Boolean {
        return signEnabled
    }

    fun isRetryOnFailure(): Boolean {
        return retryOnFailure
    }

    fun isRedirectEnabled(): Boolean {
        return redirectEnabled
    }

    fun isKeepAliveEnabled(): Boolean {
        return keepAliveEnabled
    }

    fun isSslVerifyEnabled(): Boolean {
        return sslVerifyEnabled
    }

    fun isGzipEnabled(): Boolean {
        return gzipEnabled
    }
}
