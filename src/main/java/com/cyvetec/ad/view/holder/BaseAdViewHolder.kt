/*
 * Holds one AdModel in a RecyclerView item, draws it into a KdView and reports its impression.
 * bind stores the model, resets the KdView and, when shouldRenderAd allows, renderAdContent shows
 * a video, a GIF or a static image. Exposure tracking is registered directly with
 * registerExposureTrack, or deferred by registerExposureTrackAfterImageSet until an image is set.
 * The deferred path only takes effect for renders after it is called, and the video branch never
 * passes the callback on. An attach-state listener keeps viewAttached current, and trackExposure
 * reports only while the view is attached and visible.
 */
package com.cyvetec.ad.view.holder

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.AdHelper
import com.cyvetec.ad.controller.IFeedMediaController
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.ad.view.KdView
import com.cyvetec.ad.view.video.AdVideoPlayControl
import com.cyvetec.ad.view.video.AdVideoPlayViewModel
import com.cyvetec.ad.view.video.biz.AdVideoPlayView
import com.cyvetec.ad.view.video.biz.AdVideoProgressView
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.client.ad.abs.R
import com.cyvetec.library.image.callback.KKImageLoadCallback
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.video.player.view.VideoPlayerViewInterface

@Deprecated("")
open class BaseAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IFeedMediaController {
    companion object {
        /**
         * Builds the root in code with the view_ad_root id, so the init lookup finds it when this
         * KdView is itself the itemView.
         */
        fun createAdView(parent: ViewGroup): KdView {
            return KdView(parent.context).apply {
                id = R.id.view_ad_root
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    var adModel: AdModel? = null
    private var imageLoadCallback: KKImageLoadCallback? = null
    private var viewAttached = false
    /**
     * This is the threshold handed to RecyclerViewImpHelper; nothing in this class changes it from
     * 50.
     */
    private var readPercent = 50
    /**
     * Never reassigned here, so the video view model is always given a width and height of 0.
     */
    private var imageSize: Point = Point(0, 0)
    val adView: KdView
    /**
     * The player views are created on the first video render and reused on every later render by
     * this holder.
     */
    private val adVideoPlayView by lazy {
        AdVideoPlayView(itemView.context)
    }

    private val adVideoProgressView by lazy {
        AdVideoProgressView(itemView.context)
    }

    init {
        // The item layout must hold a KdView with this id; otherwise assigning the non-null
        // property fails during construction.
        adView = itemView.findViewById(R.id.view_ad_root)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

            override fun onViewDetachedFromWindow(view: View) {
                this@BaseAdViewHolder.viewAttached = false
                if (LogUtil.enabled) LogUtil.d("KK-AD", "onViewDetachedFromWindow")
            }

            override fun onViewAttachedToWindow(view: View) {
                this@BaseAdViewHolder.viewAttached = true
                if (LogUtil.enabled) LogUtil.d("KK-AD", "onViewAttachedToWindow")
            }
        })
    }

    /**
     * A model that is not an AdModel is ignored entirely, and the previous adModel stays in place.
     */
    open fun <T> bind(model: T, position: Int) {
        if (model is AdModel) {
            if (LogUtil.enabled) LogUtil.d(
                "KK-AD",
                "adPosId=${model.adPosId};mediaType=${model.mediaType};bannerIndex=${model.bannerIndex}"
            )
            this.adModel = model
            // Reset runs before the new model is set on every bind, because holders are recycled
            // between positions.
            adView.reset()
            adView.setAdModel(model)
            if (shouldRenderAd()) {
                renderAdContent()
            }
        }
    }

    fun renderAdContent() {
        val adModel = this.adModel
        if (adModel != null) {
            // Branch order matters: a model with mediaType 1 that also has a videoUrl and allows
            // autoplay takes the video branch, not the GIF branch.
            when {
                isVideoPlayable() -> {
                    val adVideoPlayerView = adView.adVideoPlayerView
                    val viewModel =
                        AdVideoPlayViewModel.obtain()
                    if (LogUtils.enabled) {
                        val viewSize = imageSize
                        LogUtils.trace(
                            "KK-AD",
                            "size.x=${viewSize.x};y=${viewSize.y}" +
                                    ";pic=${adModel.imageUrl};videoUrl=${adModel.videoUrl}"
                        )
                    }
                    viewModel.setVideoId(adModel.id.toString())
                        .setImageUrl(adModel.imageUrl)
                        .setVideoUrl(adModel.videoUrl)
                        .setWidth(imageSize.x)
                        .setHeight(imageSize.y)
                        .setAutoPlay(true)
                        .setLooping(false)
                    adVideoPlayerView.bindViewModel(viewModel, adapterPosition)
                    adVideoPlayerView.addVideoPlayerViews(
                        adVideoPlayView as VideoPlayerViewInterface<AdVideoPlayViewModel>,
                        adVideoProgressView as VideoPlayerViewInterface<AdVideoPlayViewModel>
                    )
                    adView.showVideo()
                }
                // mediaType 1 is shown as a GIF that keeps playing, and it is looked up by a key
                // derived from the image URL.
                adModel.mediaType == 1 -> {
                    val cacheKey = AdHelper.identity(adModel.imageUrl)
                    adView.displayGifAd(
                        cacheKey,
                        this.adModel,
                        KKScaleType.CENTER_CROP,
                        PlayPolicy.Auto_Always,
                        imageLoadCallback
                    )
                }
                // 16:9 aspect ratio
                else -> adView.displayImage(
                    null,
                    this.adModel,
                    R.drawable.ic_common_placeholder_l,
                    KKScaleType.CENTER_CROP,
                    getCornerRadius(),
                    1.7777778f,
                    imageLoadCallback
                )
            }
        }
    }

    /**
     * Subclasses can return false to bind the model without drawing it.
     */
    open fun shouldRenderAd(): Boolean {
        return true
    }

    /**
     * Corner radius passed only to the static-image branch.
     */
    open fun getCornerRadius(): Int {
        return 0
    }

    fun setImageLoadCallback(imageLoadCallback: KKImageLoadCallback) {
        this.imageLoadCallback = imageLoadCallback
    }

    /**
     * Uses adapterPosition as the section's item id. A null model does nothing, and an already
     * exposed model clears the section at its position instead.
     */
    fun registerExposureTrack(recyclerViewImpHelper: RecyclerViewImpHelper) {
        val data = adModel
        if (data != null) {
            val id = AdHelper.getCacheKey(data)
            val exposed = data.isAdExposed
            if (!exposed) {
                if (LogUtil.enabled) {
                    LogUtil.d(
                        "KK-AD", "readAdsOnStart-->registerTrackReadAdsOnStart-->adapterPosition=$adapterPosition;id=$id"
                    )
                }
                recyclerViewImpHelper.putSection(
                    adapterPosition.toFloat(),
                    id,
                    itemView,
                    object : IViewImpListener {
                        override fun onExposed() {
                            trackExposure()
                        }
                    },
                    readPercent
                )
            } else {
                recyclerViewImpHelper.removeSectionsAt(adapterPosition)
            }
        }
    }

    /**
     * Replaces any earlier image callback. Registration happens inside onImageSet whether or not
     * the load succeeded, and each image set registers again.
     */
    fun registerExposureTrackAfterImageSet(recyclerViewImpHelper: RecyclerViewImpHelper) {
        if (LogUtil.enabled)
            LogUtil.d("KK-AD", "readAdsOnStart-->registerTrackReadAdsOnStartAfterImageSet-->onViewAttached=$viewAttached")
        setImageLoadCallback(object : KKImageLoadCallbackAdapter() {
            override fun onImageSet(success: Boolean, imageInfo: KKImageInfo?, animationInformation: KKAnimationInformation?) {
                super.onImageSet(success, imageInfo, animationInformation)
                registerExposureTrack(recyclerViewImpHelper)
            }
        })
    }

    /**
     * Reports the first show through AdTracker under the same gate as the feed helper, then marks
     * the model exposed.
     */
    open fun trackExposure() {
        adModel?.let { adModel ->
            if (LogUtil.enabled) {
                LogUtil.d(
                    "KK-AD", "readAdsOnStart-->adapterPosition=$adapterPosition;isAdExposed=${adModel.isAdExposed};" +
                            "onViewAttached=$viewAttached;" +
                            "itemView.visibility=${itemView.visibility == View.VISIBLE}"
                )
            }
            if (!adModel.isAdExposed && itemView.visibility == View.VISIBLE && viewAttached) {
                AdTracker.onAdShow(
                    adModel,
                    AdRequest.AdPos.getPos(adModel.adPosId),
                    adModel.bannerIndex
                )
                adModel.isAdExposed = true
            }
        }
    }

    /**
     * Returns the player only for a playable video, so callers get null for image and GIF ads.
     */
    override fun getVideoPlayControl(): AdVideoPlayControl? {
        return if (isVideoPlayable()) {
            adView.adVideoPlayerView
        } else null
    }

    /**
     * Reports the model's canAutoResume flag, or false without a model.
     */
    override fun isVideoPlaying(): Boolean = adModel?.canAutoResume ?: false

    /**
     * Reports the model's isPlayFinished flag, or false without a model.
     */
    override fun isVideoAvailable(): Boolean = adModel?.isPlayFinished ?: false

    /**
     * A model is playable when videoUrl is non-empty and isAutoPlayAllowed is true.
     */
    protected fun isVideoPlayable(): Boolean {
        return adModel?.run {
            !videoUrl.isNullOrEmpty() && isAutoPlayAllowed
        } ?: false
    }

}
