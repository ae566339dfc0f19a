/*
 * Shows recharge-limitation messages from a LimitationInfo in two forms. One is an inline KKTips
 * bar, styled and shown when both info and tips are present and hidden otherwise. The other is a
 * modal dialog with a title, the message and one dismiss button. Both forms use info.tips as the
 * message text.
 */
package com.cyvetec.pay.member.helper

import android.content.Context
import android.view.View
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenterNav
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.tips.KKTips
import com.cyvetec.pay.member.model.LimitationInfo

/**
 *
 * 充值限制帮助类
 *
 */
object RechargeLimitHelper {


    /**
     * 刷新充值限制页面上的 tips
     */
    fun refreshRechargeLimitTips(context: Context?, tips: KKTips?, info: LimitationInfo?) {
        // A null info hides the bar, so stale text is not left showing. A null tips makes the
        // whole call a no-op.
        if (info != null && tips != null) {
            tips.visibility = View.VISIBLE
            tips.withBackgroundColor(UIUtil.getColorById(R.color.color_fffef1f1))
                .withLeftIconRes(R.drawable.ic_tips_warn_vip)
                .withRightIconAndListener(R.drawable.ic_tips_arrow_normal, null)
                .withMessage(info.tips)
                .withSingleLine(true)
                .withTextColor(UIUtil.getColorById(R.color.color_fffc6d6d))
                .withTextSize(dp2px(14).toFloat())
                .setOnClickListener {
                    // The tap opens navigation through actionModel, so nothing happens when it is
                    // null. The context is captured as passed and may be null.
                    info.actionModel?.openMembershipCenterNav(context)
                }
        } else {
            tips?.visibility = View.GONE
        }
    }


    /**
     * 显示充值限制弹窗
     */
    fun showLimitRechargeDialog(context: Context?, data: LimitationInfo) {
        // The context!! below throws if a null context gets past this check.
        if (ActivityUtils.isActivityInvalid(context)) {
            return
        }
        KKDialog.Builder(context!!)
                .setTitle(data.dialogTitle)
                .setMessage(data.tips)
                .addOptionButton("确定", true) { dialog, _ -> dialog.dismiss() }
                .show2()
    }

}
