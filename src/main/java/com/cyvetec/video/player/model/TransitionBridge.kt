/*
 * Bundles what a transition carries: enter and exit signs, the entry area, a player with its
 * position and play-state callback, a view, a scene and a preload model. Only enterSign can be
 * read from outside, and only this class can set it; equals, hashCode and toString cover every
 * field.
 */
package com.cyvetec.video.player.model

import com.cyvetec.video.player.commonui.KKVideoView
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.prefetch.PreLoadModel

class TransitionBridge {

    /**
     * Starts at sign 0; TransitionSign is a value class, so comparing two signs compares their
     * Int.
     */
    var enterSign = TransitionSign(0)
        private set
    private var enterViewInfo: EnterViewInfo? = null
    private var exitSign = TransitionSign(0)
    private var playerKKVideo: KKAsyncVideoPlayer? = null
    private var playedPosition = 0
    private var playState: (() -> Int)? = null
    private var kkVideoView: KKVideoView? = null
    private var mediaSourceScene: MediaSourceScene? = null
    private var preLoadModel : PreLoadModel? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransitionBridge) return false

        if (enterSign != other.enterSign) return false
        if (enterViewInfo != other.enterViewInfo) return false
        if (exitSign != other.exitSign) return false
        if (playerKKVideo != other.playerKKVideo) return false
        if (playedPosition != other.playedPosition) return false
        // Function types compare by reference, so two separately created lambdas with the same
        // body make the bridges unequal.
        if (playState != other.playState) return false
        if (kkVideoView != other.kkVideoView) return false
        // MediaSourceScene does not override equals, so scenes from two separate createScene1()
        // calls differ here.
        if (mediaSourceScene != other.mediaSourceScene) return false
        return preLoadModel == other.preLoadModel
    }


    /**
     * Folds the fields in the same order as equals, multiplying by 31 at each step; a null field
     * adds 0 and overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = enterSign.hashCode()
        result = 31 * result + (enterViewInfo?.hashCode() ?: 0)
        result = 31 * result + exitSign.hashCode()
        result = 31 * result + (playerKKVideo?.hashCode() ?: 0)
        result = 31 * result + playedPosition
        result = 31 * result + (playState?.hashCode() ?: 0)
        result = 31 * result + (kkVideoView?.hashCode() ?: 0)
        result = 31 * result + (mediaSourceScene?.hashCode() ?: 0)
        result = 31 * result + (preLoadModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransitionBridge(enterSign=$enterSign, enterViewInfo=$enterViewInfo, exitSign=$exitSign, playerKKVideo=$playerKKVideo, playedPosition=$playedPosition, playState=$playState, KKVideoView=$kkVideoView, mediaSourceScene=$mediaSourceScene, preLoadModel=$preLoadModel)"
    }
}
