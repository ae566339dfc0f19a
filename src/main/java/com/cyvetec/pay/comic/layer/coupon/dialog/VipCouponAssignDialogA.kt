/*
 * Builds the VIP coupon grant dialog. It inflates the content layout and fills the time tip,
 * coupon name, condition, limit text and amount from the response's vipCoupon. It then wraps the
 * content in a BaseVipActivityDialog with a title, a top background and a
 * CouponAssignButtonLayout. The click callback receives 0 for the bottom button, which also
 * dismisses the dialog, and 1 for close. A null response leaves the text fields null, shows the
 * default time tip and formats an amount of 0.
 */
package com.cyvetec.pay.comic.layer.coupon.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.orDefault
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.pay.comic.layer.coupon.model.CouponAssignResponse
import com.cyvetec.pay.ui.dialog.BaseVipActivityDialog
import com.cyvetec.pay.util.MoneyUtil

/**
 * VIP优惠券触达弹窗样式A
 *
 */
class VipCouponAssignDialogA {

    fun createDialog(
        shareState: Int?,
        response: CouponAssignResponse?,
        context: Context,
        click: (Int?) -> Unit
    ): BaseVipActivityDialog {
        val infalater = LayoutInflater.from(context)
        val contentView = infalater.inflate(R.layout.dialog_vip_coupon_assign_content_a, null)
        //限时特惠提示语
        val timeTipView = contentView.findViewById<KKSingleLineTextView>(R.id.yellowTip)
        // Falls back to the fixed default text when no tip comes with the response.
        timeTipView.text = response?.vipCoupon?.couponTimeTip.orDefault("限时特惠")
        // A rounded background with a 3dp radius, built in code rather than taken from a drawable.
        val yellowTipBg = GradientDrawable()
        yellowTipBg.setColor(UIUtil.getColorById(R.color.color_1AFF751A))
        yellowTipBg.cornerRadius = UIUtil.dpToPx(3f).toFloat()
        contentView.findViewById<KKSingleLineTextView>(R.id.yellowTip).background = yellowTipBg
        //coupon名字
        contentView.findViewById<KKSingleLineTextView>(R.id.couponName).text = response?.vipCoupon?.couponName
        //优惠券条件提示
        contentView.findViewById<KKSingleLineTextView>(R.id.couponTip).text = response?.vipCoupon?.priceLimitTip
        //优惠券限制描述
        contentView.findViewById<KKSingleLineTextView>(R.id.couponLimitDesc).text = response?.vipCoupon?.tips
        //优惠金额
        val couponAmount = response?.vipCoupon?.couponAmount ?: 0
        // The amount is formatted by MoneyUtil and placed into the money string resource; the span
        // builder then splits on '#' and gives the two kinds of part sizes 40 and 20.
        val couponAmountStr = UIUtil.getFormattedString(
            R.string.pay_dialog_money_value,
            MoneyUtil.formatAmount(couponAmount)
        )
        KKTextSpanBuilder.from(couponAmountStr).addSplitCharacter('#')
            .addFilterChar('#')
            .setSelectedFontSize(40)
            .setUnselectedFontSize(20)
            .applyTo(
                contentView.findViewById<KKSingleLineTextView>(R.id.couponMoney)
            )
        // Declared before the button so the button's click lambda can capture it; build assigns it
        // before the method returns, so it is set before any click can happen.
        var dialog: BaseVipActivityDialog? = null
        val builder = BaseVipActivityDialog.Builder().setTitle("你被优惠券砸中啦")
            //背景图
            .setTopBgResId(R.drawable.bg_pay_dialog_grant_coupon_retain_top_icon)
            .setContentView(contentView)
        //底部按钮
        val buttonLayout = CouponAssignButtonLayout(context) {
            // 0 reports the bottom button; the dialog is dismissed right after the callback.
            click.invoke(0)
            dialog?.dismiss()
        }
        // With a null response the tip info is null and the button text stays unset.
        buttonLayout.bindTipInfo(response?.convertToChargeTip())
        // The close listener only reports 1; this code does not dismiss the dialog on close.
        dialog = builder.setBtnLayoutView(buttonLayout)
            .setCloseClickListener(View.OnClickListener { click.invoke(1) })
            .build(shareState, context)
        return dialog
    }
}
