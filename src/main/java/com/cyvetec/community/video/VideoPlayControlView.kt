/*
 * Builds a video control bar (play button, seek bar with time labels, fullscreen and mute buttons)
 * inside a RelativeLayout and keeps it in step with a BaseVideoPlayerView. Each constructor builds
 * the layout from VideoPlayControlComponent and wires the button and seek bar listeners.
 * bindPlayerView then attaches player listeners, so progress, play-state, screen-state and touch
 * events flow back into the seek bar, the play button's selection, and this view's visibility and
 * alpha. User seeks go through seekTo, which either asks the player to jump at once or stores
 * pendingSeekPosition to apply when state 4 next arrives. Seek input is accepted only while
 * seekBarClickable is true, and each play-state update sets that flag.
 */
package com.cyvetec.community.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.cyvetec.comic.social.biz.R
import com.cyvetec.community.track.KKVideoPlayerClickManager
import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.event.GestureBaseEvent
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.asVisible
import com.cyvetec.video.player.manager.VideoViewTouchListener
import com.cyvetec.video.player.present.PlayProgressListener
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent
import kotlin.math.abs
import kotlin.math.max

/**
 * 视频通用播放控制承载view
 */
open class VideoPlayControlView : RelativeLayout, VideoPlayerViewInterface<FeedUIWidgetModel> {

    /**
     * Time of the last accepted progress update, in milliseconds; it limits updatePlayProgress to
     * one seek bar refresh per 500 ms.
     */
    private var lastUpdateTime = 0L
    /**
     * The current fade animators; each fade cancels both before starting, so only one alpha
     * animation runs at a time.
     */
    private var fadeOutAnimator: ObjectAnimator? = null
    private var fadeInAnimator: ObjectAnimator? = null
    private var uiWidgetModel: FeedUIWidgetModel? = null
    /**
     * Video length in milliseconds, set from the model's position and from each accepted progress
     * update (max seconds times 1000), and read by seekByDragDelta.
     */
    var duration = 0
    var clickBtnTrack: ((String) -> Unit)? = null
    protected var mVideoPlayerView: BaseVideoPlayerView? = null
    /**
     * Gates all seek input from the bar and from scroll gestures; it stays false until the first
     * play-state update reaches updateSeekBarForState.
     */
    private var seekBarClickable: Boolean = false
    protected val videoPlayControlComponent = VideoPlayControlComponent()
    /**
     * All three constructors run the same setup. applyLayoutParams is open and is called here, so
     * an override runs before a subclass's own properties are initialized.
     */
    constructor(context: Context?) : super(context) {
        applyLayoutParams(videoPlayControlComponent.createView(AnkoContext.createDelegate(this)))
        initSeekBar()
        initPlayButton()
        initFullscreenButton()
        initMuteButton()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        applyLayoutParams(videoPlayControlComponent.createView(AnkoContext.createDelegate(this)))
        initSeekBar()
        initPlayButton()
        initFullscreenButton()
        initMuteButton()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyLayoutParams(videoPlayControlComponent.createView(AnkoContext.createDelegate(this)))
        initSeekBar()
        initPlayButton()
        initFullscreenButton()
        initMuteButton()
    }

    /**
     * 初始化全屏切换按钮
     */
    private fun initFullscreenButton() {
        videoPlayControlComponent.mBottomFullscreen.visibility = View.INVISIBLE
        videoPlayControlComponent.mBottomFullscreen.setOnClickListener {
            onPlayControlClicked()
            clickBtnTrack
            mVideoPlayerView?.apply {
                // Cycles screen states: 2 goes to 4 with a landscape request, 4 goes back to 2
                // with a portrait request, and 3 goes to 1; any other state leaves the click with
                // no screen change.
                when (screenState) {
                    2 -> {
                        screenState = 4
                        requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    }
                    3 -> {
                        screenState = 1
                        setTouchListenerManagerShowingState(true)
                        setTouchListenerManagerShowingState(false)
                    }
                    4 -> {
                        screenState = 2
                        requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    }
                }
            }
        }
    }

    private fun initSeekBar() {
        videoPlayControlComponent.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is in seconds and is scaled to milliseconds for formatDuration; e.g.
                // progress 75 of max 300 formats 75000 followed by a slash and 300000. This also
                // fires for progress set in code, as long as seeking is enabled.
                if (seekBarClickable) {
                    videoPlayControlComponent.mTvProgressTime.text = "${UIUtil.formatDuration(progress * 1000)}/"
                    videoPlayControlComponent.mTvProgressDuration.text = UIUtil.formatDuration(seekBar.max * 1000)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (seekBarClickable) {
                    // The tracking flag stops updatePlayProgress from moving the thumb during the
                    // drag; the true event posted here is paired with the false event posted on
                    // stop.
                    KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.dragProgressName)
                    beginSeekBarTracking()
                    EventBus.getDefault().post(GestureBaseEvent(true))
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBarClickable) {
                    endSeekBarTracking()
                    // The progress passed here is in seconds, the same unit that seekByDragDelta
                    // passes to seekTo.
                    seekTo(seekBar.progress)
                    EventBus.getDefault().post(GestureBaseEvent(false))
                }
            }
        })
    }

    private fun initMuteButton() {
        videoPlayControlComponent.muteBtn.asVisible()
        // This runs during construction, before any player is bound, so muteFlag is null here and
        // the button starts unselected.
        var muteFlag = mVideoPlayerView?.isMute()
        videoPlayControlComponent.muteBtn.isSelected = muteFlag ?: false
        videoPlayControlComponent.muteBtn.setOnClickListener {
            muteFlag = mVideoPlayerView?.isMute()
            // Selection becomes the opposite of the mute state read before toggling: muted gives
            // false, unmuted gives true, and no player gives false.
            videoPlayControlComponent.muteBtn.isSelected = if (muteFlag == true) {
                false
            } else {
                muteFlag == false
            }
            mVideoPlayerView?.apply {
                // Mute is set to the inverse of isMute() as read at click time. A null
                // player leaves this block unrun.
                setMute(!(mVideoPlayerView?.isMute() ?: false))
            }
        }
    }

    open fun isAutoPlayEnabled(): Boolean = true

    /**
     * 设置静音，并同步muteBtn的选中状态
     */
    fun setMuted(flag: Boolean) {
        mVideoPlayerView?.setMute(flag)
        // The state is read back from the player instead of taken from flag, so with no player
        // bound the button ends unselected.
        val muteState = mVideoPlayerView?.isMute()
        videoPlayControlComponent.muteBtn.isSelected = muteState == true
    }

    /**
     * Marks that no deferred seek is waiting; stored positions are never negative, because
     * seekByDragDelta clamps at 0 and seek bar progress starts at 0.
     */
    private val NO_SEEK_POSITION = -1

    // 播放器开始播放后再跳转的位置
    private var pendingSeekPosition: Int = NO_SEEK_POSITION

    /**
     * 处理播放状态变化
     */
    private fun handlePlayStateChange(state: Int, stateFlowReason: Int) {
        // A waiting seek consumes the first state-4 event. The position is copied before the field
        // is reset, so the delayed lambda keeps its value. The early return skips the button and
        // seek bar updates for this event.
        if (state == 4 && pendingSeekPosition != NO_SEEK_POSITION) {
            val seekPosition = pendingSeekPosition
            //延迟150ms后跳转到待定位置
            postDelayed({ mVideoPlayerView?.requestStateChange(seekPosition, 20) }, 150)
            pendingSeekPosition = NO_SEEK_POSITION
            return
        }
        updatePlayButtonState(state)
        updateSeekBarForState(state, stateFlowReason)
    }

    private var seekBarTracking = false

    /**
     * 绑定VideoPlayerView并注册监听
     */
    override fun bindPlayerView(pv: BaseVideoPlayerView?) {
        if (pv == null) return
        mVideoPlayerView = pv
        val state = pv.playState
        val reason = pv.stateFlowReason
        // Applies the player's current state at bind time, so a player that is already running
        // shows the right button and seek bar. This step is skipped when either the state or the
        // reason is 0.
        if (state != 0 && reason != 0) {
            handlePlayStateChange(state, reason)
        }
        pv.addPlayProgressListener(object : PlayProgressListener {
            override fun onProgress(max: Int, position: Int, data: Any?) {
                updatePlayProgress(max, position)
            }
        })
        pv.addPlayStateListener(object : PlayStateChangeListener {
            override fun onPlayStateChanged(preState: Int, currentState: Int, stateFlowReason: Int, extraTag: Int) {
                handlePlayStateChange(currentState, stateFlowReason)
            }
        })
        pv.addScreenStateListener(object : ScreenStateChangeListener {
            override fun onScreenStateChanged(oldScreenState: Int, newScreenState: Int) {
                // Each screen change updates this view's visibility first, then calls the two
                // subclass hooks in this order.
                setControlsVisibility(newScreenState)
                onScreenModeChanged(newScreenState)
                onPlayerScreenStateChanged(newScreenState)
            }

        })
        pv.addTouchListener(object : VideoViewTouchListener {
            override fun onTouchUp(show: Boolean, duration: Long) {
                fadeOut(show, duration)
            }

            override fun onTouchDown(show: Boolean, duration: Long) {
                fadeIn(show, duration)
            }

            // During a scroll, only the thumb follows the gesture and progress updates are
            // blocked; the player is asked to seek once, at scroll end.
            override fun onScroll(fraction: Float, offsetMillis: Int) {
                if (seekBarClickable) {
                    beginSeekBarTracking()
                    seekByFraction(fraction, offsetMillis)
                }
            }

            override fun onScrollEnd(fraction: Float, offsetMillis: Int) {
                if (seekBarClickable) {
                    seekByDragDelta(fraction, offsetMillis)
                    endSeekBarTracking()
                }
            }

        })
    }

    /**
     * VideoPlayerView的屏幕状态发生改变时候会回调到该方法
     */
    open fun onScreenModeChanged(newScreenMode: Int) = Unit

    /**
     * VideoPlayerView的屏幕状态发生改变时候会回调到该方法
     */
    open fun onPlayerScreenStateChanged(newScreenState: Int) = Unit

    /**
     * 是否需要二次确认播放，默认true
     */
    protected open fun needReconfirmPlay(): Boolean = true

    /**
     * 设置视频数据模型
     */
    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {
        // A null model is ignored, so the previous model, max and labels stay.
        if (model == null) return
        this.uiWidgetModel = model
        duration = model.position
        // The model's position is used as the total length in milliseconds; e.g. 90000 gives a
        // seek bar max of 90.
        videoPlayControlComponent.seekBar.max = (duration / 1000)
        val progress = mVideoPlayerView?.getPlayPosition() ?: 0
        videoPlayControlComponent.seekBar.progress = progress
        videoPlayControlComponent.mTvProgressTime.text = "${UIUtil.formatDuration(progress * 1000)}/"
        // Formatted directly, because duration is already in milliseconds.
        videoPlayControlComponent.mTvProgressDuration.text = UIUtil.formatDuration(duration)

    }

    open protected fun onPlayControlClicked() = Unit

    /**
     * 子类根据需要可覆写
     * 应用Layout的param
     */
    open fun applyLayoutParams(view: View) {
        val layoutParam = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
            leftMargin = context.dip(18f)
            rightMargin = context.dip(11f)
        }
        view.layoutParams = layoutParam
    }

    /**
     * 初始化播放按钮
     */
    private fun initPlayButton() {
        videoPlayControlComponent.btnPlay.setOnClickListener {
            clickBtnTrack?.invoke(getPlayBtnName())
            onPlayControlClicked()
            clickPlayBtn()
        }

    }

    /**
     * 子类根据需要可覆写
     */
    protected open fun getPlayBtnName(): String {
        return ""
    }

    /**
     * 子类根据需要可覆写
     * 播放按钮点击事件
     */
    protected open fun clickPlayBtn() {
        mVideoPlayerView?.let {
            // A video that fails checkPlayable shows a toast and returns before any confirmation
            // or player call.
            if (!it.checkPlayable(uiWidgetModel?.videoTitle)) {
                UIUtil.showToastResId(Global.getContext(), R.string.video_switching_format)
                return
            }
            // The lambda reads mVideoPlayerView again when it is invoked, so a confirmation
            // callback that runs later acts on whichever player is bound then. Each branch records
            // one tracking name, then makes one player call chosen by playState.
            val playInternal: () -> Unit = {
                mVideoPlayerView?.let { playView ->
                    when (playView.playState) {
                        0 -> {
                            if (uiWidgetModel != null) {
                                KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.playName)
                                playView.stopPlay()
                            }
                        }
                        2, 3, 4 -> {
                            KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.pauseName)
                            playView.resumePlay()
                        }
                        5 -> {
                            KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.playName)
                            playView.pausePlay()
                        }
                        else -> {
                            KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.playName)
                            playView.releasePlay()
                        }
                    }
                }
            }
            // 需要二次确认
            if (needReconfirmPlay()) {
                // 判断是否流量确认
                mVideoPlayerView?.confirmPlay(context, isAutoPlayEnabled(), uiWidgetModel?.videoDesc
                        ?: "无") {
                    // Runs only if confirmPlay invokes this block. The description falls back to
                    // fixed text when the model or its videoDesc is null.
                    playInternal.invoke()
                }
            } else {
                playInternal.invoke()
            }
        }
    }

    /**
     * 更新进度
     */
    private fun updatePlayProgress(max: Int, position: Int) {
        // During a drag, progress updates are dropped but the timestamp keeps refreshing, so the
        // first update after release still waits 500 ms.
        if (seekBarTracking) {
            lastUpdateTime = System.currentTimeMillis()
            return
        }
        // Only state 4 moves the bar.
        if (mVideoPlayerView?.playState != 4) {
            return
        }
        var now = System.currentTimeMillis()
        // abs also covers a clock that moved backward; e.g. updates at 1000, 1300 and 1600 ms keep
        // only 1000 and 1600.
        if (abs(now - lastUpdateTime) < 500) return
        lastUpdateTime = now
        videoPlayControlComponent.seekBar.progress = position
        videoPlayControlComponent.seekBar.max = max
        // max is in seconds, so max 125 sets duration to 125000.
        duration = max * 1000
    }

    open fun setControlsVisibility(screenMode: Int) {
        // Screen mode 1 hides the whole bar; every other mode shows it.
        val targetVisibility = if (screenMode == 1) View.GONE else View.VISIBLE
        if (visibility != targetVisibility) {
            setVisibility(targetVisibility)
        }
    }

    /**
     * 根据播放状态更新seekbar
     */
    private fun updateSeekBarForState(state: Int, stateFlowReason: Int) {
        when (state) {
            0 -> videoPlayControlComponent.seekBar.progress = 0
            // State 6 fills the bar unless the reason is 4, state 0 resets it, and other states
            // leave the progress as it is.
            6 -> if (stateFlowReason != 4) {
                videoPlayControlComponent.seekBar.progress = videoPlayControlComponent.seekBar.max
            }
        }
        // Only state 3 disables seeking; every other state enables it again, and the bar's
        // clickable, enabled, selected and focusable flags follow.
        setSeekBarClickable(state != 3)
    }

    private fun setSeekBarClickable(enable: Boolean) {
        seekBarClickable = enable
        videoPlayControlComponent.seekBar.isClickable = enable
        videoPlayControlComponent.seekBar.isEnabled = enable
        videoPlayControlComponent.seekBar.isSelected = enable
        videoPlayControlComponent.seekBar.isFocusable = enable
    }

    /**
     * 根据播放状态更新播放按钮
     */
    private fun updatePlayButtonState(state: Int) {
        // The button is selected only in state 4; the check skips setting a value that is already
        // there.
        val selected: Boolean = state == 4
        if (videoPlayControlComponent.btnPlay.isSelected != selected) {
            videoPlayControlComponent.btnPlay.isSelected = selected
        }
    }

    private fun seekByFraction(fraction: Float, offsetMillis: Int) {
        // A width of 0 means the bar has not been laid out yet, so gesture input is ignored.
        if (videoPlayControlComponent.seekBar.width == 0) return
        // Progress becomes max times fraction plus offsetMillis, truncated; e.g. max 200, fraction
        // 0.25 and offset 0 give 50.
        videoPlayControlComponent.seekBar.progress = (videoPlayControlComponent.seekBar.max * fraction + offsetMillis).toInt()
    }

    private fun seekByDragDelta(deltaFraction: Float, offsetMillis: Int) {
        if (videoPlayControlComponent.seekBar.width == 0) return
        // E.g. duration 120000 with delta -0.1 and offset 0 gives -12, which is clamped to 0.
        val offset = max((duration / 1000.0f * deltaFraction + offsetMillis).toInt(), 0)
        seekTo(offset)
    }

    private fun seekTo(position: Int) {
        if (!seekBarClickable) return
        val videoPlayState = mVideoPlayerView?.playState
        // State 5 pauses before requesting the jump with code 21. State 0 with a model, and states
        // 6 and 7, restart the player and defer the position until handlePlayStateChange sees
        // state 4. State 0 with no model does nothing. Every other state requests the jump at
        // once.
        when (videoPlayState) {
            5 -> {
                mVideoPlayerView?.pausePlay()
                mVideoPlayerView?.requestStateChange(position, 21)
            }
            0 -> {
                if (uiWidgetModel != null) {
                    mVideoPlayerView?.stopPlay()
                    pendingSeekPosition = position
                }
            }
            6, 7 -> {
                mVideoPlayerView?.releasePlay()
                pendingSeekPosition = position
            }
            else -> {
                mVideoPlayerView?.requestStateChange(position, 21)
            }
        }
    }

    private fun beginSeekBarTracking() {
        seekBarTracking = true
    }

    private fun endSeekBarTracking() {
        seekBarTracking = false
    }

    private fun fadeIn(show: Boolean, duration: Long) {
        fadeInAnimator?.cancel()
        // Cancelling fadeOutAnimator fires its cancel listener, which sets GONE, so visibility has
        // to be set to VISIBLE after the cancels, as the next line does.
        fadeOutAnimator?.cancel()
        setVisibility(View.VISIBLE)
        if (show) {
            fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                this.duration = duration
            }
            fadeInAnimator?.start()
        } else {
            // Without animation, alpha jumps straight to fully opaque.
            setAlpha(1f)
        }
    }

    private fun fadeOut(show: Boolean, duration: Long) {
        fadeOutAnimator?.cancel()
        // Same order as fadeIn: a running fade-out's cancel sets GONE, and the next line restores
        // VISIBLE before the new fade starts.
        fadeInAnimator?.cancel()
        setVisibility(View.VISIBLE)
        if (show) {
            fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                this.duration = duration
                addListener(object : AnimatorListenerAdapter() {
                    // Ending or cancelling the fade-out both leave the view GONE, so it no longer
                    // takes layout space.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        setVisibility(View.GONE)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        setVisibility(View.GONE)
                    }
                })
            }
            fadeOutAnimator?.start()
        } else {
            // Without animation, alpha drops to 0 but the view stays VISIBLE, unlike the animated
            // path, which ends GONE.
            setAlpha(0f)
        }
    }

}
