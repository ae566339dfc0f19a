package com.cyvetec.ad.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.cyvetec.ad.model.adthumb.AdThumbVideoModel
import com.cyvetec.video.player.present.PlayProgressListener
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import com.cyvetec.video.player.view.VideoPlayerWidgetManager

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 广告视频播放器：在通用播放器上加广告插件、按素材宽高调整尺寸，并把播放状态转成 [AdPlayStateChangeListener] 回调。
 * 播放状态：1 准备中，2 准备完成，3 缓冲中，4 播放中，5 暂停，6 播放完成，7 出错
 */
class AdVideoPlayerView : BaseVideoPlayerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** 为 true 时按素材宽高比决定自身高度 */
    var enableAdjustVideoView = true

    private var thumbVideoModel: AdThumbVideoModel? = null

    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being notified. Each
     * dispatch iterates over a snapshot.
     */
    private val adPlayStateListeners = CopyOnWriteArrayList<AdPlayStateChangeListener>()

    init {
        addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(preState: Int, currentState: Int, callBackPlayState: Int, currentScreenState: Int) {
                dispatchAdPlayState(preState, currentState)
            }
        })
        addPlayProgressListener(object : PlayProgressListener {
            override fun onProgress(current: Int, duration: Int, videoModel: Any?) {
                // Whole percent, e.g. current 1500 of duration 6000 gives 25. A duration of 0 or
                // less gives 0 instead of dividing by zero.
                val percent = if (duration > 0) current * 100 / duration else 0
                adPlayStateListeners.forEach {
                    // The third argument is always 0.
                    it.onPlayProgress(percent, current, 0)
                    it.onProgressUpdate(duration, current, videoModel)
                }
            }
        })
    }

    /**
     * setVideoPlayerViews depends on this being an AdVideoPlayerViewInflaterManager.
     */
    override fun createWidgetManager(): VideoPlayerWidgetManager? = AdVideoPlayerViewInflaterManager()

    /**
     * Gives each listener at most one callback per state change. State 1 (preparing) has no
     * callback.
     */
    private fun dispatchAdPlayState(preState: Int, currentState: Int) {
        for (listener in adPlayStateListeners) {
            when (currentState) {
                STATE_PREPARED -> listener.onPlayPrepared()
                STATE_BUFFERING -> listener.onBufferStart()
                // Playing after buffering means buffer end, and after pause means resume. Any
                // other previous state counts as a fresh start.
                STATE_PLAYING -> when (preState) {
                    STATE_BUFFERING -> listener.onBufferEnd()
                    STATE_PAUSED -> listener.onPlayResume()
                    else -> listener.onPlayStart()
                }
                STATE_PAUSED -> listener.onPlayPause()
                STATE_COMPLETED -> listener.onPlayCompleted()
                STATE_ERROR -> listener.onPlayError()
            }
        }
    }

    fun setThumbVideoModel(thumbVideoModel: AdThumbVideoModel) {
        this.thumbVideoModel = thumbVideoModel
        // requestLayout so onMeasure applies the new aspect ratio.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val videoWidth = thumbVideoModel?.videoWidth ?: 0
        val videoHeight = thumbVideoModel?.videoHeight ?: 0
        // Falls back to the parent's spec when adjusting is off or the model lacks a positive
        // width and height.
        if (enableAdjustVideoView && videoWidth > 0 && videoHeight > 0) {
            val width = View.MeasureSpec.getSize(widthMeasureSpec)
            // Height follows width at the video's ratio, e.g. width 1080 with a 1920x1080 video
            // gives 607 (607.5 truncated). Long keeps width times videoHeight from overflowing.
            val height = (width.toLong() * videoHeight / videoWidth).toInt()
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setVideoPlayerViews(vararg videoPlayerViews: VideoPlayerViewInterface<AdVideoPlayViewModel>) {
        (videoPlayerWidgetManager as? AdVideoPlayerViewInflaterManager)
            ?.attachViews(videoPlayerViews, getUIWidgetModel() as? AdVideoPlayViewModel)
    }

    fun setVideoPlayerViewClickable(clickable: Boolean) {
        container.isClickable = clickable
    }

    fun addPlayStateChangeListener(listener: AdPlayStateChangeListener) {
        // Duplicates are ignored, so a listener is called once per event.
        if (!adPlayStateListeners.contains(listener)) {
            adPlayStateListeners.add(listener)
        }
    }

    fun removePlayStateChangeListener(listener: AdPlayStateChangeListener) {
        adPlayStateListeners.remove(listener)
    }

    fun isBuffering(): Boolean = currentPlayState() == STATE_BUFFERING

    /**
     * Resumes a paused video. Otherwise it toggles playback only when nothing is playing.
     */
    fun onStart() {
        if (isPaused()) {
            resumePlay()
        } else if (!isPlaying()) {
            togglePlayback()
        }
    }

    fun onResume() {
        if (isPaused()) {
            resumePlay()
        }
    }

    fun onPause() {
        if (isPlaying()) {
            pausePlay()
        }
    }

    fun onDestroy() {
        // Listeners are cleared before release, so state changes during release are not dispatched
        // to them.
        adPlayStateListeners.clear()
        releasePlay()
    }

    /**
     * @param sequence 多个播放器共用一个列表时的序号，这里只有一个播放器
     */
    fun seekTo(position: Int, sequence: Int) {
        // sequence is ignored.
        seekTo(position)
    }

    private companion object {
        /**
         * Numbers follow the state list in the class comment. State 1 gets no constant because it
         * has no callback.
         */
        const val STATE_PREPARED = 2
        const val STATE_BUFFERING = 3
        const val STATE_PLAYING = 4
        const val STATE_PAUSED = 5
        const val STATE_COMPLETED = 6
        const val STATE_ERROR = 7
    }
}
