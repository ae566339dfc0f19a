/*
 * Connects a RecyclerView that also implements IAutoScrollPlay to VideoPlayViewManager across
 * lifecycle signals. View creation binds the list, and view destruction activates players by its
 * scroll tag and then unbinds it. On pause it records the active player for the list's tag. On
 * resume it either calls pausePlay on that player and restores its saved position, or asks the
 * manager to check visible items. The list is held weakly, so every callback does nothing once it
 * is collected or cleared.
 */
package com.cyvetec.community.ui.autoplay

import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.community.video.FeedCardVideoPlayerView
import com.cyvetec.community.video.VideoPlayViewManager
import com.cyvetec.library.image.IAutoScrollPlay
import com.cyvetec.video.player.manager.VideoPlayPositionManager
import com.cyvetec.video.player.view.BaseVideoPlayerView
import java.lang.ref.WeakReference

/**
 * 自动播放页面的生命周期处理
 */
class VideoLifeCircleListener<T>(recyclerView: T) : LifecycleListener where T : RecyclerView, T : IAutoScrollPlay {
    private val recyclerRef = WeakReference(recyclerView)
    private var playerView: FeedCardVideoPlayerView? = null

    /**
     * The key is the list itself, or null after it is gone.
     */
    override fun getKey(): Any? {
        return recyclerRef.get()
    }

    override fun onCreateView() {
        recyclerRef.get()?.let {
            VideoPlayViewManager.bindRecyclerView(it)
        }
    }

    override fun onResume() {
        val playerView = this.playerView
        // playerView is only set by a posted onPause and keeps an earlier value when the tag is
        // null.
        if (playerView != null && playerView.isPaused()) {
            playerView.playControl.pausePlay()
            VideoPlayPositionManager.restorePosition(playerView as BaseVideoPlayerView)
        } else {
            recyclerRef.get()?.let {
                // Posting defers the visibility check until the list has handled its pending
                // messages.
                it.post {
                    (it as IAutoScrollPlay).videoScrollTag()?.let { tag ->
                        VideoPlayViewManager.checkVisibleByScrollTag(tag)
                    }
                }
            }
        }
    }

    override fun onPause() {
        recyclerRef.get()?.let {
            // The active-player lookup runs on a later main-thread message, not inside onPause
            // itself.
            it.post {
                (it as IAutoScrollPlay).videoScrollTag()?.let { tag ->
                    playerView = VideoPlayViewManager.findActivePlayerByTag(tag)
                }
            }
        }
    }

    override fun onDestroy() {
        // After clearing, get() returns null, so all later callbacks are no-ops.
        recyclerRef.clear()
    }

    override fun onDestroyView() {
        recyclerRef.get()?.let {
            (it as IAutoScrollPlay).videoScrollTag()?.let { tag ->
                VideoPlayViewManager.activateByScrollTag(tag)
            }
            VideoPlayViewManager.unBindRecyclerView(it)
        }
    }
}
