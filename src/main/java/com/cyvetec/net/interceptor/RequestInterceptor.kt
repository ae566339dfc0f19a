/*
 * Adds common identity and client headers to each whitelisted request before passing it down the
 * chain. It copies the request through a builder and sets each header only when its source value
 * is non-empty. The language and low-traffic headers are always set. Client.notifyIdentityReady is
 * called first on every request.
 */
package com.cyvetec.net.interceptor

import android.content.Context
import android.text.TextUtils
import com.cyvetec.KKMHApp
import com.cyvetec.app.Client
import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.image.ImageQualityManager
import com.cyvetec.library.businessbase.CookieMgr
import com.cyvetec.library.net.filter.NetFilterConfigBuilder
import com.cyvetec.library.net.interceptor.IChain
import com.cyvetec.library.net.interceptor.ICommonHeaderInterceptor
import com.cyvetec.library.net.interceptor.INetFilter
import com.cyvetec.library.net.response.NetResponse
import com.cyvetec.user.kkdid.KkdidManager

class RequestInterceptor : ICommonHeaderInterceptor, INetFilter {

    override fun init(context: Context?) {
    }

    override fun intercept(chain: IChain): NetResponse {
        Client.notifyIdentityReady()
        val builder = chain.request.newBuilder()
        // The check reads cookieString, but the header value comes from buildCookieWithDomain for
        // the request's host, or an empty host when the URL has none.
        if (!TextUtils.isEmpty(CookieMgr.getInstance().cookieString)) {
            builder.setHeader("Cookie", CookieMgr.getInstance().buildCookieWithDomain(chain.request.getUrl().host ?: ""))
        }
        // The device, user agent and serial getters are each called twice, once to test the value
        // and once to set it.
        if (!TextUtils.isEmpty(Client.getPrefixedAndroidId())) {
            builder.setHeader("X-Device", Client.getPrefixedAndroidId())
        }
        if (!TextUtils.isEmpty(Client.getUserAgent())) {
            builder.setHeader("User-Agent", Client.getUserAgent())
        }
        if (!TextUtils.isEmpty(Client.getEncodedSerial())) {
            builder.setHeader("Muid", Client.getEncodedSerial())
        }
        // The stored KKDID is read once, so the value that is tested is the same one that is sent.
        val kkid = KkdidManager.getStoredKkdid()
        if (!TextUtils.isEmpty(kkid)) {
            builder.setHeader("KKDID", kkid)
        }
        // Package-Id is skipped when the app instance is not available.
        if (KKMHApp.getInstance() != null) {
            builder.setHeader("Package-Id", KKMHApp.getInstance().getPackageName())
        }
        // The language is fixed to zh_TW whatever the device locale is.
        builder.setHeader("kk-language", "zh_TW")
        // The header is "Yes" when low-traffic image mode is on and "No" otherwise, so it is
        // always present.
        builder.setHeader("Lower-Flow", if (ImageQualityManager.getInstance().isLowTrafficEnabled) "Yes" else "No")

        // The rebuilt request replaces the original for the rest of the chain.
        return chain.proceed(builder.build())
    }

    override fun getFilterConfig(): NetFilterConfigBuilder {
        return NetFilterConfigBuilder.create().setWhiteListEnabled(true).setWhiteList(DomainConfig.getAllUrlList().toMutableList())
    }
}
