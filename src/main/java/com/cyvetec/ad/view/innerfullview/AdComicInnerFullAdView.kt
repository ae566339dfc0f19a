/*
 * Shows a full-page comic ad inside BaseComicInnerFullView. loadResource takes the AdModel from
 * the view model's native ad, sizes kdView for the new or old style, and loads an image, GIF or
 * video by mediaType. Load outcomes go to requestState as PREPARE_SHOWING or ERROR, and onShown
 * then sets the play icon and jump layout for that media type. kdView touch callbacks drive
 * operation: an upward swipe calls playNext and any view touch calls onTouch. adModel is only
 * assigned in loadResource, so onShown and addFeedMenu need it to have run first.
 */
package com.cyvetec.ad.view.innerfullview

import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import com.cyvetec.ad.AdHelper
import com.cyvetec.ad.view.AdFeedMenuView
import com.cyvetec.ad.view.KdVideoPlayerListenerWrapper
import com.cyvetec.ad.view.ScaleType
import com.cyvetec.ad.view.listener.AdClickListener
import com.cyvetec.library.ad.helper.OnMoveCallback
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.nativ.AdViewStyle
import com.cyvetec.library.ad.utils.AdUtils
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.callback.KKImageLoadCallbackAdapter
import com.cyvetec.library.image.request.param.KKAnimationInformation
import com.cyvetec.library.image.request.param.KKImageInfo
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.video.player.util.beGone
import kotlin.math.abs

class AdComicInnerFullAdView : BaseComicInnerFullView(), AdClickListener, OnMoveCallback {
    lateinit var adModel: AdModel

    override fun loadResource() {
        viewContainer.kdView.visibility = View.VISIBLE
        // This throws if no native ad is set, and the cast fails unless the load unit is an
        // AdModel; the local value shadows the field until the next line assigns it.
        val adResult = viewModel.nativeAd!!
        val adModel = adResult.nativeAdModel.adLoadUnitModel as AdModel
        this.adModel = adModel
        // Alignment is copied only for the new style, and only when both watermarks exist and the
        // ad needs one; otherwise the ad keeps its own alignment.
        if (viewModel.isNewStyleAd()
                && (viewModel.waterMark != null && adModel.needWaterMark()) && adModel.waterMark != null) {
            adModel.waterMark.alignLeft = viewModel.waterMark!!.alignLeft
            adModel.waterMark.alignTop = viewModel.waterMark!!.alignTop
            adModel.waterMark.alignRight = viewModel.waterMark!!.alignRight
            adModel.waterMark.alignBottom = viewModel.waterMark!!.alignBottom
        }
        if (viewModel.isNewStyleAd()) {
            viewContainer.kdView.fillParent()
        } else {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the old style takes full width and
            // lets content decide the height.
            viewContainer.kdView.layoutParams.width = -1
            viewContainer.kdView.layoutParams.height = -2
        }
        viewContainer.kdView.setAdModel(adModel)
        if (!viewModel.isNewStyleAd()) {
            viewContainer.kdView.setWaterMarkStyle(null)
        }

        viewContainer.kdView.setVipOpeningGuidViewStyle(null)
        // with an area text on the new style the kdView drops its own click handling
        if (!adModel.clickAreaConfig?.areaText.isNullOrEmpty() && viewModel.isNewStyleAd()) {
            viewContainer.kdView.unbindAction()
        } else {
            viewContainer.kdView.setAdClickListener(this)
            viewContainer.kdView.setOnMoveCallback(this)
        }
        // 0 goes through displayImage, 1 through displayGifAd with Auto_Always play, 2 and 3
        // through playVideo; any other value loads nothing and never requests a state.
        when (adModel.mediaType) {
            0 -> {
                val imageUrl = AdHelper.getImageUrl(adModel)
                // The listener gets the URL before loading starts, even if the load later fails.
                viewModel.imageUrlListener?.invoke(imageUrl)
                viewContainer.kdView.displayImage(imageUrl, adModel, null, resolveScaleType(KKScaleType.FIT_CENTER), 0, 0f, object : KKImageLoadCallbackAdapter() {
                    override fun onImageSet(isAnimated: Boolean, imageInfo: KKImageInfo?, animationInfo: KKAnimationInformation?) {
                        // normal image shown, prepare showing
                        requestState(ViewState.PREPARE_SHOWING)
                        LogUtils.trace("KK-AD", "normal image set....... change to ViewState.SHOW_ANIMATING")
                    }

                    override fun onFailure(throwable: Throwable?) {
                        requestState(ViewState.ERROR)
                        LogUtils.trace("KK-AD", "normal image error: ${throwable?.message}....... change to ViewState.ERROR")
                    }
                })
            }
            2, 3 -> {
                playVideo(adModel)
            }
            1 -> {
                // The GIF path formats imageUrl itself instead of calling getImageUrl as the type
                // 0 path does.
                val imageUrl = AdHelper.formatImageUrl(adModel.imageUrl)
                viewModel.imageUrlListener?.invoke(imageUrl)
                viewContainer.kdView.displayGifAd(imageUrl, adModel, resolveScaleType(KKScaleType.FIT_CENTER), PlayPolicy.Auto_Always, object : KKImageLoadCallbackAdapter() {
                    override fun onImageSet(isAnimated: Boolean, imageInfo: KKImageInfo?, animationInfo: KKAnimationInformation?) {
                        LogUtils.trace("KK-AD", "gif image set....... change to ViewState.SHOW_ANIMATING")
                        requestState(ViewState.PREPARE_SHOWING)
                    }

                    override fun onFailure(throwable: Throwable?) {
                        LogUtils.trace("KK-AD", "gif image error: ${throwable?.message}....... change to ViewState.ERROR")
                        requestState(ViewState.ERROR)
                    }
                })
            }
        }

        // The feed menu is added for the old style only.
        if (!viewModel.isNewStyleAd()) {
            addFeedMenu()
        }

        viewContainer.adGroup?.visibility = View.VISIBLE
    }

    private fun addFeedMenu() {
        val context = viewContainer.kdView.context
        AdFeedMenuView(context).let {
            it.inflateMenu(AdViewStyle.AD_VIEW_STYLE_DEFAULT_LINEAR)
            // The close icon is hidden, and the menu is only styled when a feedMenuContainer
            // exists.
            it.closeIv.beGone()
            if (viewContainer.feedMenuContainer != null) {
                it.setFeedMenuViewStyle(adModel, viewContainer.feedMenuContainer!!, viewContainer.kdView)
            }
        }
    }

    private fun playVideo(adModel: AdModel) {
        // The listener is installed before the URL check, so an empty videoUrl leaves it set but
        // starts nothing and requests no state.
        viewContainer.kdView.setVideoListener(object : KdVideoPlayerListenerWrapper {
            override fun onPlayStart() {
                requestState(ViewState.PREPARE_SHOWING)
            }

            override fun onProgressChanged(currentTime: Int, duration: Int, progress: Int) {
                // The position is shifted by one, so progress 0 is reported as 1.
                viewModel.updatePlayPosition(progress + 1)
            }

            override fun onPlayComplete() {
                // Completion advances only while the view model is active.
                if (viewModel.active) {
                    operation.playNext()
                }
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }

            override fun onPlayError() {
                requestState(ViewState.ERROR)
            }
        })
        if (!TextUtils.isEmpty(adModel.videoUrl)) {
            var vScaleType: ScaleType? = null
            val vWidth: Int
            val vHeight: Int
            if (!viewModel.isNewStyleAd()) {
                val nWidth = adModel.adResInfo?.width?.toFloat()
                val nHeight = adModel.adResInfo?.height?.toFloat()
                // The ratio falls back to 1.77 when either side is missing or not positive. With a
                // 1080px screen at density 3, the width is 1080 - 96 = 984, and 984 / 1.77 gives a
                // height of about 556.
                val rate = if (nWidth != null && nWidth > 0f && nHeight != null && nHeight > 0f) {
                    nWidth / nHeight
                } else {
                    1.77f
                }
                vWidth = ScreenUtils.getScreenWidth() - dp2px(32)
                vHeight = AdUtils.safeDivide(vWidth, rate)
            } else {
                // The new style passes NO_CROP_SCALE with 0 for both sizes, not a computed width
                // and height.
                vScaleType = ScaleType.NO_CROP_SCALE
                vWidth = 0
                vHeight = 0
            }
            viewContainer.kdView.startVideo(adModel.videoUrl!!, adModel, vScaleType, vWidth, vHeight)
        }
    }


    override fun onMoveStart() {
        // no op
    }

    override fun onMoveEnd() {
        // no op
    }

    override fun onPointTouch(point: TouchEventPoint): Boolean = true

    override fun onMoveProgress(startX: Int, startY: Int, endX: Int, endY: Int) {
        if (!viewModel.enabled) return
        // Example: from startY 800, endY 650 gives -150 and plays next; endY 750 gives -50 and
        // endY 900 gives +100, and both are ignored.
        val offset = endY - startY
        // only an upward move of at least 100 goes on to the next one
        if (offset > 0) {
            return
        }
        if (abs(offset) < 100) {
            return
        }
        operation.playNext()
    }

    override fun onViewTouch(v: View, point: TouchEventPoint): Boolean {
        // Every view touch calls operation.onTouch before returning false.
        operation.onTouch()
        return false
    }

    override fun onReset() {
        viewContainer.kdView.releaseVideo()
    }

    override fun onShown() {
        // Type 3 and unknown types leave the play icon and jump layout untouched, though type 3
        // plays video.
        when (adModel.mediaType) {
            0, 1 -> {
                viewContainer.playIcon?.visibility = if (viewModel.isPlayIconVisible()) View.VISIBLE else View.GONE
                updateJumpLayout()
            }
            2 -> {
                viewContainer.playIcon?.visibility = View.VISIBLE
                viewContainer.jumpLayout?.visibility = View.GONE
            }
        }
    }

    private fun resolveScaleType(scaleType: KKScaleType): KKScaleType {
        // Landscape always yields FIT_CENTER; in any other orientation the requested type is
        // returned unchanged.
        val orizentation = Global.getContext().resources.configuration.orientation
        return if (orizentation == Configuration.ORIENTATION_LANDSCAPE) {
            KKScaleType.FIT_CENTER
        } else {
            scaleType
        }
    }
}
