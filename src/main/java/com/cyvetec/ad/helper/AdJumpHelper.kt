/*
 * Sends the user to the membership purchase page from an ad and reports that VIP button click.
 */
package com.cyvetec.ad.helper

import android.content.Context
import android.os.Parcelable
import com.cyvetec.library.ad.model.AdReportEvent
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.navigation.model.VipExtraInfo

/**
 * @Description 广告相关跳转帮助类
 *
 */
class AdJumpHelper {
    companion object {
        /**
         *  跳转开通会员页
         *
         * @param context 上下文
         * @param adPosId 广告位id
         * @param adPassBack 广告透传内容
         */
        fun jumpToVipPage(context: Context, adPosId: String?, adPassBack: String?) {
            // The destination depends only on this action type. The ad position id and a
            // VipExtraInfo carrying the pay id and recharge type go along as extras. The CLICK_VIP
            // report carries the passback and is uploaded after execute is called.
            NavActionHandler.Builder(context, ParcelableNavActionModel().apply {
                actionType = 43
            })
                .putExtra("nav_action_adPosId", adPosId)
                .putExtra("nav_action_vipExtraInfo", VipExtraInfo().also {
                    it.setPayId("开会员免广告提示")
                    it.setRechargeType(11)
                } as Parcelable)
                .execute()
            //广告会员按钮点击上报
            AdReportEvent("CLICK_VIP").setPosId(adPosId).setPassback(adPassBack)
                .upload()
        }
    }
}
