/*
 * Remembers one playback position per video URL in a process-wide map, so a view can save, restore
 * or clear it. Every method looks the URL up through the view's play model. A view with no model
 * or no URL is ignored.
 */
package com.cyvetec.video.player.manager

import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.view.BaseVideoPlayerView

/**
 * 视频播放位置管理类
 */
object VideoPlayPositionManager {

    /**
     * Entries stay until clearPosition removes them or savePosition overwrites them.
     */
    private val positions: LinkedHashMap<String, Int> = LinkedHashMap()

    fun clearPosition(videoPlayerView: BaseVideoPlayerView) {
        val playViewModel: VideoPlayModelProtocol? = videoPlayerView.getVideoPlayViewModel()
        playViewModel?.videoUrl?.let {
            positions.remove(it)
        }
    }

    fun restorePosition(videoPlayerView: BaseVideoPlayerView) {
        val playViewModel: VideoPlayModelProtocol? = videoPlayerView.getVideoPlayViewModel()
        playViewModel?.videoUrl?.let {
            val position = positions[it]
            // Nothing happens when no position was saved. Otherwise the stored value is passed
            // with code 20 to requestStateChange.
            position?.let {
                videoPlayerView.requestStateChange(it, 20)
            }
        }
    }

    fun savePosition(videoPlayerView: BaseVideoPlayerView) {
        val playViewModel: VideoPlayModelProtocol? = videoPlayerView.getVideoPlayViewModel()
        playViewModel?.videoUrl?.let {
            val playState = videoPlayerView.playState
            // In play states 0 and 6 the saved position is 0 rather than the player's current
            // position.
            if (playState == 0 || playState == 6) {
                positions[it] = 0
            } else {
                positions[it] = videoPlayerView.getPlayPosition()
            }
        }
    }

}
