/*
 * Shows a centered progress spinner over a video player only after the player has stayed in state
 * 1 or 3 for a while. bindPlayerView subscribes to the player's state changes. Each change cancels
 * any pending show and passes the new and previous states to updateLoadingState. That method
 * either schedules LoadingTask after a delay or hides the view at once. LoadingTask holds the view
 * only weakly, and detaching from the window cancels whatever show is still pending.
 */
package com.cyvetec.main.comicvideo.videoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.cyvetec.library.client.homefind.R
import com.cyvetec.video.player.model.KKVideoUIWidgetModel
import com.cyvetec.video.player.present.PlayStateChangeListener
import com.cyvetec.video.player.view.BaseVideoPlayerView
import com.cyvetec.video.player.view.VideoPlayerViewInterface
import java.lang.ref.WeakReference
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.progressBar

class ComicVideoBannersLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle), VideoPlayerViewInterface<KKVideoUIWidgetModel> {

    /**
     * One shared task instance, so removeCallbacks can cancel exactly the runnable that
     * postDelayed queued earlier.
     */
    private val loadingTask = LoadingTask(this)

    init {
        AnkoContext.createDelegate(this).apply {
            progressBar {
                indeterminateDrawable = ContextCompat.getDrawable(this.context, R.drawable.anim_kk_video_progress_loading)
            }.apply {
                layoutParams = FrameLayout.LayoutParams(dip(38f), dip(38f), Gravity.CENTER)
            }
        }
    }

    override fun bindPlayerView(playerView: BaseVideoPlayerView?) {
        playerView?.run {
            addPlayStateListener(object : PlayStateChangeListener {
                override fun onPlayStateChanged(preState: Int, newState: Int, progress: Int, duration: Int) {
                    // Cancelling first means a show scheduled for an earlier state 1 or 3 cannot
                    // make the spinner appear after the player has moved on.
                    removeCallbacks(loadingTask)
                    updateLoadingState(newState, preState)
                }
            })
            val playState = playState
            // A player already past state 0 when bound is treated as coming from 0; for state 1 or
            // 3 that gives the 2000 ms delay.
            if (playState != 0) {
                updateLoadingState(playState, 0)
            }
        }
    }

    private fun updateLoadingState(playState: Int, preState: Int) {
        if (playState == 1 || playState == 3) {
            // 延迟显示加载圈
            val delay = if (preState == 4) {
                500L
            } else {
                2000L
            }
            postDelayed(loadingTask, delay)
        } else {
            visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this the queued task could still run against a view that is no longer attached.
        removeCallbacks(loadingTask)
    }

    override fun setUIWidgetModel(uiModel: KKVideoUIWidgetModel?) {}

    /**
     * The weak reference keeps a queued runnable from holding the view in memory; if the view is
     * already collected, run does nothing.
     */
    class LoadingTask(loading: View) : Runnable {
        private var viewRef: WeakReference<View> = WeakReference(loading)

        override fun run() {
            viewRef.get()?.visibility = View.VISIBLE
        }
    }

}
