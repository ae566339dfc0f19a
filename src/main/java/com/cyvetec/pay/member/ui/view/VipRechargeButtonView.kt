/*
 * Provides the bottom pay button of the VIP recharge page as a LinearLayout that is also its own
 * click listener. On creation it inflates its layout and sets a default open or renew label from
 * the user's VIP info. initButtonText then stores the delegate, chooses the buy action from
 * goodsType, and styles the label from the server's button name or from local rules, adding a
 * price span when a coupon is selected. A click always sends a tracking event and then runs the
 * chosen action, so before initButtonText a click is only tracked.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.pay.member.intf.PayActionDelegate
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.KKVipManager
import java.text.MessageFormat
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.textColor

class VipRechargeButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * The payAction lambdas read this field when invoked, not when created, so replacing the
     * delegate changes which delegate receives onBuyClick.
     */
    var payActionDelegate: PayActionDelegate? = null
    /**
     * Stays null until initButtonText sees goodsType 1 or 2.
     */
    var payAction: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.listitem_vip_recharge_bottom_button_view, this)
        val userVipInfo = KKVipManager.getUserVipInfo2(context)

        setOnClickListener(this)
        // 给按钮添加默认文案
        findViewById<TextView>(R.id.memberOpenView)?.text = if (userVipInfo?.hasChargeRecord ?: false && (userVipInfo?.remainedDays ?: 0) > 0) {
            "立即续费"
        } else {
            "立即开通"
        }
    }

    /**
     * 获取按钮文案
     */
    fun getText(): String? {
        return findViewById<TextView>(R.id.memberOpenView)?.text?.toString()
    }

    /**
     * 初始化支付按钮文案
     */
    fun initButtonText(delegate: PayActionDelegate?) {
        this.payActionDelegate = delegate
        // goodsType 1 maps to onBuyClick(0) and 2 to onBuyClick(1). Any other value, or a null
        // delegate, keeps whatever action was set before.
        when (delegate?.goodsType) {
            1 -> {
                payAction = {
                    payActionDelegate?.onBuyClick(0)
                }
            }
            2 -> {
                payAction = {
                    payActionDelegate?.onBuyClick(1)
                }
            }
        }

        val userVipInfo = KKVipManager.getUserVipInfo2(context)

        // getOrNull yields null when delegate.position is outside goods, which sends the label to
        // the default branch.
        val good = delegate?.goods?.getOrNull(delegate.position)
        val recharge = delegate?.recharge

        // 优先处理服务器的配置
        if (!TextUtils.isEmpty(good?.wordsInfo?.btnName)) {
            // 服务器有配置直接显示
            findViewById<TextView>(R.id.memberOpenView)?.backgroundResource = R.drawable.btn_open_free
            findViewById<TextView>(R.id.memberOpenView)?.text = good?.wordsInfo?.btnName
            findViewById<TextView>(R.id.memberOpenView)?.typeface = Typeface.DEFAULT_BOLD
            findViewById<TextView>(R.id.memberOpenView)?.textColor = UIUtil.getColorById(R.color.color_FFFFFFFF)
        } else {
            // 服务器没有配置，显示默认
            findViewById<TextView>(R.id.memberOpenView)?.textColor = UIUtil.getColorById(R.color.color_442509)
            findViewById<TextView>(R.id.memberOpenView)?.text = if (userVipInfo?.hasChargeRecord ?: false && (userVipInfo?.remainedDays ?: 0) > 0) {
                "立即续费"
            } else {
                "立即开通"
            }

            // 服务器没有配置，根据前端逻辑
            findViewById<TextView>(R.id.memberOpenView)?.backgroundResource =
                if (good?.isAutoContinue() == true && recharge?.autoContinueStatus == false) {
                    R.drawable.btn_pay_disable
                } else {
                    R.drawable.btn_open_big
                }
        }
        // 设置按钮价格
        if (TextUtils.isEmpty(good?.wordsInfo?.btnName) && good?.selectedCoupon != null) {
            // 服务器没有配置文案且选中了优惠券的情况
            applyPriceSpan(good)
        }
    }


    fun applyPriceSpan(good: MemberRechargeGood?) {
        var value = MessageFormat.format(
            "@立即支付@ #¥{0}#",
            good?.getRealPriceMinusCoupon(good.selectedCoupon?.amount ?: 0) ?: "")
        // The crossed-out price without the coupon is appended only when hasCurrentCoupon is true.
        if (good?.hasCurrentCoupon() == true) {
            value += MessageFormat.format("\$¥{0}\$", good.showNoCouponRealPrice())
        }
        // Each marker character is paired with a style: bold dark text for the pay words and the
        // real price, and a smaller, lighter, struck-through style for the original price.
        KKTextSpanBuilder.addPattern(value)
            // 给立即支付这几个字单独处理
            .addSplitCharacter('@').addFilterChar('@').setSelectedTextColor(R.color.color_442509).setBold(true)
            // 给真实价格添加样式
            .addSplitCharacter('#').addFilterChar('#').setSelectedTextColor(R.color.color_442509).setBold(true)
            // 未用券的原价加删除线
            .addSplitCharacter('\$').addFilterChar('\$').setSelectedTextColor(R.color.color_66442509).setSelectedFontSize(15).setSelectDeleteLine(true).setBold(false)
            .applyTo(findViewById<TextView>(R.id.memberOpenView))
    }

    /**
     * The event records the label text at click time, falling back to "立即开通" when the TextView or
     * its text is missing.
     */
    override fun onClick(v: View?) {
        // 点击埋点
        MemberTrack.TrackMemberClickBuilder.create()
            .setPage("BeMembership")
            .setHuaWeiLogIn(MemberDataContainer.topRechargeActivity?.isHuaWeiLogIn() ?: false)
            .setButtonName(findViewById<TextView>(R.id.memberOpenView)?.text?.toString() ?: "立即开通").track(context)
        // With no action chosen yet, the click stops after tracking.
        payAction?.invoke()
    }

    companion object {}
}
