/*
 * Fetches recharge tracking data for the signed-in user and hands it to a callback. The login
 * check runs before the PayInterface request, and every path calls action exactly once, passing
 * null when the user is logged out or the request fails. On success, the shared vipDescription
 * field is updated before action runs.
 */
package com.cyvetec.pay.kkb.track.present

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.pay.kkb.track.KKBRechargeTrack
import com.cyvetec.pay.kkb.track.getVipDescription
import com.cyvetec.pay.net.PayInterface

/**
 * K币充值管理类
 */

object KKBRechargeManager {

    /**
     * VIP描述
     */
    var vipDescription: String? = null

    /**
     * 获取跟K币相关埋点信息
     */
    fun getTrackKKBData(
        context: Context?,
        track: RechargeRequestForTrack? = null,
        action: (KKBRechargeTrack?) -> Unit
    ) {
        val provider = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java)
        // A null provider counts as logged out, so action(null) runs synchronously without any
        // network call.
        if (provider?.isLoggedIn() != true) {
            action(null)
            return
        }
        // With no request object, the call uses type 1 and ids of 0.
        PayInterface.inst.getKKBRechargeTime(
            track?.getRequestType() ?: 1,
            track?.comicId ?: 0L,
            track?.topicId ?: 0L
        ).enqueueWith(object : UiCallBack<KKBRechargeTrack> {
            override fun onSuccessful(response: KKBRechargeTrack) {
                vipDescription = response.getVipDescription()
                action(response)
            }

            override fun onFailure(e: NetException) {
                action(null)
            }
        }, NullUiContext)
    }
}
