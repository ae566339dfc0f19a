/*
 * Feeds a list of VIP banner models to a view switcher, using one inflated tips row per banner.
 * The switcher calls createView to make a row and bindView to fill it. The instance bindView only
 * forwards to the companion version with the adapter's context, so the same binding also works
 * without an adapter instance. Binding reports a visit once per model, then sets the button text,
 * the animated icon and a '#'-styled title. It also wires the row's bottom layout to click
 * tracking, followed by opening the member center.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.viewswitcher.ViewSwitcherAdapter
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class TipsGiftAdapter(
    private val context: Context,
    private val bannerList: List<VipBannerModel>?
) : ViewSwitcherAdapter<VipBannerModel> {

    /**
     * A null banner list counts as empty, so the switcher gets 0 instead of failing.
     */
    override fun getCount(): Int {
        return bannerList?.size ?: 0
    }

    /**
     * getOrNull returns null for a null list or an out-of-range position instead of throwing.
     */
    override fun getItem(position: Int): VipBannerModel? {
        return bannerList?.getOrNull(position)
    }

    override fun createView(): View {
        // Inflating with a null parent drops the layout root's own layout params, so the switcher
        // decides how the row is sized.
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.listitem_member_assign_tips_layout, null,
        )
        return inflate
    }

    override fun bindView(view: View?, item: VipBannerModel?) {
        bindView(view, item, context)
    }

    companion object {
        fun bindView(
            view: View?,
            banner: VipBannerModel?,
            context: Context?,
        ) {
            val model = banner

            val assignBottomLayout = view?.findViewById<ViewGroup>(R.id.assignBottomLayout)
            // The model's selected flag marks that its visit was already reported. Setting it
            // after tracking keeps a rebind of the same model from reporting again, and the flag
            // lives on the shared model, not on the view.
            if (null != model && !model.isSelected()) {

                val interacter = MemberDataContainer.topDelegate
                // Without a top delegate the visit is not reported, but the model is still marked
                // selected below, so it will not be reported later either.
                if (null != interacter) {
                    interacter.trackVisitMember(MemberCenterTrackParam().apply {
                        sourceId = model.bannerTypeName
                            ?: VipTriggerItemConstants.getTipsGiftName()
                        pageTitle = model.getUsageTip()
                        position = model.title
                    })
                }
                model.setSelected(true)
            }

            // Falls back to a fixed label when the banner has no button text or there is no
            // banner.
            view?.findViewById<TextView>(R.id.getIcon)?.let {
                it.text = model?.buttonText ?: "点击领取~"
            }

            view?.findViewById<KKSimpleDraweeView>(R.id.imageIcon)?.let {

                KKGifPlayer.with(context).load(model?.pic).playPolicy(PlayPolicy.Auto_Always).into(it)
            }

            bindTitle(view?.findViewById(R.id.assignTitle), model?.mainText)
            assignBottomLayout?.setOnClickListener {
                // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
                // tracking or navigation happens.
                if (TeenageAspect.isClickAllowed(it)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(it)
                // The click is recorded before navigation starts, and the button name joins
                // buttonText and mainText into one string.
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName("${model?.buttonText}${model?.mainText}")
                    .setItemName(
                        model?.bannerTypeName
                            ?: VipTriggerItemConstants.getTipsGiftName()
                    )
                    .setNoticeType(model?.getUsageTip())
                    .setActivityName(model?.title)
                    .track()

                // Tracking and navigation use the same fallback to the tips gift name when the
                // banner has no type name, so both report the same business key.
                MemberCenterActionHelper.openMemberCenter(
                    context = context,
                    navActionModel = model?.actionTarget,
                    triggerPage = "MembershipCenter",
                    sourceDetail = model?.getUsageTip(), entrance = model?.title,
                    businessKey = model?.bannerTypeName
                        ?: VipTriggerItemConstants.getTipsGiftName(),
                    userInfoKey = model?.title
                )
                // Closes the bracket opened by onViewClickBefore; both calls are skipped together
                // when the click is dropped early.
                TrackAspect.onViewClickAfter(it)
            }
        }

        /**
         * mainText goes to KKTextSpanBuilder with '#' as both the split and the filter character,
         * plus a selected and an unselected color. A null view or content is passed through as it
         * is.
         */
        private fun bindTitle(view: TextView?, content: String?) {
            KKTextSpanBuilder.create(content)
                .addSplitCharacter('#')
                .addFilterChar('#')
                .setSelectedTextColor(R.color.color_FFFF4F00)
                .setUnselectedTextColor(R.color.color_FF333333).applyTo(view)
        }


    }

}
