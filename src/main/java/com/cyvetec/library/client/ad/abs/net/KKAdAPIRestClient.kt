/*
 * Singleton entry point for ad network calls that lazily creates one KKAdRestClient and derives
 * typed service proxies from it. Nothing is created until a method first needs a service. The
 * pay-service proxy answers the ad-buyout query as an unexecuted call, while the main service
 * sends the ad show request and runs it at once.
 */
package com.cyvetec.library.client.ad.abs.net

import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.library.ad.network.AdInterface
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.model.NetExecuteResponse
import com.cyvetec.pay.model.ComicAdPayInfoResponse
import org.json.JSONObject

object KKAdAPIRestClient {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first uses share a single client
     * instance.
     */
    private val restClientDelegate = lazy { KKAdRestClient() }
    private val serverAdApiDelegate = lazy { restClient.createService(AdInterface::class.java) }
    private val serverDelegate = lazy {
        restClient.createService(KKAdInterface::class.java)
    }

    private val socialDelegate = lazy {
        restClient.createSocialService(KKAdInterface::class.java)
    }

    private val genricDelegate = lazy {
        restClient.createGenricService(KKAdInterface::class.java)
    }

    private val payDelegate = lazy {
        restClient.createPayService(KKAdInterface::class.java)
    }

    /**
     * Each service delegate reads this getter, so the first use of any service also creates the
     * client.
     */
    private val restClient: KKAdRestClient
        get() = restClientDelegate.value

    private val server: KKAdInterface
        get() = serverDelegate.value

    private val pay: KKAdInterface
        get() = payDelegate.value


    //查询是否买断话题广告
    fun queryForbiddenProgramAdv(comicId: Long): RealCall<ComicAdPayInfoResponse> {
        // Returns the call unexecuted; the caller decides how and when to run it.
        return pay.isForbiddenProgramAdv(comicId)
    }

    fun showAd(
        adPosId: String?,
        originalUa: String?,
        paramMap: String?,
        gender: String?,
        adPosRequestInfos: String?,
        deviceInfo: JSONObject?
    ): NetExecuteResponse<AdShowResponse> {
        // The personal_forbid field is filled from AdUtils.isEnabled() instead of being a
        // parameter; the call is marked cancel-on-destroy and executed here, so the caller
        // receives the response, not a call.
        return server.adShow(
            adPosId,
            originalUa, paramMap,
            gender,
            AdUtils.isEnabled(),
            adPosRequestInfos,
            deviceInfo
        ).setCancelOnDestroy(true).execute()
    }

}
