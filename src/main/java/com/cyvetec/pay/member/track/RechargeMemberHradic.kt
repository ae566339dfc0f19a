/*
 * Reports the outcome of a membership purchase. It finds the page's track context from a possibly
 * wrapped context and adds activity, platform, success and error fields. It then hands this data,
 * with the order's track info, to the pay service found through the router.
 */
package com.cyvetec.pay.member.track

import android.content.Context
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.businessbase.util.notNullString
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.pay.member.util.ContextHelper
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam

/**
 *
 * 說明:Trace
 */
class RechargeMemberHradic {
    companion object {
        // 追踪 开通相关的 追踪
        fun trackRecharge(iContext: Context?, payRechargeResponse: QueryPayOrderResponse?,
                          iParam: MemberRechargeTrackParam?) {
            val context = ContextHelper.unwrapContext(iContext)
            val baseActivity = context as? BaseActivity
            // Nothing is tracked unless the unwrapped context is a BaseActivity with a page track
            // context.
            baseActivity?.pageContext?.trackContext?.let { pageTrack ->
                pageTrack.addData("activityName", notNullString(iParam?.activityName))
                pageTrack.addData("chargePlatform", notNullString(payRechargeResponse?.payOrder?.payTypeName))
                // Success is inferred from the error message, so a null or empty message counts as
                // bought; the same message, or an empty string, goes in error.
                pageTrack.addData("isBuySuccess", iParam?.errorMsg.isNullOrEmpty())
                pageTrack.addData("error", iParam?.errorMsg ?: "")

                // The service lookup may return null, in which case the filled data is not sent
                // here.
                ARouter.getInstance().navigation(IKKPayService::class.java)?.trackPayEvent(pageTrack, payRechargeResponse?.trackInfo)
            }
        }
    }
}
