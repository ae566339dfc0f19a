/*
 * Builds OkHttpClient instances from a NetWorkClientBuilder and keeps a record of settings for
 * each client, which other code looks up by client. createClient sets up the OkHttp builder. It
 * applies timeouts and an optional DNS, shares a connection pool and dispatcher per base URL, and
 * adds a fixed sequence of interceptors. It then builds the client and registers a wrapper holding
 * the client's code handlers, response code key, event configuration, enabled flag and annotation
 * processors. Handlers, interceptors and processors come from the builder and from classes
 * registered with ARouter under route groups, with prioritized entries sorted highest first. The
 * lookup methods find a client only after createClient has registered it.
 */
package com.cyvetec.library.net.client.ok

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.annotation.net.GlobalCodeHandler
import com.cyvetec.annotation.net.GlobalInterceptor
import com.cyvetec.library.net.annotation.EncryptionAnnotationProcessor
import com.cyvetec.library.net.annotation.IAnnotationProcessor
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.codeprocessor.IResponseCodeKey
import com.cyvetec.library.net.codeprocessor.NetCodeHandler
import com.cyvetec.library.net.dns.OkHttpDns
import com.cyvetec.library.net.event.CallEventFactory
import com.cyvetec.library.net.event.ILifeCycleBind
import com.cyvetec.library.net.interceptor.DefaultNetDebugConfig
import com.cyvetec.library.net.interceptor.DefaultNetLogger
import com.cyvetec.library.net.interceptor.EncryptionInterceptor
import com.cyvetec.library.net.interceptor.HttpLoggingInterceptor
import com.cyvetec.library.net.interceptor.ICommonHeaderInterceptor
import com.cyvetec.library.net.interceptor.ICommonNetDebugConfig
import com.cyvetec.library.net.interceptor.INetDebugConfig
import com.cyvetec.library.net.interceptor.INetInterceptor
import com.cyvetec.library.net.interceptor.INetLoggerConfig
import com.cyvetec.library.net.interceptor.NetDebugInterceptor
import com.cyvetec.library.net.interceptor.NetFirstInterceptor
import com.cyvetec.library.net.interceptor.NetLastInterceptor
import com.cyvetec.library.net.interceptor.NetStatusInterceptor
import com.cyvetec.library.net.interceptor.SignInterceptor
import com.cyvetec.library.net.sign.ICommonNetSigner
import com.cyvetec.library.net.sign.INetSigner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * OKHttpClient管理类
 *
 */
internal object OkClientManager {

    /**
     * Registry of the clients built by createClient. The copy-on-write list lets lookups iterate
     * while another thread registers a client.
     */
    private val wrappers: CopyOnWriteArrayList<OKHttpClientWrapper> = CopyOnWriteArrayList()

    /**
     * Matches by equality against the stored OkHttpClient, so a value not returned by createClient
     * yields null.
     */
    fun <T> findWrapper(client: T): OKHttpClientWrapper? {
        return wrappers.find { it.client == client }
    }

    fun <T> getCodeHandlers(client: T): List<NetCodeHandler>? {
        return findWrapper(client)?.codeHandlers
    }

    /**
     * An unregistered client counts as enabled: with no wrapper the elvis falls back to true,
     * while the other getters return null.
     */
    fun <T> isEnabled(client: T): Boolean {
        return findWrapper(client)?.enabled ?: true
    }

    fun <T> getResponseCodeKey(client: T): IResponseCodeKey? {
        return findWrapper(client)?.responseCodeKey
    }

    fun <T> getAnnotationProcessors(client: T): List<IAnnotationProcessor>? {
        return findWrapper(client)?.annotationProcessors
    }

    /**
     * The caller chooses T and the built OkHttpClient is cast unchecked, so a T that OkHttpClient
     * does not satisfy fails with ClassCastException where the caller uses the result.
     */
    fun <T> createClient(netWorkClientBuilder: NetWorkClientBuilder): T {
        val builder = createClientBuilder(netWorkClientBuilder)
        val client = (builder ?: defaultClientBuilder()).build()
        // Registration happens after build, so the wrapper stores the exact instance that
        // findWrapper later compares against.
        registerClient(netWorkClientBuilder, client)
        @Suppress("UNCHECKED_CAST")
        return client as T
    }

    /**
     * Each call appends a new wrapper, so two clients built from one builder get separate entries.
     */
    private fun registerClient(builder: NetWorkClientBuilder, client: OkHttpClient) {
        val wrapper = OKHttpClientWrapper()
        with(wrapper) {
            this.client = client
            this.codeHandlers = buildCodeHandlerList(builder)
            this.responseCodeKey = builder.getResponseCodeKey()
            this.eventConfiguration = builder.getEventConfiguration()
            this.enabled = builder.isEnabled()
            attachProcessors(wrapper, builder)
        }
        wrappers.add(wrapper)
    }

    /**
     * A copy of the builder's list gets the routed processors added to it, leaving the builder's list untouched.
     * Routed entries whose class is not an IAnnotationProcessor are skipped silently, and the
     * encryption processor always goes last.
     */
    private fun attachProcessors(wrapper: OKHttpClientWrapper, builder: NetWorkClientBuilder) {
        wrapper.annotationProcessors = ArrayList(builder.getAnnotationProcessors())
        ARouter.getInstance().getRouteClasses("net_annotation_processor").forEach {
            // Routed classes are instantiated through their no-argument constructor, and
            // newInstance throws if none is accessible.
            val annotationProcessor = it.value.newInstance() as? IAnnotationProcessor
            annotationProcessor?.let {
                //注册
                wrapper.annotationProcessors.add(it)
            }
        }
        wrapper.annotationProcessors.add(EncryptionAnnotationProcessor())
    }

    /**
     * The result holds the builder's plain codeHandlers first, in their own order. The prioritized
     * handlers follow only when isGzipEnabled() returns true.
     */
    private fun buildCodeHandlerList(builder: NetWorkClientBuilder): MutableList<NetCodeHandler> {
        val codeHandlerList = ArrayList<NetCodeHandler>()
        codeHandlerList.addAll(builder.codeHandlers)
        if (builder.isGzipEnabled()) {
            val priorityCodeHandlerDataList = mutableListOf<PriorityCodeHandlerData>()
            val codeHandlerClassList = ARouter.getInstance().getRouteClasses("net_code_handler")
                .values
                .map { it as Class<*> }
            for (clazz in codeHandlerClassList) {
                val codeHandler = clazz.newInstance() as NetCodeHandler
                // Each routed handler's priority is the order value of its GlobalCodeHandler
                // annotation.
                val annotation = clazz.getAnnotation(GlobalCodeHandler::class.java)
                val priorityCodeHandlerData =
                    PriorityCodeHandlerData(annotation.order, codeHandler)
                priorityCodeHandlerDataList.add(priorityCodeHandlerData)
            }
            priorityCodeHandlerDataList.addAll(builder.priorityCodeHandlers)
            if (priorityCodeHandlerDataList.size > 1) {
                // sortByDescending is stable, so with equal priorities the routed handlers stay
                // ahead of the builder's. Example: a routed order of 5 plus builder entries of 10
                // and 5 gives 10, 5 (routed), 5 (builder).
                priorityCodeHandlerDataList.sortByDescending { it.priority }
            }
            priorityCodeHandlerDataList.map { it.codeHandler }
                .run { codeHandlerList.addAll(this) }
        }
        return codeHandlerList
    }

    /**
     * Order of addition matters. OkHttp runs application interceptors in the order added and then
     * network interceptors in theirs, so NetFirstInterceptor runs first and NetLastInterceptor is
     * the last network interceptor.
     */
    private fun createClientBuilder(builder: NetWorkClientBuilder): OkHttpClient.Builder? {
        return builder.run {
            val clientBuilder = OkHttpClient.Builder()
                .connectTimeout(getConnectTimeout().toLong(), TimeUnit.SECONDS)
                .readTimeout(getReadTimeout().toLong(), TimeUnit.SECONDS)
                .writeTimeout(getWriteTimeout().toLong(), TimeUnit.SECONDS)
            if (builder.getDns() != null) {
                // getDns() is read twice, and the !! relies on it returning the same non-null
                // value as the check above.
                clientBuilder.dns(OkHttpDns(getDns()!!))
            }
            // Clients with the same base URL share one connection pool and dispatcher, so their
            // idle connections and asynchronous request limits are shared.
            val clientCache = OkHttpClientCacheManager.getCache(getBaseUrl())
            clientBuilder.connectionPool(clientCache.connectionPool)
            clientBuilder.dispatcher(clientCache.dispatcher)
            clientBuilder.addInterceptor(NetFirstInterceptor())//拦截器的链式调用
            // Every INetInterceptor runs inside this single OkHttp interceptor, in the order
            // buildInterceptorList returns.
            clientBuilder.addInterceptor(
                OkInterceptorSwitcher.createSwitcher(buildInterceptorList(builder))
            )
            // A disk cache is set up only when caching is enabled and a directory is supplied;
            // otherwise the client has no HTTP cache.
            if (isCacheEnabled() && getCacheDir() != null) {
                clientBuilder.cache(Cache(getCacheDir()!!, getCacheMaxAge()))
            }
            if (isRetryOnFailure()) {
                val netStatusInterceptor: NetStatusInterceptor =
                    NetStatusInterceptor()
                // Bound to the same event configuration that is stored in the wrapper and passed
                // to CallEventFactory.
                netStatusInterceptor.bind(builder.getEventConfiguration())
                clientBuilder.addInterceptor(netStatusInterceptor)
            }
            if (isDebugEnabled()) {
                clientBuilder.retryOnConnectionFailure(true)
            }
            // Always added. The config is a routed ICommonNetDebugConfig when one is registered,
            // otherwise DefaultNetDebugConfig.
            clientBuilder.addInterceptor(
                NetDebugInterceptor(
                    ARouter.getInstance().navigation(ICommonNetDebugConfig::class.java)
                        ?: DefaultNetDebugConfig()
                )
            )//debug默认拦截器
            val signer = createSigner(builder)
            if (signer != null) {
                // As a network interceptor, the signer sees each request as it goes onto the
                // connection, after the application interceptors above have changed it.
                clientBuilder.addNetworkInterceptor(SignInterceptor(signer))
            }
            // The first constructor argument is isRetryEnabled() alone, so when only isEnabled()
            // is true the interceptor is still added but receives false.
            if (isEnabled() || isRetryEnabled()) {
                clientBuilder.addInterceptor(
                    EncryptionInterceptor(
                        isRetryEnabled(),
                        getEncryptionConfig()
                    )
                )
            }
            if (isLoggerEnabled()) {
                clientBuilder.addInterceptor(
                    HttpLoggingInterceptor(createLoggerConfig(builder))
                )
            }
            clientBuilder.eventListenerFactory(CallEventFactory(getEventConfiguration()))
            if (isSignEnabled()) {
                // When isSignEnabled() returns true, the client is limited to HTTP/1.1.
                clientBuilder.protocols(listOf(Protocol.HTTP_1_1))
            }
            TlsSuitableFor4_4.setupTls(clientBuilder)
            clientBuilder.addNetworkInterceptor(NetLastInterceptor())
            clientBuilder
        }
    }

    /**
     * Fallback order is the builder's logger config, then one from a routed INetDebugConfig, then
     * DefaultNetLogger.
     */
    private fun createLoggerConfig(
        builder: NetWorkClientBuilder
    ): INetLoggerConfig {
        return builder.getLoggerConfig()
            ?: ARouter.getInstance().navigation(INetDebugConfig::class.java)?.getLoggerConfig()
            ?: DefaultNetLogger()
    }

    /**
     * When isRedirectEnabled() returns false, no signer is used, even if the builder has its own.
     * Otherwise the builder's signer wins over a routed ICommonNetSigner, which may be absent and
     * give null.
     */
    private fun createSigner(builder: NetWorkClientBuilder): INetSigner? {
        return when {
            !builder.isRedirectEnabled() -> null
            builder.getSigner() != null -> builder.getSigner()
            else -> ARouter.getInstance().navigation(ICommonNetSigner::class.java)
        }
    }

    /**
     * The resulting order starts with the routed ICommonHeaderInterceptor if there is one.
     * Prioritized interceptors follow, highest first, then the builder's plain interceptors in
     * their own order.
     */
    private fun buildInterceptorList(builder: NetWorkClientBuilder): MutableList<INetInterceptor> {
        val priorityInterceptors = mutableListOf<PriorityInterceptorData>()
        if (builder.isSslVerifyEnabled()) {
            val interceptorClasses = ARouter.getInstance().getRouteClasses("net_interceptor")
                .values
                .map { it as Class<*> }
            for (clazz in interceptorClasses) {
                val interceptor = clazz.newInstance() as INetInterceptor
                // Routed interceptors that implement ILifeCycleBind receive the builder's event
                // configuration before use.
                if (interceptor is ILifeCycleBind) {
                    interceptor.bind(builder.getEventConfiguration())
                }
                val annotation = clazz.getAnnotation(GlobalInterceptor::class.java)
                val priorityInterceptorData =
                    PriorityInterceptorData(annotation.order, interceptor)
                priorityInterceptors.add(priorityInterceptorData)
            }
        }
        if (builder.priorityInterceptors.isNotEmpty()) {
            priorityInterceptors.addAll(builder.priorityInterceptors)
        }
        if (priorityInterceptors.size > 1) {
            // The descending sort is stable. Example: routed orders 3 and 1 plus a builder entry
            // of 3 give 3 (routed), 3 (builder), 1.
            priorityInterceptors.sortByDescending { it.priority }
        }
        val interceptors = priorityInterceptors.map { it.interceptor }.toMutableList()
        if (builder.getInterceptors().isNotEmpty()) {
            interceptors.addAll(builder.getInterceptors())
        }
        val headerInterceptor =
            ARouter.getInstance().navigation(ICommonHeaderInterceptor::class.java)
        if (headerInterceptor != null) {
            // It is inserted at index 0 after sorting, so it runs ahead of every other interceptor
            // whatever its priority.
            interceptors.add(0, headerInterceptor)
        }
        return interceptors
    }

    private fun defaultClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }

}
