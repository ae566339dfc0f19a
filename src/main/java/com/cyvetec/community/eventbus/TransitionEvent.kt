/*
 * Carries the state handed over during a shared element transition: whether to bind, a transition
 * sign, the player with its play state and position, a first-frame bitmap and a preload model.
 */
package com.cyvetec.community.eventbus

import android.graphics.Bitmap
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.model.TransitionSign
import com.cyvetec.video.player.prefetch.PreLoadModel

/**
 * 共享元素转场的一些操作
 */
data class TransitionEvent(
        var bind: Boolean = false, // 是否绑定共享元素
        var transitionSign: Int = 0, // 转场标识
        var playerKKVideo: KKAsyncVideoPlayer? = null, // KKPlayer
        var currentPlayState: Int, // 播放state
        var playedPosition: Int = 0, // 播放位置
        var bitmap: Bitmap? = null, // 第一帧图片
        var preLoadModel: PreLoadModel? = null) {
    override fun toString(): String {
        // The sign is wrapped in TransitionSign when printed rather than shown as a raw number.
        return "TransitionEvent(bind=$bind, transitionSign=${TransitionSign(transitionSign)}, playerKKVideo=$playerKKVideo, currentPlayState=$currentPlayState, playedPosition=$playedPosition, bitmap=$bitmap, preLoadModel=$preLoadModel)"
    }


}
