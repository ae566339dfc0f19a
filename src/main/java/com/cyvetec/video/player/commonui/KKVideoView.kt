/*
 * Render view that stores a player view context and a play model, and keeps the screen awake once
 * a model is set.
 */
package com.cyvetec.video.player.commonui

import android.content.Context
import com.cyvetec.video.player.core.wrapper.KKVideoRenderViewWrapper
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.cyvetec.video.player.view.VideoCorePlayerViewInterface
import com.cyvetec.video.player.view.VideoPlayerViewContext

class KKVideoView(context: Context): KKVideoRenderViewWrapper(context), VideoCorePlayerViewInterface {
    private var playerViewContext: VideoPlayerViewContext? = null
    private var videoPlayModel: VideoPlayModelProtocol? = null

    fun setPlayerViewContext(videoPlayerViewContext: VideoPlayerViewContext) {
        this.playerViewContext = videoPlayerViewContext
    }

    fun setVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol) {
        this.videoPlayModel = videoPlayViewModel
        // Keeps the screen on while this view's window is visible; nothing here turns it off
        // again.
        setKeepScreenOn(true)
    }

}
