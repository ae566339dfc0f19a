/*
 * Bridges the PayKKBApi contract to the pay layer: requestKKBPay turns a parameter map into a
 * silent comicAuthBuy request and reports the outcome as a Boolean. getKKBBalance reads the
 * balance from the WalletManager singleton. init does nothing, so no setup call is needed first.
 */
package com.cyvetec.client.library.pay.provider.impl.external

import android.content.Context
import com.cyvetec.library.client.pay.api.provider.external.PayKKBApi
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.pay.comic.layer.ad.model.UnLockAdResponse
import com.cyvetec.pay.kkb.wallet.manager.WalletManager
import com.cyvetec.pay.net.PayInterface

class GrabKKbApiImpl : PayKKBApi {
    override fun init(context: Context?) {

    }

    override fun requestKKBPay(params: Map<String, String>, callback: ((Boolean?) -> Unit)?) {
        // An empty map reports false at once and sends no request; a null callback simply drops
        // the result.
        if (params.isNullOrEmpty()) {
            callback?.invoke(false)
            return
        }

        // The response body is not read: any successful response yields true, and any NetException
        // yields false.
        PayInterface.inst.comicAuthBuy(params.toMutableMap()).setSilent(true).enqueueWith(object : UiCallBack<UnLockAdResponse> {
            override fun onSuccessful(response: UnLockAdResponse) {
                callback?.invoke(true)
            }

            override fun onFailure(e: NetException) {
                callback?.invoke(false)
            }
        }, NullUiContext)
    }

    override fun getKKBBalance(context: Context): Long {
        return WalletManager.getInstance().getBalance(context)
    }
}
