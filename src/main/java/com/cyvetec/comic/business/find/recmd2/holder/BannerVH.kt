/*
 * Binds one slide of a looping banner pager, which shows an image, an ad watermark, a top-left
 * coupon label and, for video cards, an inline player. bindCard stores the card, then sets up the
 * watermark, the coupon and the video, and attaches tracking data unless the card is expanded. The
 * watermark looks up its ad in the list passed to setAdModels, so that list has to be set before
 * bindCard. Playback callbacks drive the loop listener: the pager stops auto-looping when a video
 * starts and loops again when it completes. One attach listener, shared by the image and the
 * player, starts or stops animation and playback as those views enter or leave the window.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.dynamicbanner.DynamicBannerVideoPlayerView
import com.cyvetec.comic.business.find.recmd2.view.dynamicbanner.OnVideoPlayListener
import com.cyvetec.comic.librarybusinesscomicbase.TopicCouponView
import com.cyvetec.comic.rest.model.API.topic.TopicCoupon
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.comic.track.content.FindContentTracker
import com.cyvetec.comic.ui.view.BannerImageView
import com.cyvetec.comic.ui.viewpager.BaseCyclePagerVH
import com.cyvetec.community.video.VideoPlayViewManager
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.view.WaterMarkView
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.track.horadric.CommonClickTracker
import com.cyvetec.video.player.core.KKVideoPlayerType

internal class BannerVH(context: Context, container: ViewGroup) : BaseCyclePagerVH(context, container) {
    lateinit var bannerImg: BannerImageView
    lateinit var waterMark: WaterMarkView
    lateinit var couponView: TopicCouponView

    private var cardModel: CardViewModel? = null
    private var cardPosition: Int = 0
    /**
     * Read-only from outside; nullable because the layout lookup below is cast to a nullable type,
     * and every use goes through a safe call.
     */
    var videoView: DynamicBannerVideoPlayerView? = null
        private set
    /**
     * Searched by findAdModelById; null behaves the same as an empty list.
     */
    private var adModels: List<AdModel>? = null
    private var loopListener: EnableBannerLoopListener? = null

    fun getCardViewModel(): CardViewModel? {
        return cardModel
    }

    override fun initView() {
        bannerImg = itemView.findViewById<View>(R.id.pager_image_item) as BannerImageView
        waterMark = itemView.findViewById<View>(R.id.waterMark) as WaterMarkView
        couponView = itemView.findViewById<View>(R.id.coupon_view) as TopicCouponView
        // A layout without this id yields null here, which turns every later video call into a
        // no-op.
        videoView = itemView.findViewById<View>(R.id.page_dynamic_video) as DynamicBannerVideoPlayerView?
    }

    override fun getLayoutId(): Int {
        return R.layout.view_pager_item_banner_with_corner
    }

    fun setAdModels(adModels: List<AdModel>?) {
        this.adModels = adModels
    }

    /**
     * Linear scan that returns the first ad whose id matches, or null when the list is unset or
     * has no match; for ids [3, 7], id 7 returns the second entry.
     */
    fun findAdModelById(id: Long): AdModel? {
        adModels?.let {
            for (adModel in it) {
                if (adModel.id == id) {
                    return adModel
                }
            }
        }
        return null
    }

    fun bindCard(mCardModel: CardViewModel?, position: Int): BannerVH {
        cardModel = mCardModel
        cardPosition = position

        cardModel?.let {
            // Expanded cards get the ad found by the card id and are forced visible. Other cards
            // only clear the ad style, and their visibility is left as it was.
            if (it.bannerExpanded) {
                val adModel = findAdModelById(it.id)
                waterMark.setAdStyle(adModel)
                waterMark.visibility = View.VISIBLE
            } else {
                waterMark.setAdStyle(null)
            }
            if (it.isBanner) {
                // The holder is reused across binds, so removing before adding keeps exactly one
                // registration of the shared listener on the image.
                bannerImg.removeOnAttachStateChangeListener(attachListener)
                bannerImg.addOnAttachStateChangeListener(attachListener)
            }

            bindCouponView()
            // Runs for every card, so a recycled holder stops and hides any earlier video before a
            // non-video card is shown.
            bindVideo(it)

        }

        // Tracking data is attached only when bannerExpanded is not true; a null model counts as
        // not expanded, so tracking still runs for it.
        if (!Utility.isTrue(cardModel?.bannerExpanded)) {
            trackExtMap(cardModel)
            ComicContentTracker.addItemPos(itemView, position)
            FindContentTracker.trackFindContent(itemView, cardModel, cardModel, false)
            CommonClickTracker.clkBindData(itemView)
        }
        return this
    }

    private fun trackExtMap(cardModel: CardViewModel?) {
        val extMap = LinkedHashMap<String, Any?>()
        extMap["ExType"] = "投放ID"
        // A null model is tracked with -99999 in place of an id.
        extMap["ExValue"] = cardModel?.id ?: -99999L
        ComicContentTracker.addData(itemView, "ExtMap", GsonUtil.toJson(extMap))
    }

    private fun bindCouponView() {
        val pixel = 6.dp2px()
        // A null or empty label colour falls back to white text on yellow. Missing label text and
        // icons become empty strings.
        val fontColor = cardModel?.labelDetail?.leftTopfontColor.takeIf { !it.isNullOrEmpty() }
                ?: "#FFFFFF"
        val backgroundColor = cardModel?.labelDetail?.leftTopBackgroundColor.takeIf { !it.isNullOrEmpty() }
                ?: "#ffe120"
        val coupon = TopicCoupon(cardModel?.labelDetail?.leftTop
                ?: "", fontColor, backgroundColor, cardModel?.labelDetail?.leftTopIcon
                ?: "", cardModel?.labelDetail?.leftTopBigIcon ?: "")
        couponView.applySize(coupon, 26.dp2px(), 31.dp2px())
        couponView.bindCoupon(coupon, pixel, true, true)
    }

    private fun bindVideo(it: CardViewModel) {
        // Stopping first keeps the previous card's video from playing on after a rebind.
        videoView?.stopVideo()
        if (!it.isVideo) {
            videoView?.visibility = View.GONE
            return
        }
        val videoModel = VideoPlayViewManager.Producer.create().apply {
            videoUrl = "${it.id}${System.currentTimeMillis()}" // 给一个唯一的url
            title = it.title
            coverUrl = it.coverUrl
            playerType = KKVideoPlayerType.EXO
        }
        videoView?.setVideoPlayViewModel(videoModel)
        videoView?.setOnVideoPlayListener(object : OnVideoPlayListener {
            override fun onPlayPause() {
                val rect = Rect()
                // Playback resumes only if the player has some area on screen or the group reports
                // itself visible to the user. The loop listener then gets an interval keyed by
                // this card's id.
                if (videoView?.getGlobalVisibleRect(rect) == true || Utility.isTrue(it.groupViewModel?.isVisibleToUser())) {
                    videoView?.playVideo()
                    loopListener?.setLoopInterval(it.id)
                }
            }

            // Completion hides the player, lets the pager loop again and stops the video. This
            // reverses what onPlayStart does.
            override fun onPlayComplete() {
                setVideoVisible(false)
                loopListener?.setLoopEnabled(true)
                videoView?.stopVideo()
            }

            override fun onPlayStart() {
                setVideoVisible(true)
                loopListener?.setLoopEnabled(false)
            }
        })
        // Same single-registration step as for the image, so a player detached from the window
        // stops its video.
        videoView?.removeOnAttachStateChangeListener(attachListener)
        videoView?.addOnAttachStateChangeListener(attachListener)
    }

    /**
     * 设置视频播放器可见与不可见
     */
    fun setVideoVisible(visible: Boolean) {
        videoView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLoopListener(loopListener: EnableBannerLoopListener?) {
        this.loopListener = loopListener
    }

    /**
     * Acts by view type: drawee views start or stop their animation with window attachment. The
     * video player is stopped on detach only while the current card is a video.
     */
    private val attachListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            if (v is KKSimpleDraweeView) {
                FrescoImageHelper.startAnimatable(v)
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (v is KKSimpleDraweeView) {
                FrescoImageHelper.stopAnimatable(v)
            }
            cardModel?.run {
                if (Utility.isTrue(isVideo) && v is DynamicBannerVideoPlayerView) {
                    videoView?.stopVideo()
                }
            }
        }
    }

    /**
     * Non-video cards are ignored. For video cards, true shows and resumes the player, and false
     * hides and stops it.
     */
    fun setVideoPlaying(playing: Boolean) {
        if (Utility.isTrue(cardModel?.isVideo)) {
            setVideoVisible(playing)

            if (playing) {
                videoView?.resumeVideo()
            } else {
                videoView?.stopVideo()
            }
        }
    }

}
