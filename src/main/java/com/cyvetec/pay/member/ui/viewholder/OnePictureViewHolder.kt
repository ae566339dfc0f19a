/*
 * Shows a single picture carousel in the membership center, sized to the screen width at the
 * banner's picture aspect ratio. bindData stores the Banner and sizes the carousel. It then wires
 * a CommonBannerAdapter over bannerChildren, an indicator, a lifecycle observer from
 * MemberDataContainer.topDelegate, page-change tracking and click handling. Visits are reported
 * through topDelegate.trackVisitMember when a page is selected and when release is called, each
 * time with the banner's bannerTypeName and title; a null topDelegate skips the report.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.ext.openMembershipCenter
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.banner.adapter.CommonBannerAdapter
import com.cyvetec.pay.member.ui.view.banner.indicator.RoundLinesIndicator
import com.cyvetec.pay.member.ui.view.banner.listener.OnBannerListener
import com.cyvetec.pay.member.ui.view.banner.listener.OnPageChangeListener
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

class OnePictureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IViewHolderSelfTrack {

    /**
     * Kept for release, which reads it after bindData to build its tracking parameters.
     */
    private var banner: Banner? = null

    fun bindData(data: Banner?) {
        banner = data
        // Available width is the screen minus 16dp; the same 16dp is added to the final layout
        // height.
        val screenWidth = UIUtil.getScreenWidth(itemView.context) - 16.dp2px()
        data?.let {
            // Non-positive picture sizes fall back to 359 by 97, so the ratio below never divides
            // by zero.
            val picWidth = if (data.picWidth <= 0) {
                359
            } else {
                data.picWidth
            }
            val picHeight = if (data.picHeight <= 0) {
                97
            } else {
                data.picHeight
            }
            // Multiplies before dividing so integer division keeps precision. Example: a 1080px
            // screen at 3x density gives 1032; with the 359x97 fallback, 1032*97/359 = 278, and
            // the layout height becomes 278 + 48 = 326.
            val initHeight = screenWidth * picHeight / picWidth
            LogUtil.logTagged("OnePictureViewHolder", "width:$screenWidth, height:$initHeight")

            itemView.findViewById<com.cyvetec.pay.member.ui.view.banner.Banner>(R.id.oneBanner).apply {
                layoutParams.height = initHeight + 16.dp2px()

            }.setAdapter(
                CommonBannerAdapter(ViewHolderType.MEMBER_CENTER_ONE_BANNER, data.bannerChildren)
            ).setIndicator(RoundLinesIndicator(itemView.context))
                .addBannerLifecycleObserver(MemberDataContainer.topDelegate?.getArchActivity())
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // A page selection reports a visit with the whole banner's type name and
                    // title, not the selected page's own data.
                    override fun onPageSelected(position: Int) {
                        MemberDataContainer.topDelegate?.apply {
                            val trackParam = MemberCenterTrackParam()
                            trackParam.sourceId = data.bannerTypeName
                            trackParam.position = data.title
                            trackVisitMember(trackParam)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                }).setOnBannerListener(
                object : OnBannerListener<Any> {
                    override fun onBannerClick(item: Any, position: Int) {
                        LogUtil.logTagged("OnePictureViewHolder", "click position ==>$position")
                        // Items that are not a ChildBanner become null. The click is still
                        // tracked, but the helper gets no behaviorView and the trailing lambda
                        // does nothing.
                        val childBanner = item as? ChildBanner
                        MemberTrack.TrackMemberClickBuilder.create()
                            .setPage("MembershipCenter")
                            .setItemName(data.bannerTypeName)
                            .setActivityName(data.title)
                            .setButtonName(data.bannerTypeName)
                            .track()
                        // The trailing lambda is handed to the helper; when it runs, it opens the
                        // child's actionTarget through openMembershipCenter together with the
                        // parent banner.
                        MemberCenterActionHelper.handleActionTargetBehavior(
                            itemView.context,
                            childBanner?.behaviorView
                        )  {
                            childBanner?.actionTarget?.let {
                                it.openMembershipCenter(itemView.context, data)
                            }
                        }
                    }
                }
            )
        }
    }

    override fun release() {
        // Sends the same report as onPageSelected but reads the stored banner, so a holder that
        // was never bound sends null values.
        MemberDataContainer.topDelegate?.apply {
            val trackParam = MemberCenterTrackParam()
            trackParam.sourceId = banner?.bannerTypeName
            trackParam.position = banner?.title
            this.trackVisitMember(trackParam)
        }
    }
}
