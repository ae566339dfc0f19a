/*
 * Listens on the default EventBus for transition events on behalf of one BaseVideoPlayerView, so
 * the owner must pair register with unregister. Each handler first compares the event's sign,
 * position or state field against the view's hashCode, so only the player that registered a
 * transition reacts. Bind events hand the player, position and state to this view, animating
 * events gate state changes and may release playback, wrapper events swap the cloud video surface,
 * and exit events start the animators from getAnimators(3).
 */
package com.cyvetec.community.ui.view.videoplayer

import com.cyvetec.community.consume.soundvideoplaydetail.helper.ShortVideoPlayManager
import com.cyvetec.community.eventbus.ExitAnimationWillStartEvent
import com.cyvetec.community.eventbus.SourceVideoResetStateEvent
import com.cyvetec.community.eventbus.TransitionEvent
import com.cyvetec.community.eventbus.VideoTransitionAnimatingEvent
import com.cyvetec.community.ui.view.ShortVideoPlayConfirmDialog
import com.cyvetec.video.player.event.TXCloudVideoWrapperViewEvent
import com.cyvetec.video.player.model.MediaSourceScene
import com.cyvetec.video.player.util.MediaAutoPlay
import com.cyvetec.video.player.view.BaseVideoPlayerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 视频转场事件处理助手
 */

class VideoViewTransitionEventHelper(private val mVideoPlayerView: BaseVideoPlayerView) {

    fun register() {
        EventBus.getDefault().register(this)
    }

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onTransitionEvent(transitionEvent: TransitionEvent) {
        if (transitionEvent.transitionSign != mVideoPlayerView.hashCode()) {
            return
        }
        // On bind: seek, attach the event's player, dispatch its state with 1, then set the
        // snapshot bitmap if present; otherwise restore this view's player from the preload model.
        if (transitionEvent.bind) {
            mVideoPlayerView.seekTo(transitionEvent.playedPosition)
            transitionEvent.playerKKVideo?.let { mVideoPlayerView.bindPlayer(it) }
            mVideoPlayerView.dispatchPlayState(transitionEvent.currentPlayState, 1)
            if (transitionEvent.bitmap != null) {
                mVideoPlayerView.txCloudVideoView.setVideoSnapShot(transitionEvent.bitmap)
            }
        } else {
            transitionEvent.preLoadModel?.let { mVideoPlayerView.restorePlayer(it) }
        }
    }

    /**
     * 转场动画播放期间
     */
    @Subscribe
    fun onVideoTransitionAnimatingEvent(videoTransitionAnimatingEvent: VideoTransitionAnimatingEvent) {
        if (videoTransitionAnimatingEvent.transitionSign != mVideoPlayerView.hashCode()) {
            return
        }
        // The flag follows the animation: true blocks state changes and returns here; false goes
        // on to decide whether to release playback.
        mVideoPlayerView.interceptStateChange = videoTransitionAnimatingEvent.animating

        if (mVideoPlayerView.interceptStateChange) {
            return
        }

        // Play states 3, 4 and 5 leave the player as it is.
        if (mVideoPlayerView.playState == 5
                || mVideoPlayerView.playState == 3
                || mVideoPlayerView.playState == 4) {
            return
        }
        // Release goes ahead if autoplay is allowed, the network is playable, or the confirm
        // dialog may not pop up itself. If none holds, a source whose scene equals createScene2's
        // still releases while ShortVideoPlayManager reports playing; other scenes return.
        val mobileTipsSetRef = MediaAutoPlay.isAutoPlayAllowed() || mVideoPlayerView.isNetworkPlayable() || !ShortVideoPlayConfirmDialog.isAutoPopupAllowed()
        if (!mobileTipsSetRef && videoTransitionAnimatingEvent.mediaSourceScene?.scene == MediaSourceScene.createScene2().scene) {
            if (!ShortVideoPlayManager.getIsPlaying()) {
                return
            }
        } else if (!mobileTipsSetRef) {
            return
        }
        mVideoPlayerView.releasePlay()
    }

    @Subscribe
    fun onSourceVideoResetStateEvent(sourceVideoResetStateEvent: SourceVideoResetStateEvent) {
        sourceVideoResetStateEvent.state
        mVideoPlayerView.hashCode()
    }

    @Subscribe
    fun onTXCloudVideoWrapperViewEvent(txCloudVideoWrapperViewEvent: TXCloudVideoWrapperViewEvent) {
        if (txCloudVideoWrapperViewEvent.position != mVideoPlayerView.hashCode()) {
            return
        }
        // Fullscreen adopts the event's video view, which must be non-null or !! throws; otherwise
        // the original view is put back and state 0 is dispatched with 1.
        if (txCloudVideoWrapperViewEvent.isFullscreen) {
            mVideoPlayerView.txCloudVideoView.setCloudVideoView(txCloudVideoWrapperViewEvent.videoView!!)
        } else {
            mVideoPlayerView.txCloudVideoView.replaceCloudVideoView()
            mVideoPlayerView.dispatchPlayState(0, 1)
        }
    }

    /**
     * 退出动画开始前启动控件动画
     */
    @Subscribe
    fun onExitAnimationFinisedEvent(exitAnimationWillStartEvent: ExitAnimationWillStartEvent) {
        if (exitAnimationWillStartEvent.state != mVideoPlayerView.hashCode()) {
            return
        }
        // getAnimators may return null, and then nothing starts.
        val animators = mVideoPlayerView.getAnimators(3)
        animators?.forEach { it.start() }
    }

}
