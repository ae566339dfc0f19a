/*
 * Sets up the video player's bottom control bar: a fullscreen button that switches between inline
 * and fullscreen, a mute button shown only inline, and bar margins that depend on the screen
 * state. The fullscreen click reads the bound player's screenState and the video's width and
 * height to pick the target state and orientation. Screen-state changes reported by the player
 * reach the listener added in bindPlayerView, which rebuilds the bar's layout params. That
 * listener only acts after applyLayoutParams has stored the bar view. Auto-play and play
 * reconfirmation are both switched off.
 */
package com.cyvetec.comic.hybrid.ui.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.cyvetec.community.video.VideoPlayControlView
import com.cyvetec.library.businessbase.util.gone
import com.cyvetec.library.businessbase.util.invisible
import com.cyvetec.library.businessbase.util.visible
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.b
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.wrapContent

/**
 * 视频播放的底部控制条
 */
class VideoPlayBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoPlayControlView(context, attrs, defStyleAttr) {

    init {
        //全屏按钮
        visible(videoPlayControlComponent.mBottomFullscreen)
        // Does nothing while mVideoPlayerView is null.
        videoPlayControlComponent.mBottomFullscreen.setOnClickListener({
            mVideoPlayerView?.apply {
                // 屏幕状态：1 非全屏，3 竖屏全屏，4 横屏全屏
                when (screenState) {
                    1 -> {
                            // Without a view model the aspect ratio can't be computed, so the
                            // click is dropped before any screen control is enabled.
                            if (getVideoPlayViewModel() == null){
                                return@setOnClickListener
                            }
                            enableScreenControl()
                            // Width over height as a float. A 1920x1080 video gives about 1.78 and
                            // goes to landscape fullscreen (4). A 1080x1920 video gives 0.5625,
                            // and a square one gives 1.0; both go to portrait fullscreen (3).
                            val ratio =  getVideoPlayViewModel()!!.getWidth().toFloat()/getVideoPlayViewModel()!!.getHeight()
                            if (ratio > 1) {
                                screenState = 4
                                requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                            } else {
                                screenState = 3
                                requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            }
                    }
                    // The activity is already portrait here, so no orientation request is needed;
                    // only the state and the touch manager's showing state are restored.
                    3 -> {
                        screenState = 1
                        setTouchListenerManagerShowingState(true)
                    }
                    // Landscape fullscreen also has to turn the orientation back to portrait
                    // before returning inline.
                    4 -> {
                        screenState = 1
                        requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        setTouchListenerManagerShowingState(true)
                    }
                }
            }

        })
        visible(videoPlayControlComponent.muteBtn)
    }

    override fun bindPlayerView(view: BaseVideoPlayerView?) {
        super.bindPlayerView(view)
        // If mVideoPlayerView is still null after the superclass bind, no screen listener is
        // added.
        mVideoPlayerView?.let { playerView ->
            playerView.addScreenStateListener(object: ScreenStateChangeListener{
                override fun onScreenStateChanged(oldState: Int, newState: Int) {
                    // Nothing is laid out until applyLayoutParams has stored the bar view. Margins
                    // are converted from dp with the player's context, so the cast requires the
                    // player to be a View.
                    val barView = this@VideoPlayBarView.barView ?: return
                    when(newState){
                        1->{
                            val layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)
                            layoutParams.leftMargin = (playerView as View).context.dip(12f)
                            layoutParams.rightMargin = (playerView as View).context.dip(16f)
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            barView.layoutParams = layoutParams
                        }
                        // The negative right margin pulls the bar's right edge 14dp past the
                        // parent's right edge in portrait fullscreen.
                        3->{
                            val layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)
                            layoutParams.leftMargin = (playerView as View).context.dip(12f)
                            layoutParams.rightMargin = (playerView as View).context.dip(-14f)
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            barView.layoutParams = layoutParams
                        }
                        // Landscape uses a wider left inset and a 2dp right one. States other than
                        // 1, 3 and 4 leave the current params untouched.
                        4->{
                            val layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)
                            layoutParams.leftMargin = (playerView as View).context.dip(20f)
                            layoutParams.rightMargin = (playerView as View).context.dip(2f)
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            barView.layoutParams = layoutParams
                        }
                    }
                }

            })
        }
    }

    private var barView:View? = null
    /**
     * Keeps the bar view for the screen-state listener. It applies the inline margins, 12dp left
     * and 16dp right, which match state 1 in that listener.
     */
    override fun applyLayoutParams(view: View) {
        barView = view
        val layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent)
        layoutParams.leftMargin = context.dip(12f)
        layoutParams.rightMargin = context.dip(16f)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        view.layoutParams = layoutParams
    }

    /**
     * Left empty, so every control-visibility request is ignored by this bar.
     */
    override fun setControlsVisibility(visibility: Int) {
    }


    /**
     * The mute button appears only inline, where its selected state follows the player's mute
     * flag. A null player counts as not muted. Every other state hides the button.
     */
    override fun onScreenStateChanged(state: Int) {
        when (state) {
            1 -> {
                visible(videoPlayControlComponent.muteBtn)
                videoPlayControlComponent.muteBtn.isSelected = (mVideoPlayerView?.isMute() == true)
            }
            3 -> {
                gone(videoPlayControlComponent.muteBtn)
            }
            else -> {
                gone(videoPlayControlComponent.muteBtn)
            }
        }
    }

    /**
     * Outside mode 1 the fullscreen button is made invisible rather than gone, so it keeps its
     * space in the bar.
     */
    override fun onScreenModeChanged(mode: Int) {
        when (mode) {
            1 -> {
                visible(videoPlayControlComponent.mBottomFullscreen)
                videoPlayControlComponent.mBottomFullscreen.isSelected = false
            }
            3 -> {
                invisible(videoPlayControlComponent.mBottomFullscreen)
            }
            else -> {
                invisible(videoPlayControlComponent.mBottomFullscreen)
            }
        }
    }

    override fun needReconfirmPlay(): Boolean {
        return false
    }

    override fun isAutoPlayEnabled(): Boolean {
        return false
    }
}
