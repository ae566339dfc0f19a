package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.pay.comic.event.UnReadMsgClickEvent
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus

/**
 * 会员中心未读消息卡片（banner type 3）：点击按钮跳转，点击或关闭后标记为已读
 */
class UnReadMsgViewHolder(parent: ViewGroup, resId: Int) : BaseViewHolder<VipBannerModel>(parent, resId),
    View.OnClickListener {

    /**
     * The button and the close icon share onClick: only the button opens the target, both mark the
     * message read.
     */
    init {
        itemView.findViewById<View>(R.id.memberCardExpireBtn).setOnClickListener(this)
        itemView.findViewById<View>(R.id.memberCardExpireClose).setOnClickListener(this)
    }

    override fun bindData() {
        itemView.findViewById<TextView>(R.id.memberCardExpireTitle).text = data.title
        itemView.findViewById<TextView>(R.id.memberCardExpireContent).text = data.content
        itemView.findViewById<TextView>(R.id.memberCardExpireBtn).text = data.buttonText
        // Visit tracking runs only when a top delegate exists, and again on every bind.
        MemberDataContainer.topDelegate?.apply {
            val trackParam = MemberCenterTrackParam().apply {
                sourceId = data.bannerTypeName
                pageTitle = data.getUsageTip()
                position = data.title
            }
            trackVisitMember(trackParam)
        }
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        // The before and after hooks bracket the whole handler, so a return added between them
        // would skip the after hook.
        TrackAspect.onViewClickBefore(v)
        val model = data
        // A holder without data opens nothing and posts no read event.
        if (model != null) {
            if (v?.id == R.id.memberCardExpireBtn) {
                MemberCenterActionHelper.openMemberCenter(context, model.actionTarget, "MembershipCenter")
                MemberTrack.TrackMemberClickBuilder.create()
                    .setPage("MembershipCenter")
                    .setButtonName(model.buttonText)
                    .setItemName(model.bannerTypeName)
                    .setNoticeType(model.getUsageTip())
                    .setActivityName(model.title)
                    .track(itemView.context)
            }
            // The message counts as read once it is opened or closed; the adapter hides it.
            EventBus.getDefault().post(UnReadMsgClickEvent(model.id.toInt()))
        }
        TrackAspect.onViewClickAfter(v)
    }
}
