/*
 * Binds one membership gift row: a looping icon, an optional tip image, a '#'-marked title, a
 * description and one of three buttons. The button shown depends on whether the gift can be
 * claimed and whether it is a new-gift type. bindData fills the shared views, then hands off to
 * renderGiftState, which picks the visible button and rewrites the title and description. A tap on
 * any button reads that button's current text, runs claimGift and then trackGiftClick. claimGift
 * either opens a selection dialog for gifts with sub-items or calls GiftAssignPresent, whose two
 * callbacks lock and then unlock the matching button around the request.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.UserVipGiftInfo
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.base.BaseActivity
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.pay.comic.event.AssignItemClickEvent
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.present.GiftAssignPresent
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.fragment.GiftAssignDialogFragment
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.UIHelperUtil
import org.greenrobot.eventbus.EventBus

class AssignItemViewHolder(parent: ViewGroup, layoutId: Int) :
    BaseViewHolder<UserVipGiftInfo>(parent, layoutId),
    View.OnClickListener {

    /**
     * All three buttons share this holder as their listener, and onClick tells them apart by view
     * id.
     */
    init {
        itemView.findViewById<TextView>(R.id.btn_get_gift).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.btn_not_gift).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.btn_new_gift).setOnClickListener(this)
    }

    override fun bindData() {
        val requestBuilder = KKGifPlayer.with(context)
            .setUrl(data?.icon)
            .setPlayPolicy(PlayPolicy.Auto_Always)
        requestBuilder.into(itemView.findViewById(R.id.assign_icon))

        // The tip image is set to GONE when imageUrl is null or empty, so a reused row does not
        // keep the previous item's tip.
        if (TextUtils.isEmpty(data?.imageUrl)) {
            itemView.findViewById<KKSimpleDraweeView>(R.id.tipIcon).visibility = View.GONE
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.tipIcon).visibility = View.VISIBLE
            UIHelperUtil.loadImage(data?.imageUrl, itemView.findViewById(R.id.tipIcon), null)
        }

        // renderGiftState sets the title and description again in both branches, so for a gift
        // that cannot be claimed the assigned title and subtitle are what end up shown.
        highlightTitle(data?.title)
        itemView.findViewById<TextView>(R.id.gift_desc).text = data?.description
        //根据状态展示不同的按钮
        renderGiftState(data)
    }

    /**
     * A null info counts as not claimable, so it falls to the else branch and the button, title
     * and description get null texts.
     */
    private fun renderGiftState(info: UserVipGiftInfo?) {
        // can assign
        // 普通领取按钮场景和新增领取按钮场景，重点区分一下
        if (info?.canAssign() == true) {
            itemView.findViewById<TextView>(R.id.btn_not_gift).visibility = View.GONE
            val isNewGiftType = info.isNewGiftType()
            // Exactly one of btn_new_gift and btn_get_gift is made visible and the other hidden,
            // which matches the button that claimGift later disables by the same isNewGiftType
            // test.
            if (isNewGiftType) {
                itemView.findViewById<TextView>(R.id.btn_new_gift).text = info.buttonText
                itemView.findViewById<TextView>(R.id.btn_new_gift).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.btn_get_gift).visibility = View.GONE
            }
            if (!isNewGiftType) {
                itemView.findViewById<TextView>(R.id.btn_get_gift).text = info.buttonText
                itemView.findViewById<TextView>(R.id.btn_get_gift).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.btn_new_gift).visibility = View.GONE
            }
            highlightTitle(info.title)
            itemView.findViewById<TextView>(R.id.gift_desc).text = info.description
        } else {
            // cant be assign
            itemView.findViewById<TextView>(R.id.btn_new_gift).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.btn_get_gift).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.btn_not_gift).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.btn_not_gift).text = info?.assignedText
            highlightTitle(info?.assignedTitle)
            itemView.findViewById<TextView>(R.id.gift_desc).text = info?.assignedSubTitle
        }
    }

    override fun onClick(v: View?) {
        // Returns without handling or tracking the click when TeenageAspect.isClickAllowed reports
        // true for this view.
        if (TeenageAspect.isClickAllowed(v)) return
        // The before and after track calls bracket the whole dispatch, and the early return above
        // skips both of them.
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.btn_get_gift -> {
                // The label is read once, before claimGift runs, so trackGiftClick still gets the
                // original text even if the start callback has already swapped in the in-progress
                // string.
                itemView.findViewById<TextView>(R.id.btn_get_gift).text.toString().let {
                    claimGift(it)
                    trackGiftClick(it)
                }
            }

            R.id.btn_not_gift -> {
                itemView.findViewById<TextView>(R.id.btn_not_gift).text.toString().let {
                    claimGift(it)
                    trackGiftClick(it)
                }
            }

            R.id.btn_new_gift -> {
                itemView.findViewById<TextView>(R.id.btn_new_gift).text.toString().let {
                    claimGift(it)
                    trackGiftClick(it)
                }
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun claimGift(btnName: String) {
        // Records the click for frequency control first, then posts this row's adapterPosition so
        // that event listeners know which item was tapped.
        VipOperationFrequencyHelper.recordClick(
            data.showTimesType,
            VipCenterBizType.BIZ_TYPE_GIFT.typeValue,
            data.id
        )
        EventBus.getDefault().post(AssignItemClickEvent(adapterPosition))
        //有子单品，进行单品选择全屏弹框
        if (!Utility.isEmpty(data?.subGiftList)) {
            GiftAssignDialogFragment().let {
                it.setGiftInfo(data)
                it.showAllowingStateLoss(context as BaseActivity)
            }
        } else {
            // Built now from the label and title at tap time, so the result track uses these
            // values even if the button text changes while the request runs.
            val fullTitle =
                btnName + itemView.findViewById<TextView>(R.id.gift_title).text.toString()
            GiftAssignPresent.onAssignGiftClick(context, data, { // show the in-progress state on the button
                // The first callback disables only the button of this gift's kind and shows the
                // in-progress string on it, which blocks repeat taps.
                val isNewGiftType = data.isNewGiftType()
                if (isNewGiftType) {
                    itemView.findViewById<TextView>(R.id.btn_new_gift).isClickable = false
                    itemView.findViewById<TextView>(R.id.btn_new_gift).text =
                        UIUtil.getStringById(R.string.member_assign_getting)

                }
                if (!isNewGiftType) {
                    itemView.findViewById<TextView>(R.id.btn_get_gift).isClickable = false
                    itemView.findViewById<TextView>(R.id.btn_get_gift).text =
                        UIUtil.getStringById(R.string.member_assign_getting)
                }
            }, { success ->
                // success not null
                success?.let {
                    // A null result sends no track; true maps to take-success 1 and false to 0,
                    // unlike the -1 that trackGiftClick sends for the tap itself.
                    MemberTrack.TrackMemberClickBuilder.create()
                        .setPage("MembershipCenter")
                        .setButtonName(fullTitle)
                        .setItemName(VipTriggerItemConstants.getRegularGiftName()).setNoticeType(data?.bannerNoticeType)
                        .setActivityName(data?.title).setTakeSuccess(
                            when (it) {
                                true -> 1
                                false -> 0
                            }
                        ).track(context)
                }

                // Whatever the result, the same button chosen by isNewGiftType is made clickable
                // again.
                val isNewGiftType = data.isNewGiftType()
                if (isNewGiftType) {
                    itemView.findViewById<TextView>(R.id.btn_new_gift).isClickable = true
                }

                if (!isNewGiftType) {
                    itemView.findViewById<TextView>(R.id.btn_get_gift).isClickable = true
                }
            })
        }

    }

    /**
     * Tracks the tap itself with take-success -1 and the current title as the activity name; the
     * button name is the label followed by the title, so label "Get" and title "Coupon" give
     * "GetCoupon".
     */
    private fun trackGiftClick(btnName: String) {
        val giftName = itemView.findViewById<TextView>(R.id.gift_title).text.toString()
        val fullTitle = btnName + giftName
        MemberTrack.TrackMemberClickBuilder.create()
            .setPage("MembershipCenter")
            .setButtonName(fullTitle)
            .setTakeSuccess(-1)
            .setItemName(VipTriggerItemConstants.getRegularGiftName())
            .setNoticeType(data?.bannerNoticeType)
            .setActivityName(giftName).track(itemView.context)
    }

    /**
     * Renders the title into gift_title with '#' as both the split and the filter character, using
     * separate selected and unselected colours; a null title is passed to KKTextSpanBuilder as it
     * is.
     */
    private fun highlightTitle(title: String?) {
        KKTextSpanBuilder.create(title)
            .addSplitCharacter('#')
            .addFilterChar('#')
            .setSelectedTextColor(R.color.color_FFFF4F00)
            .setUnselectedTextColor(R.color.color_FF333333)
            .applyTo(itemView.findViewById(R.id.gift_title))
    }
}
