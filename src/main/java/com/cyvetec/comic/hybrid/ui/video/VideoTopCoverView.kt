/*
 * Draws a background drawable across the top of the player, fading it in when a touch goes down on
 * the player and out when the touch lifts. It appears only while the player's screen state is 1.
 * The hidden flag keeps the last request, so a later change back to state 1 restores it. Nothing
 * happens until bindPlayerView stores the player and registers both listeners.
 */
package com.cyvetec.comic.hybrid.ui.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.library.businessbase.util.gone
import com.cyvetec.library.businessbase.util.show
import com.cyvetec.video.player.manager.VideoViewTouchListener
import com.cyvetec.video.player.present.ScreenStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface

class VideoTopCoverView : View, VideoPlayerViewInterface<FeedUIWidgetModel> {

    /**
     * Updated on every show or hide request, even when the screen state blocks the visible change.
     */
    private var hidden: Boolean = false
    /**
     * Null until bound; while it is null the screen-state checks fail, so show and hide only
     * record the flag.
     */
    private var videoPlayer: BaseVideoPlayerView? = null
    private var fadeInAnimator: ObjectAnimator? = null
    private var fadeOutAnimator: ObjectAnimator? = null

    private fun showCover(animated: Boolean, duration: Long) {
        hidden = false
        // only in the normal (non-fullscreen) screen state
        if (videoPlayer?.screenState == 1) {
            // Both animators are cancelled before show(), because cancelling a running fade-out
            // fires its listener, which calls gone(); showing first would be undone.
            fadeInAnimator?.cancel()
            fadeOutAnimator?.cancel()

            show()
            if (animated) {
                fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                    this.duration = duration
                    start()
                }
            } else {
                // Resets any partial alpha left by a cancelled fade.
                alpha = 1f
            }
        }
    }

    private fun hideCover(animated: Boolean, duration: Long) {
        hidden = true
        if (videoPlayer?.screenState == 1) {
            fadeOutAnimator?.cancel()
            fadeInAnimator?.cancel()

            // Made visible before fading, so the fade-out can be seen even if the view was gone.
            show()
            if (animated) {
                fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                    this.duration = duration
                    // Whether the fade finishes or is cut short by a new touch, the view ends up
                    // gone.
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            gone()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            super.onAnimationCancel(animation)
                            gone()
                        }
                    })
                    start()
                }
            } else {
                alpha = 0f
            }
        }
    }

    override fun bindPlayerView(playerView: BaseVideoPlayerView?) {
        // A null player is ignored, and any earlier binding stays in place.
        playerView?.let { _playerView ->
            this@VideoTopCoverView.videoPlayer = playerView

            // Scroll events are ignored; only touch down and touch up drive the cover.
            playerView.addTouchListener(object : VideoViewTouchListener {
                override fun onScroll(offset: Float, key: Int) {
                }

                override fun onScrollEnd(offset: Float, key: Int) {
                }

                override fun onTouchUp(animated: Boolean, duration: Long) {
                    hideCover(animated, duration)
                }

                override fun onTouchDown(animated: Boolean, duration: Long) {
                    showCover(animated, duration)
                }
            })

            playerView.addScreenStateListener(object : ScreenStateChangeListener {
                override fun onScreenStateChanged(oldState: Int, newState: Int) {
                    updateVisibility(newState)
                }
            })
        }
    }

    /**
     * Any state other than 1 hides the cover, and in state 1 the view follows hidden. For example,
     * a touch lifted in state 2 sets hidden without animating, so a switch back to 1 keeps the
     * cover gone.
     */
    private fun updateVisibility(state: Int) {
        if (state != 1) {
            gone()
        } else {
            if (!hidden) {
                show()
            } else {
                gone()
            }
        }
    }

    constructor(context: Context?) : super(context) {
        // The cover draws nothing beyond this background drawable.
        setBackgroundResource(com.cyvetec.comic.social.biz.R.drawable.bg_postdetail_video_topbar)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundResource(com.cyvetec.comic.social.biz.R.drawable.bg_postdetail_video_topbar)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setBackgroundResource(com.cyvetec.comic.social.biz.R.drawable.bg_postdetail_video_topbar)
    }

    override fun setUIWidgetModel(model: FeedUIWidgetModel?) {

    }
}
