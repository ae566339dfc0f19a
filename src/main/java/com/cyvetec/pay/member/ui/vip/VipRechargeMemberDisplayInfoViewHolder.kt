/*
 * Renders the promotional display block of the delegate's current good and wires its button to
 * select another good in the same list. bindDisplayInfo fills the icon, highlighted title,
 * subtitle, bubble and price text, then finds the good whose id matches the display's goodId. The
 * price line can show the price gap between that target good and the current one. A click posts a
 * VipGoodSelectEvent of type 1 for subscribers to switch the selection. Showing the block sends a
 * visit track event, and a click that finds a target sends a click track event.
 */
package com.cyvetec.pay.member.ui.vip

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.standardizedbutton.KKButton
import com.cyvetec.pay.comic.event.VipGoodSelectEvent
import com.cyvetec.pay.member.intf.PayActionDelegate
import com.cyvetec.pay.member.model.MemberDisplayInfo
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.util.MoneyUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus

/**
 * 支付配置动态展示
 */
class VipRechargeMemberDisplayInfoViewHolder(itemView: View, private val actionDelegate: PayActionDelegate?) :
    RecyclerView.ViewHolder(itemView) {

    fun bindDisplayInfo() {
        val position = actionDelegate?.position ?: 0
        val goodList = actionDelegate?.recharge?.allGoodList
        val displayInfo = goodList?.getOrNull(position)?.displayInfo
        // Only a non-null display that is not a VIP type hides the item. A null display falls
        // through, so the item is shown with a null icon, null texts and a null goodId.
        if (displayInfo != null && !displayInfo.isVipType) {
            itemView.visibility = View.GONE
            return
        }
        trackDisplayInfo(displayInfo)
        itemView.visibility = View.VISIBLE
        KKImageRequestBuilder.create()
            .setUriFromString(displayInfo?.icon)
            .setWidthOption(ImageWidth.QUARTER_SCREEN)
            .display(itemView.findViewById<KKSimpleDraweeView>(R.id.icon))

        // The title uses '#' as both the split and the filtered character, and the builder is
        // given the highlight color.
        KKTextSpanBuilder
            .create(displayInfo?.title)
            .addSplitCharacter('#')
            .addFilterChar('#')
            .setSelectedTextColor(R.color.color_FF4F00)
            .applyTo(itemView.findViewById<TextView>(R.id.title))

        itemView.findViewById<TextView>(R.id.subTitle).text = displayInfo?.subTitle

        // INVISIBLE rather than GONE keeps the bubble's space in the layout when there is no
        // bubble text.
        if (TextUtils.isEmpty(displayInfo?.bubbleText)) {
            itemView.findViewById<TextView>(R.id.upgradeButtonTips).run {
                visibility = View.INVISIBLE
            }
        } else {
            itemView.findViewById<TextView>(R.id.upgradeButtonTips).run {
                visibility = View.VISIBLE
                text = displayInfo?.bubbleText
            }
        }
        val gid = displayInfo?.goodId
        var selectedPosition: Int? = null
        var selectedGood: MemberRechargeGood? = null
        // The scan runs over the whole list without stopping, so with duplicate ids the last match
        // wins. Ids are compared as strings against goodId.
        goodList?.forEachIndexed { index, memberRechargeGood ->
            if (memberRechargeGood.id.toString() == gid) {
                selectedPosition = index
                selectedGood = memberRechargeGood
            }
        }
        val priceText = displayInfo?.priceText
        // Example: a target payRealPrice of 2500 and a current one of 1800 give a gap of 700,
        // which MoneyUtil formats in place of PRICE_GAP. A gap of zero or less hides the price
        // line, and so does a missing target, whose price counts as 0.
        if (priceText != null && priceText.contains("PRICE_GAP")) {
            val selectPrice = selectedGood?.payRealPrice ?: 0L
            val currentPrice = goodList?.getOrNull(position)?.payRealPrice ?: 0L
            val gapValue = (selectPrice - currentPrice).toInt()
            if (gapValue > 0) {
                itemView.findViewById<KKTextView>(R.id.priceInfo).run {
                    visibility = View.VISIBLE
                    text = priceText.replace(
                        "PRICE_GAP",
                        MoneyUtil.formatAmount(gapValue) ?: ""
                    )
                }
            } else {
                itemView.findViewById<KKTextView>(R.id.priceInfo).visibility = View.GONE
            }
        } else {
            // This branch sets the priceInfo text but leaves its visibility as an earlier bind set
            // it.
            itemView.findViewById<KKButton>(R.id.upgradeButton).visibility = View.VISIBLE
            itemView.findViewById<KKTextView>(R.id.priceInfo).text = displayInfo?.priceText
        }
        itemView.findViewById<KKButton>(R.id.upgradeButton).text = displayInfo?.buttonText
        // The listener captures selectedPosition and gid from this bind, and each rebind replaces
        // it.
        itemView.findViewById<KKButton>(R.id.upgradeButton).setOnClickListener {
            // When isClickAllowed returns true, the click returns here with no tracking and no
            // event.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            // Nothing is posted or tracked when no good matched goodId. A goodId that is not
            // numeric is sent as 0.
            if (selectedPosition != null) {
                EventBus.getDefault().post(
                    VipGoodSelectEvent(
                        1,
                        selectedPosition!!,
                        gid?.toLongOrNull() ?: 0L
                    )
                )
                trackDisplayInfoClick(displayInfo)
            }
            TrackAspect.onViewClickAfter(it)
        }
    }

    /**
     * Builds the visit event the same way as the award holder does, but uses the display info's
     * activity name.
     */
    private fun trackDisplayInfo(info: MemberDisplayInfo?) {
        val context = itemView.context
        val param = MemberDataContainer.topRechargeActivity
            ?.launchVipRecharge
            ?.findMember("BeMembership")
            ?.toRechargeTrackParam()
        param?.itemName = UIUtil.getString(R.string.vip_recharge_display_info)
        param?.activityName = info?.activityName
        MemberTrack.trackVisitMembershipCenter(
            context,
            param
        )
    }


    /**
     * The button name is a formatted string that joins the display-info label and the button text.
     */
    private fun trackDisplayInfoClick(info: MemberDisplayInfo?) {
        MemberTrack.TrackMemberClickBuilder.create()
            .setPage("BeMembership")
            .setItemName(UIUtil.getString(R.string.vip_recharge_display_info))
            .setActivityName(info?.activityName)
            .setButtonName(
                UIUtil.getFormattedString(
                    R.string.vip_recharge_display_info_button,
                    UIUtil.getString(R.string.vip_recharge_display_info),
                    info?.buttonText
                )
            )
            .track(itemView.context)
    }
}
