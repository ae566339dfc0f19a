/*
 * Renders one VIP recharge product card and reports taps on it. renderGood fills the title, the
 * price, a struck-through original price, the banner and icon images, and a tip line from a
 * MemberRechargeGood. onBindGood then styles the card by comparing the passed position with the
 * holder's adapterPosition, and it toggles the award bubble. A tap on goodLayout records a click
 * event whose button name depends on the row. It then posts a VipGoodSelectEvent on the default
 * EventBus with that row and the good's id, so whichever subscriber receives the event reacts to
 * the choice.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.event.VipGoodSelectEvent
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.utils.UIHelperUtil

import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.textColor

class VipGoodItemViewHolder(parent: ViewGroup, viewType: Int) : BaseVipGoodViewHolder(parent, viewType), View.OnClickListener {

    init {
        // Only goodLayout is given this listener, and onClick ignores every other view id.
        itemView.findViewById<RelativeLayout>(R.id.goodLayout).setOnClickListener(this)
    }

    override fun renderGood(good: MemberRechargeGood?) {
        itemView.findViewById<TextView>(R.id.goodTitle).text = good?.title
        // The no-coupon price is the default current price, and the coupon branch below overwrites
        // it with realPrice.
        itemView.findViewById<TextView>(R.id.currentPayment).text = good?.showNoCouponRealPrice()
        // An original price is shown only while an activity exists. A coupon takes priority over a
        // discount, and a discount needs a non-empty markPrice. For example, a good with a coupon
        // shows realPrice, with its no-coupon price struck through beside it.
        if (good?.isActivityExsit() == true) {
            when {
                good.hasCurrentCoupon() -> {
                    itemView.findViewById<TextView>(R.id.originPayment).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.currentPayment).text = good.realPrice
                    itemView.findViewById<TextView>(R.id.originPayment).text = UIUtil.getFormattedString(R.string.sms_pay_rmb_value, good.showNoCouponRealPrice())
                    // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the TextView's other paint flags.
                    itemView.findViewById<TextView>(R.id.originPayment).paintFlags = itemView.findViewById<TextView>(R.id.originPayment).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                good.isDiscount() && !TextUtils.isEmpty(good.markPrice) -> {
                    itemView.findViewById<TextView>(R.id.originPayment).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.originPayment).text = UIUtil.getFormattedString(R.string.sms_pay_rmb_value, good.markPrice)
                    itemView.findViewById<TextView>(R.id.originPayment).paintFlags = itemView.findViewById<TextView>(R.id.originPayment).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
                else -> itemView.findViewById<TextView>(R.id.originPayment).visibility = View.GONE
            }
        } else {
            // GONE removes the original price from the layout when the good has no activity.
            itemView.findViewById<TextView>(R.id.originPayment).visibility = View.GONE
        }
        // A null good or an empty banner URL hides btnBuy, because the safe-call chain yields null
        // and TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(good?.imageInfo?.banner)) {
            itemView.findViewById<KKSimpleDraweeView>(R.id.btnBuy).visibility = View.VISIBLE
            UIHelperUtil.loadImage(good?.imageInfo?.banner, itemView.findViewById<KKSimpleDraweeView>(R.id.btnBuy), null)
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.btnBuy).visibility = View.GONE
        }
        if (!TextUtils.isEmpty(good?.imageInfo?.icon)) {
            itemView.findViewById<KKSimpleDraweeView>(R.id.topIcon).visibility = View.VISIBLE
            UIHelperUtil.loadImage(good?.imageInfo?.icon, itemView.findViewById<KKSimpleDraweeView>(R.id.topIcon), null)
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.topIcon).visibility = View.GONE
        }
        // The tip line shows the applied coupon amount on an orange style when a coupon exists.
        // Otherwise it shows discountTips, or desc when discountTips is empty, on a grey style.
        // For example, an empty discountTips with desc "x" shows "x".
        if (good != null && good.hasCurrentCoupon()) {
            itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).text = good.selectedCoupon?.formatAmountCompact("已抵扣¥")
            itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).textColor = UIUtil.getColorById(R.color.color_FFFF4F00)
            itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).backgroundResource = R.drawable.vip_listitem_coupon_tips_bg
        } else {
            when {
                // INVISIBLE rather than GONE keeps the tip row's space when there is no text to
                // show.
                TextUtils.isEmpty(good?.wordsInfo?.discountTips) && TextUtils.isEmpty(good?.desc) -> itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).visibility = View.INVISIBLE
                else -> {
                    itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).text = good?.wordsInfo?.discountTips
                    if (TextUtils.isEmpty(good?.wordsInfo?.discountTips)) {
                        itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).text = good?.desc
                    }
                    itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).textColor = UIUtil.getColorById(R.color.color_999999)
                    itemView.findViewById<TextView>(R.id.coupon_or_discount_tips).backgroundResource = R.drawable.vip_listitem_discount_tip_bg
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id != R.id.goodLayout) return
        MemberTrack.TrackMemberClickBuilder
                .create()
                .setButtonName(
                    UIUtil.getStringById(
                        when (adapterPosition) {
                            0 -> R.string.track_good_1
                            1 -> R.string.track_good_2
                            else -> R.string.track_good_3
                        }
                    )
                )
                .setPage("BeMembership")
                .track(context)
        // The good's id is sent, or 0L when there is no good.
        EventBus.getDefault().post(VipGoodSelectEvent(1, adapterPosition, good?.id
                ?: 0L))
    }
    override fun onBindGood(good: MemberRechargeGood?, position: Int) {
        LogUtils.trace("AwardInfo", "good: $good, good?.info: ${good?.awardInfo != null}, position: $position, adapterPosition: $adapterPosition, itemView: $itemView")
        when {
            // The bubble is GONE unless the good needs the arrow. When it does, it is VISIBLE on
            // the row whose adapterPosition equals the passed position and INVISIBLE elsewhere,
            // which keeps its space.
            good?.needShowArrow()==true -> itemView.findViewById<KKSimpleDraweeView>(R.id.awardBubble).visibility = if (position == adapterPosition) View.VISIBLE else View.INVISIBLE
            else -> itemView.findViewById<KKSimpleDraweeView>(R.id.awardBubble).visibility = View.GONE
        }
        // A reused holder must be fully restyled each time. For example, with position 1 passed,
        // the holder at adapterPosition 1 gets the border and bg_vip_good_item_1, while the others
        // lose the border and get bg_vip_good_item_2.
        if (position == adapterPosition) {
            itemView.findViewById<ImageView>(R.id.bgBorder).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.goodLayout).background = UIUtil.getDrawableById(R.drawable.bg_vip_good_item_1)
        } else {
            itemView.findViewById<ImageView>(R.id.bgBorder).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.goodLayout).background = UIUtil.getDrawableById(R.drawable.bg_vip_good_item_2)
        }

    }
}
