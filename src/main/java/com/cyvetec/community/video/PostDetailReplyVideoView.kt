/*
 * A reply video view for post details that opens the full video player page when tapped and winds
 * down inline playback when a video completes. Both constructors install the same click listener
 * and completion block. A tap injects transition info for the current model and opens the player
 * page through IKKBizSocialService only when no transition is active. Completion in screenState 1
 * tracks a page visit, stops playback unless playState is 3 or 4, and moves screenState on. The
 * view claims every touch for itself, so its whole area acts as one tap target.
 */
package com.cyvetec.community.video

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService
import com.cyvetec.community.ui.view.videoplayer.MediaDestScene
import com.cyvetec.community.ui.view.videoplayer.MediaTransitionInfoInject
import com.cyvetec.community.ui.view.videoplayer.VideoViewTransitionEventHelper
import com.cyvetec.community.video.model.TriggerParam
import com.cyvetec.community.video.model.VideoPlayViewModel
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.entity.VisitPVideoPlayPageModel
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.video.player.model.MediaSourceScene
import com.cyvetec.video.player.model.VideoPlayModelProtocol
import com.luck.picture.lib.tools.DoubleUtils

class PostDetailReplyVideoView : FeedCardVideoPlayerView {
    private val transitionHelper = VideoViewTransitionEventHelper(this)
    private var videoPlayViewModel: VideoPlayViewModel? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            // A second tap in quick succession is dropped here, so it does not start another
            // injection or navigation.
            if (!DoubleUtils.isFastDoubleClick()) {
                val videoPlayViewModel = getVideoPlayViewModel()
                if (videoPlayViewModel != null) {
                    // Transition info is recorded before any navigation is attempted; a null error
                    // code is passed as 0.
                    MediaTransitionInfoInject.injectVideoViewInfo(
                        this,
                        videoPlayViewModel.startTime,
                        videoPlayViewModel.videoUrl,
                        videoPlayViewModel.errorCode ?: 0,
                        MediaDestScene.getDetailScene(),
                        MediaSourceScene.createScene1(),
                        (videoPlayViewModel as VideoPlayViewModel).isLongVideo
                    )
                    // While a transition is active, no page is opened here. If the service lookup
                    // returns null, nothing opens either.
                    if (!MediaTransitionInfoInject.hasActiveTransition()) {
                        val service = ARouter.getInstance().navigation(IKKBizSocialService::class.java)
                        service?.startVideoPlayerPage(context, TriggerParam("无"), videoPlayViewModel)
                    }
                }
            }
            TrackAspect.onViewClickAfter(view)

        }
        addCompletionBlock {
            // Only a completion in screenState 1 is handled; any other state leaves the view as it
            // is. For example, state 1 with playState 2 stops playback, while playState 3 or 4
            // skips stopPlay.
            if (screenState == 1) {
                initContainerView()
                if (playState != 4 && playState != 3) {
                    playControl.stopPlay()
                }
                disableScreenControl()
                // screenControlEnabled is read after disableScreenControl() has run. The next
                // state is 3 only if the flag is still true at that point, otherwise 2.
                if (screenControlEnabled) {
                    screenState = 3
                } else {
                    screenState = 2
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Same click and completion setup as the two-argument constructor, so a change to one must
        // be made in both.
        setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            if (!DoubleUtils.isFastDoubleClick()) {
                val videoPlayViewModel = getVideoPlayViewModel()
                if (videoPlayViewModel != null) {
                    MediaTransitionInfoInject.injectVideoViewInfo(
                        this,
                        videoPlayViewModel.startTime,
                        videoPlayViewModel.videoUrl,
                        videoPlayViewModel.errorCode ?: 0,
                        MediaDestScene.getDetailScene(),
                        MediaSourceScene.createScene1(),
                        (videoPlayViewModel as VideoPlayViewModel).isLongVideo
                    )
                    if (!MediaTransitionInfoInject.hasActiveTransition()) {
                        val service = ARouter.getInstance().navigation(IKKBizSocialService::class.java)
                        service?.startVideoPlayerPage(context, TriggerParam("无"), videoPlayViewModel)
                    }
                }
            }
            TrackAspect.onViewClickAfter(view)
        }
        addCompletionBlock {
            if (screenState == 1) {
                initContainerView()
                if (playState != 4 && playState != 3) {
                    playControl.stopPlay()
                }
                disableScreenControl()
                if (screenControlEnabled) {
                    screenState = 3
                } else {
                    screenState = 2
                }
            }
        }
    }

    /**
     * super handles the event, but true is returned regardless, so this view keeps receiving the
     * rest of each gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        transitionHelper.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        transitionHelper.unregister()
    }

    /**
     * Tracks a VisitPVideoPlayPage event from the current model. With a null model or an empty
     * episodeName it only logs and tracks nothing.
     */
    private fun initContainerView() {
        val videoPlayViewModel = getVideoPlayViewModel()
        if (TextUtils.isEmpty(videoPlayViewModel?.episodeName)) {
            LogUtils.d("VideoPlayerPresent", "can't track VisitPVideoPlayPage triggerPage isEmpty!!")
        } else {
            val visitPVideoPlayPageModel = KKTrackAgent.getInstance().getModel(EventType.VisitPVideoPlayPage) as VisitPVideoPlayPageModel
            visitPVideoPlayPageModel.TriggerPage = videoPlayViewModel?.episodeName
            visitPVideoPlayPageModel.TriggerButton = "无"
            visitPVideoPlayPageModel.PostID = videoPlayViewModel?.let { it.startTime.toString() } ?: ""
            visitPVideoPlayPageModel.track()
        }
    }

    /**
     * super runs first. The argument must be a VideoPlayViewModel, since the cast that follows
     * throws for any other type.
     */
    override fun setVideoPlayViewModel(videoPlayViewModel: VideoPlayModelProtocol) {
        super.setVideoPlayViewModel(videoPlayViewModel)
        this.videoPlayViewModel = videoPlayViewModel as VideoPlayViewModel
    }

    /**
     * Intercepting everything keeps child views from handling touches, so every tap reaches this
     * view's own onTouchEvent and click listener.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
