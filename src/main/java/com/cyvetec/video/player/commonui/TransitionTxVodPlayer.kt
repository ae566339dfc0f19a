/*
 * A FrameLayout that hosts a video render view and, on demand, a cover thumbnail, a snapshot
 * image, a watermark text overlay and a debug text panel. All child views come from
 * TransitionTxVodPlayerComponent, built in init; the optional ones are view stubs inflated on
 * first need and then kept in fields. bindViewContext wires the view to a VideoPlayerViewContext:
 * play-state changes drive the cover's visibility, and player bundle events feed the debug panel.
 * The render view held by the component can be swapped out, keeping its position among the
 * container's children.
 */
package com.cyvetec.video.player.commonui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKResizeSizeOption
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.net.quality.NetQualityManager
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.core.protocol.KKVideoPlayEvent
import com.cyvetec.video.player.core.protocol.KKVideoPlayerListener
import com.cyvetec.video.player.help.general.ElementTransitionHelper
import com.cyvetec.video.player.help.general.TransitionEventListener
import com.cyvetec.video.player.model.EnterViewInfo
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.VideoCorePlayerViewInterface
import com.cyvetec.video.player.view.VideoPlayerViewContext
import org.jetbrains.kuaikan.anko.AnkoContext

class TransitionTxVodPlayer : FrameLayout, VideoCorePlayerViewInterface {

    /**
     * Holds every child view; its mKKVideoView is reassigned by replaceCloudVideoView and
     * setCloudVideoView, so a reference read earlier may no longer be the attached render view.
     */
    private val component: TransitionTxVodPlayerComponent = TransitionTxVodPlayerComponent()

    private var videoPlayViewModel: VideoPlayModelProtocol? = null

    /**
     * Gates updateDebugInfo and is written only by setPlayerLogVisible.
     */
    private var playerLogEnabled: Boolean = false

    private var videoPlayerViewContext: VideoPlayerViewContext? = null

    var videoThumbView: KKSimpleDraweeView? = null

    var videoSnapShotView: ImageView? = null

    private val transitionHelper: ElementTransitionHelper = ElementTransitionHelper()

    private var overlayView: View? = null

    var playerLogView: TextView? = null

    /**
     * Previous state from the last play-state callback, kept so a cover inflated after playback
     * started can still get the right visibility.
     */
    private var preState: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Inflates the layout into this view first, so the component's fields are usable by every
        // method after construction.
        component.createView(AnkoContext.createDelegate(this))
        post {
            checkOverlayVisibility()
        }
        transitionHelper.addEventListener(object : TransitionEventListener() {

        })
    }

    fun setSupportThumbView(supportThumbView: Boolean) {
        // The stub is inflated at most once; the fresh cover is then brought in line with the
        // current play state.
        if (supportThumbView && videoThumbView == null) {
            component.videoThumbViewStub.inflate().apply {
                videoThumbView = this
            }
            // A missing view context and state 0 both give 0, which leaves the cover at the stub's
            // own visibility.
            val playState = videoPlayerViewContext?.getPlayState()?:0
            if (playState != 0) {//只有参数合法时候才能更新状态
                updateThumbVisibility(preState,playState)
            }
        } else if (!supportThumbView) {
            // The thumb view is removed only when support is turned off.
            if (videoThumbView != null) {
                // The field keeps its reference after removal, so a later call with true neither
                // inflates again nor re-adds the view.
                removeView(videoThumbView)
            }
        }
    }

    fun setPlayerLogVisible(visible: Boolean) {
        playerLogEnabled = visible
        // Inflated only on the first request for visibility; later calls just toggle VISIBLE or
        // GONE.
        if (visible && playerLogView == null) {
            component.playerLogViewStub.inflate().apply {
                playerLogView = this
            }
        }
        playerLogView?.visibility = if (playerLogEnabled) View.VISIBLE else View.GONE
    }

    /**
     * 设置是否显示水印
     * @param showHintTips  true 时显示水印，并设置水印文字
     */
    fun showHintView(showHintTips: Boolean, text: String?) {
        // The stub is inflated only on the first request; later calls with true show the existing
        // overlay again and update its text.
        if (showHintTips && overlayView == null) {
            component.videoWaterMaskLayoutViewStub.inflate().run {
                overlayView = this
                this?.visibility = View.VISIBLE
            }
            setHintText(text)
        } else if (showHintTips) {
            overlayView?.visibility = View.VISIBLE
            setHintText(text)
        } else {
            overlayView?.visibility = View.GONE
        }
    }

    private fun setHintText(text: String?) {
        val builder = StringBuilder()
        text?.let {
            builder.append("@")
            builder.append(text)
        }
        component.mWaterMaskTextView.text = builder.toString()
    }

    /**
     * 检查水印的可见状态，目前不做处理
     */
    fun checkOverlayVisibility() {
        overlayView?.run {
            if (overlayView?.visibility == View.VISIBLE && component.mWaterMaskImageView.visibility != View.VISIBLE) {
            }
        }
    }

    fun setVideoSnapShot(bitmap: Bitmap?) {
        if (bitmap == null) return
        // The view is inflated on the first snapshot, and every snapshot is shown.
        if (videoSnapShotView == null) {
            component.videoSnapShotViewStub.inflate().apply {
                videoSnapShotView = this
            }
        }
        videoSnapShotView?.setImageBitmap(bitmap)
    }

    /**
     * The model is stored so updateThumbView can log its title, and is also handed to the render
     * view.
     */
    fun setVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol) {
        this.videoPlayViewModel = videoPlayViewModel
        component.mKKVideoView.setVideoPlayViewModel(videoPlayViewModel)
    }

    fun resetCloudVideoView() {
        component.mKKVideoView.clearRenderViews()
    }

    /**
     * Returns whichever render view is current, which changes after a swap.
     */
    fun getTXCloudVideoWrapperView(): KKVideoView {
        return component.mKKVideoView
    }

    fun bindViewContext(videoPlayerViewContext: VideoPlayerViewContext) {
        this.videoPlayerViewContext = videoPlayerViewContext
        component.mKKVideoView.setPlayerViewContext(videoPlayerViewContext)
        // preState is stored before the cover is updated, so setSupportThumbView can reuse the
        // last pair of states.
        videoPlayerViewContext.statePresent.addPlayStateChangeListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(preState: Int, currentState: Int, extra1: Int, extra2: Int) {
                this@TransitionTxVodPlayer.preState = preState
                updateThumbVisibility(preState, currentState)
            }
        })
        // Bundle events are passed to updateDebugInfo, which drops them unless the log panel is
        // enabled.
        this.videoPlayerViewContext?.videoPlayerPresent?.apply {
            addPlayerListener(object : KKVideoPlayerListener {
                override fun onPlayEvent(videoPlayer: KKAsyncVideoPlayer?, event: Int, param: Bundle?) {

                }

                override fun onBundleEvent(videoPlayer: KKAsyncVideoPlayer?, bundle: Bundle?) {
                    updateDebugInfo(videoPlayer, bundle)
                }

            })
        }
    }

    /**
     * 根据前后播放状态更新封面的可见性
     */
    private fun updateThumbVisibility(preState: Int,currentState: Int) {
        // States 0, 1, 2 and 6 show the cover, and any unlisted state hides it; state 3 shows it
        // only when coming from a state other than 3, 4 or 5, e.g. 2 to 3 shows it while 4 to 3
        // hides it.
        val needShow = when (currentState) {
            0, 1, 2 -> true
            3 -> !((preState == 3) || (preState == 4) || (preState == 5))
            6 -> true
            else -> false
        }
        val viewVisibility = if (needShow) View.VISIBLE else View.GONE
        val viewState = if (viewVisibility == View.GONE) "隐藏" else "显示"

        // Does nothing while the cover has not been inflated.
        videoThumbView?.visibility = viewVisibility

        LogUtils.debug("KKVideoPlayerManager 封面 preState $preState || currentState $currentState || viewState $viewState")
    }

    /**
     * 更新各种视频信息数据，用于调试用户视频播放状态
     * @param bundle
     */
    fun updateDebugInfo(videoPlayer: KKAsyncVideoPlayer?, bundle: Bundle?) {
        if (!playerLogEnabled) {
            return
        }
        // Both must be present; the panel exists once setPlayerLogVisible(true) has run.
        if (bundle != null && playerLogView != null) {
            playerLogView?.text = buildDebugInfo(videoPlayer, bundle)
        }
    }

    val thumbView: KKSimpleDraweeView?
        get() = this.videoThumbView

    /**
     * Returns early without loading when the cover is not inflated or the URL is null or empty.
     */
    fun updateThumbView(previewImageUrl: String?, alignParentTop: Boolean?, placeHolderScaleType: KKScaleType?, placeHolderResId: Int,scaleType: KKScaleType?) {
        LogUtils.debug("TransitionTxVodPlayer updateThumbView  previewImageUrl is $previewImageUrl videoUrl is ${videoPlayViewModel?.title}")
        if (videoThumbView == null)
            return

        if (previewImageUrl.isNullOrEmpty())
            return
        // Clears any earlier snapshot so it does not sit in front of the new cover.
        videoSnapShotView?.setImageBitmap(null)
        videoThumbView?.apply thumb@{
            // Resets the cover before the new request so a previous image is not shown while
            // loading.
            setImageURI(Uri.EMPTY)
            // Without a view context no request is made.
            videoPlayerViewContext?.apply {
                // alignParentTop true picks CENTER_CROP, while false or null picks FIT_CENTER; a
                // non-null scaleType overrides both.
                var defaultScaleType = if (alignParentTop == true) {
                    KKScaleType.CENTER_CROP
                } else {
                    KKScaleType.FIT_CENTER
                }

                if (scaleType != null) {
                    defaultScaleType = scaleType
                }

                // Width is capped at 720 and height is width divided by the aspect ratio, e.g. a
                // 1080px screen with the 0.65 default gives 720 by 1107.
                val screenWith = Math.min(720, this@TransitionTxVodPlayer.context.resources.displayMetrics.widthPixels)
                val aspectRatio = screenControl?.getVideoAspectRatio() ?: 0.65f
                val heightSize = (screenWith * (1 / aspectRatio)).toInt()
                val requestBuilder = KKImageRequestBuilder.createForType(false).setUriFromString(previewImageUrl)
                        .skipSuffixResolve()
                        .setResizeOption(KKResizeSizeOption(screenWith, heightSize))
                        .setScaleType(defaultScaleType)

                placeHolderScaleType?.run {
                    requestBuilder.setPlaceholderScaleType(this)
                }

                // -1 means no placeholder resource, so the image fades in instead.
                if (placeHolderResId == -1) {
                    requestBuilder.setFadeEnabled(true)
                } else {
                    requestBuilder.setPlaceholderResId(placeHolderResId)
                }

                requestBuilder.display(this@thumb)

            }

        }
    }

    /**
     * Rect in screen coordinates, e.g. a 1080x608 view at (0, 200) gives Rect(0, 200, 1080, 808).
     */
    fun getEnterViewInfo(): EnterViewInfo {

        val loc = IntArray(2)
        this.getLocationOnScreen(loc)
        val x = loc[0]
        val y = loc[1]
        return EnterViewInfo(Rect(x, y, x + this.width, y + this.height))
    }

    /**
     * 构建debug类型视频播放信息
     * @param bundle 包含视频播放参数
     */
    private fun buildDebugInfo(videoPlayer: KKAsyncVideoPlayer?, bundle: Bundle): String {
        // Five rows of two columns, each left-aligned and padded to 14 characters; absent bundle
        // keys read as 0 for numbers and as "null" for strings.
        return String.format(
                "%-14s  %-14s\n%-14s %-14s\n%-14s %-14s\n%-14s %-14s\n%-14s %-14s",
                "KK网速测算:${NetQualityManager.currentSpeed.toInt()}Kbps",
                "内核网速测算:${bundle.getLong(KKVideoPlayEvent.netSpeed)}Kbps",
                "分辨率:${bundle.getInt(KKVideoPlayEvent.videoWidth)}*${bundle.getInt(KKVideoPlayEvent.videoHeight)}",
                "旋转角度:${bundle.getInt(KKVideoPlayEvent.degreeChanged)}",
                "帧率:${bundle.getInt(KKVideoPlayEvent.videoFps)}fps",
                "码率:${bundle.getString(KKVideoPlayEvent.bitrate)}",
                "OpenHttp时长:${bundle.getLong(KKVideoPlayEvent.httpOpenDuration)}ms",
                "SeekHttp时长:${bundle.getLong(KKVideoPlayEvent.httpSeekDuration)}ms",
                "服务器IP:${bundle.getString(KKVideoPlayEvent.videoServerIp)}",
                "内核:${videoPlayerViewContext?.videoPlayerPresent?.getPlayerType()}"
        )
    }

    /**
     * The new view goes in at the old index before the old one is removed, so sibling order is
     * kept; it gets the container's default layout params, and the detached old view is returned
     * to the caller.
     */
    fun replaceCloudVideoView(): KKVideoView {
        val old = component.mKKVideoView
        val oldVideo = old as View
        val index = component.mContainer.indexOfChild(oldVideo)
        val newVideoView = KKVideoView(this.context)
        component.mKKVideoView = newVideoView
        component.mContainer.addView(newVideoView as View, index)
        component.mContainer.removeView(oldVideo)
        return old
    }

    fun attachRenderView() {
        // Throws if bindViewContext has not run; if activatePlayer returns null nothing is
        // assigned.
        videoPlayerViewContext!!.videoPlayerPresent.activatePlayer()?.renderViewWrapper = component.mKKVideoView
    }

    fun setCloudVideoView(cloudVideoView: KKVideoView) {
        // A view can have only one parent, so it is detached first; addView would otherwise throw
        // IllegalStateException.
        val parent = cloudVideoView.parent as ViewGroup?
        parent?.removeView(cloudVideoView as View)

        val oldVideo = component.mKKVideoView
        val oldView = oldVideo as View
        val index = component.mContainer.indexOfChild(oldView)
        component.mKKVideoView = cloudVideoView
        // The incoming view takes the outgoing view's index and layout params before the outgoing
        // one is removed.
        component.mContainer.addView(component.mKKVideoView as View, index, oldVideo.layoutParams)
        component.mContainer.removeView(oldView)
    }
}
