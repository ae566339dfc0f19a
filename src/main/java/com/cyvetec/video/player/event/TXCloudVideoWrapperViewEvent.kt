/*
 * Carries a video view, a fullscreen flag and a position, which can be set only from inside the
 * class.
 */
package com.cyvetec.video.player.event

import com.cyvetec.video.player.commonui.KKVideoView

class TXCloudVideoWrapperViewEvent {
    var videoView: KKVideoView? = null
        private set
    var isFullscreen: Boolean = false
        private set
    var position: Int = 0
        private set
}
