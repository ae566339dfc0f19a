/*
 * Builds the style-A retain coupon dialog. It inflates a content layout and fills the badge,
 * title, use condition, limit text and price from a RechargeCouponVO, then passes that view to a
 * BaseVipActivityDialog builder. Every button click goes to the caller's single clickBtn lambda as
 * an integer code. The right button gets its spans only after build, because that view lives
 * inside the built dialog. A null vo is handled throughout: text either falls back to a default or
 * its view is hidden.
 */
package com.cyvetec.pay.member.coupon.a

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.businessbase.util.textOrDefault
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.library.ui.util.AutoFitHelper
import com.cyvetec.pay.comic.layer.coupon.dialog.BaseVipDialog
import com.cyvetec.pay.member.coupon.RechargeCouponVO
import com.cyvetec.pay.ui.dialog.BaseVipActivityDialog
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 挽留弹窗，样式A
 */
class RechargeRetainDialogA {

    /**
     * Returns whatever the builder's build call returns, which may be null. clickBtn receives 0
     * for the left button, 1 for the right button and 3 for the close button.
     */
    fun create(dialogStyle: Int?, vo: RechargeCouponVO?, context: Context, clickBtn: (Int?) -> Unit): BaseVipDialog? {
        val couponContent: View = LayoutInflater.from(context).inflate(R.layout.new_tip_vip_recharge_leave_view_content_a, null)
        //限时特惠按钮背景
        couponContent.findViewById<KKSingleLineTextView>(R.id.couponTimeTip).visibility = View.VISIBLE
        // textOrDefault supplies the fixed label when the VO, its coupon item or the tip is
        // missing.
        couponContent.findViewById<KKSingleLineTextView>(R.id.couponTimeTip).text = vo?.couponItem?.couponTimeTip.textOrDefault("限时特惠")
        // The badge background is a resource fill color with a 3dp corner radius, converted to
        // pixels for GradientDrawable.
        var gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(UIUtil.getColorById(R.color.color_1AFF751A))
        gradientDrawable.cornerRadius = UIUtil.dpToPx(3.0F).toFloat()
        couponContent.findViewById<KKSingleLineTextView>(R.id.couponTimeTip).background = gradientDrawable
        //标题
        val couponTitle = vo?.couponItem?.title
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title hides the row
        // instead of leaving blank space. The condition row and the limit row below follow the
        // same rule.
        if (TextUtils.isEmpty(couponTitle)) {
            couponContent.findViewById<KKSingleLineTextView>(R.id.couponTitle).visibility = View.GONE
        } else {
            couponContent.findViewById<KKSingleLineTextView>(R.id.couponTitle).visibility = View.VISIBLE
            couponContent.findViewById<KKSingleLineTextView>(R.id.couponTitle).text = couponTitle
        }
        //使用条件
        val useConditionTip = vo?.couponItem?.priceLimitTip
        if (TextUtils.isEmpty(useConditionTip)) {
            couponContent.findViewById<KKSingleLineTextView>(R.id.useConditionTip).visibility = View.GONE
        } else {
            couponContent.findViewById<KKSingleLineTextView>(R.id.useConditionTip).visibility = View.VISIBLE
            couponContent.findViewById<KKSingleLineTextView>(R.id.useConditionTip).text = useConditionTip
        }
        //使用限制说明
        val couponLimitDesc = vo?.couponItem?.tips
        if (TextUtils.isEmpty(couponLimitDesc)) {
            couponContent.findViewById<KKSingleLineTextView>(R.id.couponLimitDesc).visibility = View.GONE
        } else {
            couponContent.findViewById<KKSingleLineTextView>(R.id.couponLimitDesc).visibility = View.VISIBLE
            couponContent.findViewById<KKSingleLineTextView>(R.id.couponLimitDesc).text = couponLimitDesc
        }
        //领取dialog 优惠券价格
        if ((vo?.getCouponPriceText()?.length ?: 0) >= 4) {
            KKTextSpanBuilder.create(vo?.getCouponPriceText())
                    .addSplitCharacter('#')
                    .addFilterChar('#')
                    .setSelectedFontSize(20)
                    .applyTo(couponContent.findViewById(R.id.couponAmount))
            // Longer texts leave the unselected font size unset and let AutoFitHelper scale the
            // single-line amount between 10 and 40 dip.
            AutoFitHelper.create(couponContent.findViewById<KKSingleLineTextView>(R.id.couponAmount)).setMinTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f).setMaxTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f)
        } else {
            // Texts shorter than 4 characters get a fixed unselected size of 40 instead of
            // auto-fit.
            KKTextSpanBuilder.create(vo?.getCouponPriceText())
                    .addSplitCharacter('#')
                    .addFilterChar('#')
                    .setSelectedFontSize(20)
                    .setUnselectedFontSize(40)
                    .applyTo(couponContent.findViewById(R.id.couponAmount))
        }
        // The right button first receives plain text from getCouponDescription, and the spans are
        // applied to it after build.
        val loadNewUserCouponDialog = BaseVipActivityDialog.Builder().setTopBgResId(R.drawable.bg_pay_dialog_use_coupon_top_icon)
                .setTitle(vo?.couponTitle)
                .setContentView(couponContent)
                .setRightBtnText(vo?.getCouponDescription())
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // When TeenageAspect.isClickAllowed returns true, the handler returns
                        // before tracking and before clickBtn. Otherwise the callback runs between
                        // the before and after tracking hooks.
                        if (TeenageAspect.isClickAllowed(v)) {
                            return
                        }
                        TrackAspect.onViewClickBefore(v)
                        clickBtn.invoke(0)
                        TrackAspect.onViewClickAfter(v)
                    }
                })
                .setRightClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (TeenageAspect.isClickAllowed(v)) {
                            return
                        }
                        TrackAspect.onViewClickBefore(v)
                        clickBtn.invoke(1)
                        TrackAspect.onViewClickAfter(v)
                    }
                })
                .setCloseClickListener(object : View.OnClickListener {
                    // The close handler follows the same gate-then-track order as the other two
                    // buttons, but reports code 3.
                    override fun onClick(v: View?) {
                        if (TeenageAspect.isClickAllowed(v)) {
                            return
                        }
                        TrackAspect.onViewClickBefore(v)
                        //点击x
                        clickBtn.invoke(3)
                        TrackAspect.onViewClickAfter(v)
                    }
                })
                .build(dialogStyle, context)
        // The right button is looked up on the built dialog, so this must run after build. The
        // same '#' splitting is used here: selected segments are bold in one color, while
        // unselected segments are 15 size, not bold, struck through and drawn in a second color
        // resource.
        KKTextSpanBuilder.create(vo?.getCouponShortDescription())
                .addSplitCharacter('#')
                .addFilterChar('#')
                .setSelectedTextColor(R.color.color_442509)
                .setBold(true)
                .setUnselectedDeleteLine(true)
                .setUnselectedBold(false)
                .setUnselectedTextColor(R.color.color_99442509)
                .setUnselectedFontSize(15)
                .applyTo(loadNewUserCouponDialog?.findViewById<KKSingleLineTextView>(R.id.dialogRightBtn))
        return loadNewUserCouponDialog
    }

    companion object {}
}
