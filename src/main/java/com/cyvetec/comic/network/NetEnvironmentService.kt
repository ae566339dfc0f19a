/*
 * Implements INetEnvironmentService by handing each query to NetWorkEnvHelper or to the baseUrl of
 * one fixed DomainConfig entry. It keeps no state of its own, so each call reflects the
 * environment stored at that moment. Because init does nothing, no call order is required before
 * the getters are used.
 */
package com.cyvetec.comic.network

import android.content.Context
import com.cyvetec.library.common.netenvironment.INetEnvironmentService

class NetEnvironmentService : INetEnvironmentService {

    override fun init(context: Context?) {}

    override fun isStagingEnv(): Boolean {
        return NetWorkEnvHelper.isStagingEnv()
    }

    /**
     * h5 域名
     */
    override fun getClientH5BaseUrl(): String {
        return DomainConfig.CLIENT_H5.baseUrl
    }

    /**
     * www 域名
     */
    override fun getClientWwwBaseUrl(): String {
        return DomainConfig.CLIENT_WWW.baseUrl
    }

    /**
     * game 域名
     */
    override fun getGameCardBaseUrl(): String {
        return DomainConfig.GAME_CARD.baseUrl
    }

    override fun getGameEventApiBaseUrl(): String {
        return DomainConfig.GAME_EVENT_API.baseUrl
    }

    override fun getGenericApiBaseUrl(): String {
        return DomainConfig.GENERIC_API.baseUrl
    }

    /**
     * 支付
     */
    override fun getPayApiBaseUrl(): String {
        return DomainConfig.PAY_API.baseUrl
    }

    override fun getSearchApiBaseUrl(): String {
        return DomainConfig.SEARCH_API.baseUrl
    }

    override fun getServerApiBaseUrl(): String {
        return DomainConfig.SERVER_API.baseUrl
    }

    override fun getSocialApiBaseUrl(): String {
        return DomainConfig.SOCIAL_API.baseUrl
    }

    override fun getWebResCacheBaseUrl(): String {
        return DomainConfig.WEB_RES_CACHE.baseUrl
    }
}
