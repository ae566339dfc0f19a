/*
 * Drives autoplay of ad videos in a feed RecyclerView. Scroll events and refresh() post a message
 * that fires 100 ms after the last one. On the handler's thread, updateVisiblePlayers then
 * inspects each visible view holder that implements IFeedMediaController and starts, resumes or
 * destroys its player depending on position, network and the cloud autoplay switch. Every player
 * seen is remembered in screenPlayers, so players that scroll out can be paused and later
 * destroyed through release or releaseUnkeptPlayers. requestPause replaces any pending refresh
 * with an immediate pause message.
 */
package com.cyvetec.ad.controller.biz

import android.graphics.Rect
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.controller.IFeedMediaController
import com.cyvetec.ad.view.video.AdVideoPlayControl
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.crash.aop.AopRecyclerViewUtil
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils

class FeedMediaControl : Handler.Callback {
    /**
     * Read once, on first use: true only when the cloud value "adFeedAdvVideoAutoPlay" parses to
     * 1; a missing service or key gives false, and later config changes are not seen.
     */
    private val canAutoPlay: Boolean by lazy {
        val mediaAutoPlay = ARouter.getInstance().navigation(ICloudConfigService::class.java)?.getString("adFeedAdvVideoAutoPlay")
        var result = false
        if (mediaAutoPlay != null) {
            result = mediaAutoPlay.toInt() == 1
        }
        result
    }

    private var recyclerView: RecyclerView? = null

    /**
     * Every player found on screen since the last release; entries stay after their items scroll
     * away, which is what lets the final loop of updateVisiblePlayers pause them and release
     * destroy them.
     */
    private val screenPlayers = LinkedHashSet<AdVideoPlayControl>()

    // 无需销毁的视频播放器
    private val keptPlayers = LinkedHashSet<AdVideoPlayControl>()

    /**
     * Fixed at construction. A player is started only when its item's visible rect straddles this
     * line: on a 2000 px screen half is 1000, so top 800 and bottom 1200 qualifies but top 1000
     * does not.
     */
    private val halfScreenHeight = ScreenUtils.getScreenHeight(Global.getContext()) / 2

    /**
     * Built with the current thread's Looper, so the controller must be created on a Looper
     * thread; all checks and pauses run there.
     */
    private val handler: Handler = Handler(this)

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (AopRecyclerViewUtil.isValid(recyclerView).not()) {
                return
            }
            // Every scroll event restarts the 100 ms delay, so the check runs once scrolling
            // settles.
            scheduleCheck()
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        // A null view leaves no listener attached and makes scheduleCheck do nothing.
        this.recyclerView?.addOnScrollListener(scrollListener)
    }

    fun release() {
        // Kept players are in screenPlayers too, so this destroys them as well; removing messages
        // at the end stops a queued refresh from touching players after release.
        screenPlayers.forEach {
            it.destroy()
        }
        screenPlayers.clear()
        keptPlayers.clear()
        recyclerView?.removeOnScrollListener(scrollListener)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 释放无需保留的视频播放器
     */
    fun releaseUnkeptPlayers() {
        // filter copies the matches into a new list first, so removing from screenPlayers inside
        // forEach doesn't disturb the iteration.
        screenPlayers.filter { keptPlayers.contains(it).not() }.forEach {
            it.destroy()
            screenPlayers.remove(it)
        }
    }

    private fun scheduleCheck() {
        recyclerView ?: return
        // Clears every pending message, including a queued pause from requestPause, so a scroll
        // right after a pause request ends in a refresh instead.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_REFRESH_ALL, 100)
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            MSG_PAUSE_ALL -> {
                pausePlayingVideos()
            }
            MSG_REFRESH_ALL -> {
                updateVisiblePlayers()
            }
            else -> {
            }
        }
        // Returning true marks every message, known or not, as handled.
        return true
    }

    private fun pausePlayingVideos() {
        // Paused players stay tracked, so a later refresh can resume them.
        screenPlayers.forEach {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    private fun updateVisiblePlayers() {
        val startPosition = RecyclerViewUtils.getFirstVisiblePosition(recyclerView?.layoutManager)
        val endPosition = RecyclerViewUtils.getLastVisiblePosition(recyclerView?.layoutManager)

        // Negative positions mean nothing is laid out; a reversed range is treated the same way,
        // and no player is touched.
        if (startPosition < 0 || endPosition < 0 || startPosition > endPosition) {
            return
        }

        val visibleVideos = LinkedHashSet<AdVideoPlayControl>()
        for (position in startPosition..endPosition) {
            val holder =
                recyclerView!!.findViewHolderForAdapterPosition(position)
            if (holder is IFeedMediaController) {
                val viewHolderInstance = holder as? IFeedMediaController
                val isVideoPlaying = viewHolderInstance?.isVideoPlaying() ?: false
                val videoPlayControl = viewHolderInstance?.getVideoPlayControl()
                val isVideosAutoReplay = viewHolderInstance?.isVideoAvailable() ?: false

                if (videoPlayControl != null) {
                    val rect = Rect()
                    holder.itemView.getGlobalVisibleRect(rect)
                    val isWIFIConnected = NetworkUtil.isWifiConnectedRecorded()
                    // Proceeds only when the item overlaps the screen horizontally and its rect
                    // straddles halfScreenHeight; items that are visible but off the midline are
                    // neither started nor paused.
                    if (!(isRectOnScreen(rect).not() || rect.bottom <= halfScreenHeight || halfScreenHeight <= rect.top)) {
                        // Autoplay is switched off and there is no Wi-Fi: the player is destroyed
                        // unless it is buffering.
                        if (!isAutoPlayEnabled() && !isWIFIConnected) {
                            AdLogger.debug(TAG, "处于4G下～$videoPlayControl")
                            if (!videoPlayControl.isBuffering) {
                                AdLogger.debug(TAG, "处于4G下～$videoPlayControl\uFF0C 销毁播放器")
                                videoPlayControl.destroy()
                            }
                        } else {
                            AdLogger.debug(
                                TAG,
                                "云控设置自动播放" + isAutoPlayEnabled() + ";处于wifi下" + isWIFIConnected
                                        + "～$videoPlayControl"
                            )

                            // When the player is buffering or the holder's isVideoAvailable() is
                            // true, start is called only if the holder's isVideoPlaying() is true;
                            // otherwise nothing changes.
                            if (videoPlayControl.isBuffering || isVideosAutoReplay) {
                                AdLogger.debug(TAG, "播放结束了，不再播放～$videoPlayControl")
                                if (isVideoPlaying) {
                                    AdLogger.debug(TAG, "播放结束了，可以自动重播，自动重播～")
                                    videoPlayControl.start()
                                }
                            } else {
                                // Otherwise playing players are left alone, paused ones are
                                // resumed and idle ones are started.
                                if (videoPlayControl.isPlaying) {
                                    AdLogger.debug(TAG, "处于播放中～$videoPlayControl")
                                } else if (videoPlayControl.isPaused) {
                                    AdLogger.debug(TAG, "播放处于暂停，恢复播放～$videoPlayControl")
                                    videoPlayControl.resume()
                                } else {
                                    AdLogger.debug(TAG, "播放处于idle，重新开始播放～$videoPlayControl")
                                    videoPlayControl.start()
                                }
                            }
                        }
                    }
                    AdLogger.debug(TAG, "add to screenPlayers: $videoPlayControl")
                    // Added whether or not it passed the midline test, so visible but off-centre
                    // players escape the pause loop below.
                    visibleVideos.add(videoPlayControl)
                    screenPlayers.add(videoPlayControl)
                    // Players of item view type 920 are also marked kept, which spares them in
                    // releaseUnkeptPlayers.
                    if (holder.itemViewType == 920) {
                        keptPlayers.add(videoPlayControl)
                    }
                }
            }
        }
        // Anything tracked but not found in this pass, such as an item scrolled out, is paused if
        // playing; it is neither destroyed nor untracked.
        screenPlayers.filter { !visibleVideos.contains(it) }.forEach {
            if (it.isPlaying) {
                LogUtils.info(TAG, "auto pause...." + it)
                it.pause()
            }
        }
    }

    private fun isRectOnScreen(rect: Rect): Boolean {
        val screenWidth = ScreenUtils.getScreenWidth(Global.getContext())
        // Checks horizontal overlap only: with width 1080, a left of 1080 or a right of 0 both
        // count as off screen.
        return rect.left < screenWidth && rect.right > 0
    }

    fun refresh() {
        scheduleCheck()
    }

    fun requestPause() {
        // Drops any pending refresh and queues the pause for the handler's next turn; it does not
        // run synchronously.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(MSG_PAUSE_ALL)
    }

    private fun isAutoPlayEnabled(): Boolean {
        return canAutoPlay
    }

    companion object {
        private const val TAG = "AdFeedMediaController"
        private const val MSG_REFRESH_ALL = 10
        private const val MSG_PAUSE_ALL = 11
    }
}
