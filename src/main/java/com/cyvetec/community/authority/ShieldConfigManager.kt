/*
 * Fetches the shield size from the network and saves its settableNum to preferences.
 * setShieldEnabled stores a flag in memory and starts that fetch each time it is called, whatever
 * the flag's value.
 */
package com.cyvetec.community.authority

import com.cyvetec.comic.rest.model.API.ShieldSizeResponse
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient
import com.cyvetec.comic.social.biz.utils.SocialBizPreferenceUtils
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException

object ShieldConfigManager {
    private var shieldEnabled = false

    fun saveSettableNum(settableNum: Int) {
        SocialBizPreferenceUtils.saveShieldSize(settableNum)
    }

    fun fetch() {
        SocialBizAPIRestClient.fetchShieldSize().enqueueCallback(object : Callback<ShieldSizeResponse> {
            override fun onSuccessful(response: ShieldSizeResponse) {
                saveSettableNum(response.settableNum)
            }

            // A failed fetch writes nothing, so any earlier saved size stays in preferences.
            override fun onFailure(e: NetException) {}

        })
    }

    fun setShieldEnabled(enabled: Boolean?) {
        // A null argument counts as disabled.
        shieldEnabled = enabled ?: false
        // The fetch is asynchronous, so the saved size may change some time after this returns.
        fetch()
    }
}
