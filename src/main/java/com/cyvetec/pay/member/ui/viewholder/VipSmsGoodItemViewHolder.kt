/*
 * Renders one purchasable member good as a selectable card and reports taps on it through
 * EventBus. renderGood fills in the title, price, renewal text, original-price line and banner
 * image. Each optional view is shown or hidden on every bind, so a recycled holder keeps nothing
 * from its last good. onBindGood marks the card at the selected position with a border and a
 * different background. onClick tracks the tap by list slot and posts a VipGoodSelectEvent
 * carrying this holder's position and the good's id.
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
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.event.VipGoodSelectEvent
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.UIHelperUtil
import org.greenrobot.eventbus.EventBus

class VipSmsGoodItemViewHolder(parent: ViewGroup, viewType: Int) :
    BaseVipGoodViewHolder(parent, viewType), View.OnClickListener {
    init {
        itemView.findViewById<RelativeLayout>(R.id.goodLayout).setOnClickListener(this)
    }

    override fun renderGood(good: MemberRechargeGood?) {
        // A null good leaves every view as it was from the previous bind.
        good ?: return
        itemView.findViewById<TextView>(R.id.goodTitle).text = good.title
        itemView.findViewById<TextView>(R.id.currentPayment).text = good.realPrice

        if (!TextUtils.isEmpty(good.renewTitle)) {
            itemView.findViewById<TextView>(R.id.goodDesc).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.goodDesc).text = good.renewTitle
        } else {
            itemView.findViewById<TextView>(R.id.goodDesc).visibility = View.GONE
        }
        // With an activity, the original-price line shows the struck-through mark price only for
        // discounts. Without one, it shows desc as plain text.
        if (good.isActivityExsit()) {
            if (good.isDiscount()) {
                itemView.findViewById<TextView>(R.id.originPayment).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.originPayment).text =
                    UIUtil.getFormattedString(R.string.sms_pay_rmb_value, good.markPrice)
                // OR-ing in the flag keeps any paint flags that are already set and adds only the
                // strike-through.
                itemView.findViewById<TextView>(R.id.originPayment).paintFlags =
                    itemView.findViewById<TextView>(R.id.originPayment).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                itemView.findViewById<TextView>(R.id.originPayment).visibility = View.GONE
            }
        } else {
            if (!TextUtils.isEmpty(good.desc)) {
                itemView.findViewById<TextView>(R.id.originPayment).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.originPayment).text = good.desc
                // The strike-through flag is cleared here because a recycled view may still carry
                // it from an earlier discounted good.
                itemView.findViewById<TextView>(R.id.originPayment).paintFlags =
                    itemView.findViewById<TextView>(R.id.originPayment).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                itemView.findViewById<TextView>(R.id.originPayment).visibility = View.GONE
            }
        }
        // The banner image is shown only when imageInfo exists and its banner is non-empty. A null
        // imageInfo hides the image.
        if (!TextUtils.isEmpty(good.imageInfo?.banner)) {
            itemView.findViewById<KKSimpleDraweeView>(R.id.bannerImage).visibility = View.VISIBLE
            UIHelperUtil.loadImage(
                good.imageInfo?.banner,
                itemView.findViewById<KKSimpleDraweeView>(R.id.bannerImage),
                null
            )
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.bannerImage).visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }

        TrackAspect.onViewClickBefore(view)

        when (view.id) {
            R.id.goodLayout -> {
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName(UIUtil.getStringById(when (adapterPosition) {
                        0 -> R.string.track_good_1
                        1 -> R.string.track_good_2
                        else -> R.string.track_good_3
                    }))
                    .setPage("BeMembership")
                    .track(context)
                // The event sends the constant 2 with the holder's position. The id is 0L when no
                // good is held.
                EventBus.getDefault()
                    .post(VipGoodSelectEvent(2, adapterPosition, good?.id ?: 0L))
            }
        }

        TrackAspect.onViewClickAfter(view)
    }

    override fun onBindGood(good: MemberRechargeGood?, position: Int) {
        // The holder is highlighted only when the selected position equals its own adapter
        // position. Every other card gets the border hidden and the second background.
        if (position == adapterPosition) {
            itemView.findViewById<ImageView>(R.id.bgBorder).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.goodLayout).background =
                UIUtil.getDrawableById(R.drawable.bg_vip_good_item_1)
        } else {
            itemView.findViewById<ImageView>(R.id.bgBorder).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.goodLayout).background =
                UIUtil.getDrawableById(R.drawable.bg_vip_good_item_2)
        }
    }
}
