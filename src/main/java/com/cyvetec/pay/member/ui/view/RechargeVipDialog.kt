/*
 * Shows a full-screen membership prompt built from a MemberPopupEvent and routes its pay button to
 * a recharge flow or a web page. The init block fills the title, tips, button text and header
 * style from the event, then wires the close and pay buttons. A null event falls back to the
 * default texts and the non-zero-count header style. The member center and pay callback are read
 * only on a pay click or in show(), so setMemberCenter and setPayCallback must be called before
 * then to take effect.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPxInt
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.businessbase.util.valueOrDefault
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.ui.KKSingleLineTextView
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.navigation.model.VipExtraInfo
import com.cyvetec.pay.comic.event.GiftAssignFailedEvent
import com.cyvetec.pay.comic.event.MemberPopupEvent
import com.cyvetec.pay.ext.WebUrlConfigManager
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam
import com.cyvetec.pay.tripartie.param.PaySource
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.textColor

/**
 * 会员弹框
 */
class RechargeVipDialog(context: Context, val event: MemberPopupEvent?) :
    BaseDialog(context, R.style.DialogFullscreen) {

    /**
     * Copied from event.price and read on a pay click: 43 and 18 each choose a destination, while
     * any other value, including null, only dismisses and invokes the pay callback.
     */
    private var popupType: Int? = null

    /**
     * Supplies the trigger page fallback, channel, category, end time and center type for the pay
     * action, and the member data for the visit track. It stays null unless setMemberCenter is
     * called; the pay handler then falls back to empty text, null or 0, and the track receives
     * null.
     */
    private var memberCenter: LaunchMemberCenter? = null

    fun setMemberCenter(memberCenter: LaunchMemberCenter?) {
        this.memberCenter = memberCenter
    }

    init {
        setContentView(R.layout.pay_dialog_recharge_vip_a)

        bindPopupData()
        bindClickListeners()
    }

    private var payCallback: (() -> Unit)? = null

    fun setPayCallback(payCallback: (() -> Unit)?) {
        this.payCallback = payCallback
    }

    private fun bindPopupData() {
        popupType = event?.price
        val params = findViewById<ImageView>(R.id.dialogTopBgImg).layoutParams as? RelativeLayout.LayoutParams
        // A count of exactly 0 gets the free header with a -36dp bottom margin, and the title and
        // tips colors swap; a null event or any other count gets the expiry header with no margin.
        if (event?.count == 0) {
            findViewById<ImageView>(R.id.dialogTopBgImg).background = UIUtil.getDrawableById(R.drawable.bg_pay_dialog_free)
            params?.bottomMargin = (-36).dpToPxInt()
            findViewById<KKSingleLineTextView>(R.id.dialogTitle).textColor = UIUtil.getColorById(R.color.color_FF333333)
            findViewById<KKTextView>(R.id.dialogTips).textColor = UIUtil.getColorById(R.color.color_ffff751a)
        } else {
            findViewById<ImageView>(R.id.dialogTopBgImg).background = UIUtil.getDrawableById(R.drawable.ic_pay_dialog_vip_expire_top)
            params?.bottomMargin = 0.dpToPxInt()
            findViewById<KKSingleLineTextView>(R.id.dialogTitle).textColor = UIUtil.getColorById(R.color.color_ffff751a)
            findViewById<KKTextView>(R.id.dialogTips).textColor = UIUtil.getColorById(R.color.color_FF333333)
        }
        params?.let { findViewById<ImageView>(R.id.dialogTopBgImg).layoutParams = it }
        if (TextUtils.isEmpty(event?.title)) {
            findViewById<KKSingleLineTextView>(R.id.dialogTitle).text = "开通会员"
        } else {
            findViewById<KKSingleLineTextView>(R.id.dialogTitle).text = event?.title
        }
        if (TextUtils.isEmpty(event?.content)) {
            findViewById<KKTextView>(R.id.dialogTips).text = "您还不是会员，现在开通来领取会员专属福利吧！"
        } else {
            findViewById<KKTextView>(R.id.dialogTips).text = event?.content
        }
        if (TextUtils.isEmpty(event?.buttonText)) {
            findViewById<TextView>(R.id.payButtonText).text = "立即开通"
            findViewById<TextView>(R.id.payButtonIcon).visibility = View.GONE
        } else {
            // Non-empty button text goes through the span builder with '#' as both the split and
            // the filtered character, and color_FF0650 as the selected text color.
            KKTextSpanBuilder.create(event?.buttonText)
                .addSplitCharacter('#')
                .addFilterChar('#')
                .setSelectedTextColor(R.color.color_FF0650)
                .applyTo(findViewById<TextView>(R.id.payButtonText))
        }
        // Runs after the button-text branch, so a non-empty subtitle shows the icon even when the
        // default button text hid it.
        findViewById<TextView>(R.id.payButtonIcon).text = event?.subtitle
        findViewById<TextView>(R.id.payButtonIcon).visibility =
                if (TextUtils.isEmpty(event?.subtitle)) View.GONE else View.VISIBLE
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.dialogCloseIcon).setOnClickListener {
            // Closing without paying posts GiftAssignFailedEvent on the default EventBus for its
            // subscribers before the dialog goes away.
            EventBus.getDefault().post(GiftAssignFailedEvent())
            dismiss()
        }
        findViewById<LinearLayout>(R.id.payBtnLayout).setOnClickListener {
            // The dialog is dismissed before navigating, and payCallback runs after the chosen
            // launch in every branch.
            dismiss()
            when (popupType) {
                43 -> {
                    val navAction = event?.memberNavAction
                    // A nav action from the event takes priority; otherwise a recharge page is
                    // launched directly with the same channel, category, end time, pay source and
                    // center type.
                    if (navAction != null) {
                        // The builder starts with the trigger page falling back to the member
                        // name, and the same extra is put again below with a fixed fallback label.
                        val actionHandler =
                            NavActionHandler.Builder(context, navAction as INavAction)
                                .putExtra("nav_action_triggerPage", event?.source.valueOrDefault(memberCenter?.getMemberName() ?: ""))
                                .putExtra("nav_action_entrance", "")
                        val vipExtraInfo = VipExtraInfo()
                        vipExtraInfo.vipSource = MemberCenterActionHelper.getVipSource()
                        actionHandler
                            .putExtra("nav_action_topicId", memberCenter?.endTime ?: 0L)
                            .putExtra("nav_action_triggerPage", event?.source.valueOrDefault("会员开通支付弹窗"))
                            .putExtra("nav_action_topicName", memberCenter?.channel)
                            .putExtra("nav_action_comicName", memberCenter?.category)
                            .putExtra("nav_action_paySource", PaySource.defaultSource())
                        // Center type becomes the recharge type, or 0 without a member center, and
                        // the extra info is passed as a Parcelable extra before execute() runs the
                        // action.
                        vipExtraInfo.setRechargeType(memberCenter?.centerType ?: 0)
                        actionHandler.putExtra("nav_action_vipExtraInfo", vipExtraInfo as Parcelable).execute()
                    } else {
                        LaunchVipRecharge.CREATOR.createEmpty().withTitle("")
                            .withCategory(memberCenter?.category)
                            .withChannel(memberCenter?.channel)
                            .withEndTime(memberCenter?.endTime ?: 0L)
                            .withPaySource(PaySource.defaultSource())
                            .withMemberName(event?.source.valueOrDefault("会员开通支付弹窗"))
                            .withMemberType(memberCenter?.centerType ?: 0)
                            .onLaunchEnd(context)
                    }
                }
                18 ->
                    KKWebAgentManager.instance.launch(context,
                            LaunchHybrid.create(WebUrlConfigManager.getVipGradeUrl()))
            }
            payCallback?.invoke()
        }
    }

    override fun show() {
        // Tracking runs after super.show() and is tagged with the same label the pay branch uses
        // as its fallback; memberCenter is passed as it stands, so it is null unless set earlier.
        super.show()
        val memberCenterParam = MemberCenterTrackParam().apply {
            sourceTag = "会员开通支付弹窗"
        }
        MemberTrack.trackVisitMembershipCenter(context, memberCenter, memberCenterParam)
    }
}
