/*
 * Keeps a single process-wide record of one pending video transition: the view, the player, the
 * play-state provider and their scene and preload data. registerTransition replaces the whole
 * record on each call. The view, the player and the play-state lambda are held through weak
 * references, so storing them here does not keep them alive. hasActiveTransition reports whether
 * any bridge in the weak-keyed registry carries the same sign as the current record.
 */
package com.cyvetec.community.video.helper

import com.cyvetec.video.player.commonui.KKVideoView
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.model.EnterViewInfo
import com.cyvetec.video.player.model.MediaSourceScene
import com.cyvetec.video.player.model.TransitionBridge
import com.cyvetec.video.player.model.TransitionSign
import com.cyvetec.video.player.prefetch.PreLoadModel
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object VideoViewTransitionManager {

    /**
     * These references can be cleared by the garbage collector at any time, so readers must handle
     * null.
     */
    private var kkVideoView: WeakReference<KKVideoView>? = null
    private var player: WeakReference<KKAsyncVideoPlayer>? = null
    private var transitionSign: TransitionSign? = null
    private var enterViewInfo: EnterViewInfo? = null
    private var mediaScene: MediaSourceScene? = null
    private var videoId: String? = null
    private var transitionFlag: Int = 0
    private var preLoadModel: PreLoadModel? = null
    private var playStateProvider: WeakReference<() -> Int>? = null

    /**
     * Entries disappear once their key object is no longer strongly reachable elsewhere.
     */
    private val bridgeRegistry = WeakHashMap<Any, TransitionBridge>()

    /**
     * Each call overwrites every field of the previous registration. A null player stores no
     * reference rather than keeping the old one.
     */
    fun registerTransition(
        videoId: String,
        player: KKAsyncVideoPlayer?,
        sign: Int,
        enterViewInfo: EnterViewInfo,
        transitionFlag: Int,
        playState: () -> Int,
        KKVideoView: KKVideoView,
        mediaSourceScene: MediaSourceScene,
        preLoadModel: PreLoadModel?
    ) {
        this.player = player?.let { WeakReference(it) }
        this.transitionSign = TransitionSign(sign)
        this.enterViewInfo = enterViewInfo
        this.playStateProvider = WeakReference(playState)
        this.videoId = videoId
        this.transitionFlag = transitionFlag
        this.kkVideoView = WeakReference(KKVideoView)
        this.mediaScene = mediaSourceScene
        this.preLoadModel = preLoadModel
    }

    /**
     * This returns false when nothing has been registered. Otherwise it scans the bridges linearly
     * and stops at the first enterSign that matches the sign.
     */
    fun hasActiveTransition(): Boolean {
        val sign = transitionSign?.sign ?: return false
        for ((_, bridge) in bridgeRegistry) {
            if (bridge.enterSign.sign == sign) return true
        }
        return false
    }
}
