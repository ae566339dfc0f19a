/*
 * Captures cookies from successful responses and passes them to the cookie manager, flagging
 * whether the request path was a sign-in or sign-up call. The request is sent first, so cookie
 * handling happens only after the response returns. Responses with a code other than 200 pass
 * through untouched. Cookies are stored only in the main process, and only whitelisted domains are
 * intercepted.
 */
package com.cyvetec.net.interceptor

import com.cyvetec.KKMHApp
import com.cyvetec.annotation.net.GlobalInterceptor
import com.cyvetec.comic.network.DomainConfig
import com.cyvetec.library.businessbase.CookieMgr
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.filter.NetFilterConfigBuilder
import com.cyvetec.library.net.interceptor.IChain
import com.cyvetec.library.net.interceptor.INetFilter
import com.cyvetec.library.net.interceptor.INetInterceptor
import com.cyvetec.library.net.provider.CookieProvider
import com.cyvetec.library.net.response.NetResponse

@GlobalInterceptor
class CookieInterceptor : INetInterceptor, INetFilter {

    companion object {
        /**
         * Entries are matched by substring against the request URL path, so any path that contains
         * one of them counts as a login path.
         */
        private val loginPaths = arrayOf("/v2/phone/signin", "/v2/passport/phone/login", "/v2/passport/oauth/signup"
            , "/v2/passport/email/signUpOrIn", "/v1/phone/signup", "/v2/passport/phone/signup", "/v2/passport/oauth/signup",
            "/v2/passport/email/signin", "/v2/passport/email/signup", "/v2/passport/phone/sdk_login")
    }

    override fun intercept(chain: IChain): NetResponse {
        val request = chain.request

        val response = chain.proceed(request)

        // Only a 200 code leads to cookie extraction; any other code, such as 500, is returned as
        // is.
        if (response.getCode() != 200) {
            return response
        }


        val apiUrl = request.getUrl()
        // A request without a URL gives an empty path, which matches none of the login paths.
        val apiUrlPath = apiUrl?.path ?: ""
        var isLoginPath = false
        loginPaths.forEach {
            if (apiUrlPath.contains(it)) {
                isLoginPath = true
                return@forEach
            }
        }

        // Outside the main process, the response is returned without its cookies being stored.
        if (Utility.isMainProcess()) {
            CookieMgr.getInstance().setCookies(KKMHApp.getInstance(), CookieProvider.extractCookies(response), isLoginPath)
        }

        return response
    }

    override fun getFilterConfig(): NetFilterConfigBuilder {
        return NetFilterConfigBuilder.create().setWhiteListEnabled(true).setWhiteList(DomainConfig.getAllUrlList().toMutableList())
    }
}
