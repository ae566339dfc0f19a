/*
 * Reports whether the playback and page animations of a shared element transition are running. It
 * is tagged with a transition sign and a media source scene.
 */
package com.cyvetec.community.eventbus

import com.cyvetec.video.player.model.MediaSourceScene
import com.cyvetec.video.player.model.TransitionSign

/**
 * 共享元素转场中，播放和界面的动画是否进行中 (转场标识与媒体数据源场景标识)
 */
data class VideoTransitionAnimatingEvent(var transitionSign: Int = 0, // 转场标识
                                         var animating: Boolean = false, // 是否动画中
                                         var mediaSourceScene: MediaSourceScene? = null) { // 媒体数据源场景
    override fun toString(): String {
        // Wraps the sign in TransitionSign for printing.
        return "VideoTransitionAnimatingEvent(transitionSign=${TransitionSign(transitionSign)}, animating=$animating, mediaSourceScene=$mediaSourceScene)"
    }


}
