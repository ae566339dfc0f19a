/*
 * Binds an ad into a comic-reader list row. It accepts either a feed wrapper or a bare ad model
 * and passes the ad to the base holder's bind. It then sets up the ad view with a navigation
 * action, tracking info from the current comic and a touch handler that depends on the ad's
 * position, and renders last. Exposure tracking is registered only for feed wrappers that carry an
 * impression helper. The adapter controller supplies both the comic details and the adapter whose
 * flip behavior can take over a tap.
 */
package com.cyvetec.ad.view.holder

import android.view.View
import com.cyvetec.ad.model.AdFeedModel
import com.cyvetec.ad.net.AdRequest.AdPos
import com.cyvetec.ad.view.KdView
import com.cyvetec.ad.view.listener.AdClickListenerAdapter
import com.cyvetec.comic.business.tracker.ClickButtonTracker
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.view.adapter.ComicVerticalAdapter
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.navigation.action.INavAction

class InfiniteAdViewHolder(
    itemView: KdView,
    private val adapterController: IInfiniteAdapterController
) : BizAdViewHolder<IInfiniteAdapterController>(itemView, adapterController) {

    companion object{
        private const val TAG = "InfiniteAdViewHolder"
    }

    /**
     * Answers false to the base holder; this class calls renderAdContent itself at the end of
     * bind.
     */
    override fun shouldRenderAd() = false

    /**
     * Data of any other type is not passed to the base bind, so the block below works on whatever
     * adModel already holds, or does nothing if it is null.
     */
    override fun <T : Any?> bind(data: T, position: Int) {
        when (data) {
            is AdFeedModel -> {
                super.bind(data.data, position)
                data.recyclerViewImpHelper?.let {
                    // Playable video registers exposure tracking directly; other ads use the
                    // variant that registers after the image is set.
                    if (isVideoPlayable()) {
                        registerExposureTrack(it)
                    } else {
                        registerExposureTrackAfterImageSet(it)
                    }
                }
            }
            is AdModel -> {
                super.bind(data, position)
            }
        }

        adModel?.let { model ->
            LogUtil.d(TAG, "ad-->loadComicPos1And6-->onBind")
            // Resolves the position from the ad's position id; only ad_6 gets the tap-intercepting
            // listener below.
            val pos = AdPos.getPos(model.adPosId)

            // The cast requires the ad model to implement INavAction, otherwise it throws
            // ClassCastException.
            adView.bindAction(model as INavAction)
            adView.setBannerFrom("ComicPage")
            // Records the holder's adapter position at bind time as the banner trigger order.
            adView.setBannerTriggerOrder(adapterPosition)
            adapterController.dataProvider.run {
                val comicDetail = getComicDetail(currentComicId)
                // With no detail for the current comic, the track info is not updated and keeps
                // whatever an earlier bind set.
                if (comicDetail != null) {
                    adView.setBannerTrackInfo(
                        comicDetail.topicName,
                        comicDetail.comicName,
                        comicDetail.topicId,
                        comicDetail.id
                    )
                }
            }

            // 只有特定的广告才需要设置点击事件
            if (AdPos.ad_6 == pos) {
                // Returning true consumes the touch: while the vertical adapter's flip behavior
                // wants to show its effect, the tap is tracked and spent on that effect instead of
                // the ad click. Every other case returns false and lets the ad handle the tap.
                adView.setAdClickListener(object : AdClickListenerAdapter() {
                    override fun onViewTouch(v: View, point: TouchEventPoint): Boolean {
                        val adapter = adapterController.adapter
                        if (adapter is ComicVerticalAdapter) {
                            val flipBehavior = adapter.getFlipBehavior()
                            if (flipBehavior != null && flipBehavior.shouldShowFlipEffect()) {

                                LogUtil.d(
                                    TAG,
                                    "ad-->onCommonClick-->consumeClick-->ad_6"
                                )
                                ClickButtonTracker.trackFirstTapLimit()
                                flipBehavior.consumeEffect()
                                return true
                            }
                        }
                        return false
                    }
                })
            } else {
                // Holders are recycled, so clearing the listener stops a holder last bound to ad_6
                // from keeping the tap-intercepting listener.
                adView.setAdClickListener(null)
                when(adModel?.adPosType) {
                    else -> {

                    }
                }
            }

            renderAdContent()
        }
    }
}
