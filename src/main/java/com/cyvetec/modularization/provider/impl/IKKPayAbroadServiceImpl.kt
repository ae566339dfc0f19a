/*
 * Reports a finished purchase to AppsFlyer as an "af_purchase" event, passing the order fee as
 * "af_revenue" when the response carries a pay order. The listener only logs whether the send
 * succeeded; init does nothing.
 */
package com.cyvetec.modularization.provider.impl

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse
import com.cyvetec.library.client.pay.api.provider.other.IKKPayAbroadService
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.dns.dnscache.AppConfigUtil

class IKKPayAbroadServiceImpl : IKKPayAbroadService {
    override fun handlePayOrderResult(data: QueryPayOrderResponse) {
        val eventValue = HashMap<String, Any>()
        // With no pay order the event is still sent, just with an empty value map.
        data?.payOrder?.let { eventValue["af_revenue"] = it.orderFee }
        val af = AppsFlyerLib.getInstance()
        // The application context comes from AppConfigUtil, so the call does not depend on any
        // caller context.
        af.logEvent(
            AppConfigUtil.getApplicationContext(),
            "af_purchase",
            eventValue,
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    LogUtil.logTagged("appsFlyer", "Event sent successfully")
                }

                override fun onError(
                    errCode: Int,
                    errDesc: String
                ) {
                    LogUtil.logTagged("appsFlyer", "Event failed to be sent:" + "\nError code: " + errCode + "\nError description: " + errDesc)
                }
            })
    }

    override fun init(context: Context?) {

    }
}
