package com.cyvetec.library.common.netenvironment

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * Base URLs of the app's servers for the current environment (routed at /net/net_environment).
 * The default methods are the other names callers use for the same addresses.
 */
interface INetEnvironmentService : IProvider {
    /**
     * Only the abstract methods must be implemented. Overriding one of the default aliases lets it
     * differ from the others that name the same address.
     */
    fun isStagingEnv(): Boolean

    fun getClientH5BaseUrl(): String

    fun getClientWwwBaseUrl(): String

    fun getGameCardBaseUrl(): String

    fun getGameEventApiBaseUrl(): String

    fun getGenericApiBaseUrl(): String

    fun getPayApiBaseUrl(): String

    fun getSearchApiBaseUrl(): String

    fun getServerApiBaseUrl(): String

    fun getSocialApiBaseUrl(): String

    fun getWebResCacheBaseUrl(): String

    /**
     * Test environment means staging here.
     */
    fun isTestEnvironment(): Boolean = isStagingEnv()

    fun getBaseUrl(): String = getServerApiBaseUrl()
    fun getApiHost(): String = getServerApiBaseUrl()
    fun getServerUrl(): String = getServerApiBaseUrl()
    fun getServerBaseUrl(): String = getServerApiBaseUrl()
    fun getServiceUrl(): String = getServerApiBaseUrl()
    fun getServiceBaseUrl(): String = getServerApiBaseUrl()
    fun getServiceHost(): String = getServerApiBaseUrl()
    fun getPrimaryBaseUrl(): String = getServerApiBaseUrl()
    /**
     * Meme requests use the server API host.
     */
    fun getMemeBaseUrl(): String = getServerApiBaseUrl()

    fun getSocialUrl(): String = getSocialApiBaseUrl()
    fun getSocialBaseUrl(): String = getSocialApiBaseUrl()
    fun getSocialHost(): String = getSocialApiBaseUrl()
    fun getSecondaryBaseUrl(): String = getSocialApiBaseUrl()

    /** Base URL of the anti-theft-chain video reload API, which lives on the social host. */
    fun getChainToken(): String? = getSocialApiBaseUrl()
    fun getAntiTheftChainToken(): String? = getChainToken()

    fun getGenericUrl(): String = getGenericApiBaseUrl()
    fun getGenericBaseUrl(): String = getGenericApiBaseUrl()
    fun getGenericHost(): String = getGenericApiBaseUrl()
    fun getFallbackBaseUrl(): String = getGenericApiBaseUrl()

    fun getPayUrl(): String = getPayApiBaseUrl()
    fun getPayBaseUrl(): String = getPayApiBaseUrl()
    fun getPayHost(): String = getPayApiBaseUrl()
    fun getPayApiHost(): String = getPayApiBaseUrl()

    fun getGameCardUrl(): String = getGameCardBaseUrl()
    fun getGameEventBaseUrl(): String = getGameEventApiBaseUrl()

    fun getSearchHost(): String = getSearchApiBaseUrl()

    /**
     * getWebUrl points at the web resource cache host. The other web names point at the H5 host,
     * so the two groups are not interchangeable.
     */
    fun getWebUrl(): String = getWebResCacheBaseUrl()
    fun getWebBaseUrl(): String = getClientH5BaseUrl()
    fun getWebHost(): String = getClientH5BaseUrl()
    fun getWebUrlDomain(): String = getClientH5BaseUrl()
    fun getWebAppHost(): String = getClientH5BaseUrl()
    fun getH5BaseUrl(): String = getClientH5BaseUrl()
    /**
     * The normal host is the www base, not the server API.
     */
    fun getNormalHost(): String = getClientWwwBaseUrl()
}
