/*
 * Shows one VIP banner picture as an auto-playing animated image and reports its exposure once per
 * model. On a tap it records click frequency, opens the member center and sends a click event. The
 * click listener is set once in init, so a rebind only swaps the data that bindData and onClick
 * read.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.view.ViewGroup

import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.helper.VipCenterBizType
import com.cyvetec.pay.member.helper.VipOperationFrequencyHelper
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class VipBannerViewHolder(parent: ViewGroup, resId: Int) : BaseViewHolder<VipBannerModel>(parent, resId),
    View.OnClickListener {
    init {
        itemView.findViewById<KKSimpleDraweeView>(R.id.vipBanner).setOnClickListener(this)
    }

    override fun bindData() {
        KKGifPlayer.with(context)
            .setUrl(data.pic)
            .setPlayPolicy(PlayPolicy.Auto_Always)
            .into(itemView.findViewById<KKSimpleDraweeView>(R.id.vipBanner))

        // The selected flag lives on the model, so a model that is bound again after scrolling is
        // not reported a second time. The flag is set even when topDelegate is null and nothing
        // was tracked.
        if (!data.isSelected()) {
            MemberDataContainer.topDelegate?.apply {
                val trackParam = MemberCenterTrackParam().apply {
                    // A missing bannerTypeName falls back to the irregular banner name, the same
                    // key that the click path uses below.
                    sourceId = data?.bannerTypeName ?: VipTriggerItemConstants.getIrregularBannerName()
                    pageTitle = data.getUsageTip()
                    position = data.moduleName
                }
                trackVisitMember(trackParam)
            }
            data.setSelected(true)
        }
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        // onViewClickBefore and onViewClickAfter wrap the handling of the click.
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.vipBanner -> {
                // A missing showTimesType or id is recorded as 0, under the old-banner business
                // type.
                VipOperationFrequencyHelper.recordClick(
                    data?.showTimesType ?: 0,
                    VipCenterBizType.BIZ_TYPE_OLD_BANNER.typeValue, data?.id ?: 0)
                // The usage tip, banner type name and module name are passed to openMemberCenter
                // as source detail, business key and user info key. The click event below gets
                // them as notice type, item name and activity name.
                MemberCenterActionHelper.openMemberCenter(
                    context,
                    data.actionTarget, controlLabel, sourceDetail = data?.getUsageTip(),
                    businessKey = data?.bannerTypeName ?: VipTriggerItemConstants.getIrregularBannerName(),
                    userInfoKey = data.moduleName
                )
                MemberTrack.TrackMemberClickBuilder.create()
                    .setPage("MembershipCenter")
                    .setButtonName(UIUtil.getStringById(R.string.track_vip_banner))
                    .setItemName(data?.bannerTypeName ?: VipTriggerItemConstants.getIrregularBannerName())
                    .setNoticeType(data.getUsageTip())
                    .setActivityName(data.moduleName)
                    .track(itemView.context)
            }
        }
        TrackAspect.onViewClickAfter(v)
    }
}
