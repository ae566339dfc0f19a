/*
 * Records a video player's on-screen state with VideoViewTransitionManager so a transition
 * animation can carry it to another page. injectPostView picks a Post's video content and passes
 * its ids to the public injectVideoViewInfo, which checks the switch and nulls and needs a
 * BaseVideoPlayerView. The private overload then branches on the destination scene type. Both
 * registering paths set interceptStateChange on the view first and pass the view's hashCode, the
 * same value VideoViewTransitionEventHelper compares incoming event signs against.
 */
package com.cyvetec.community.ui.view.videoplayer

import android.view.View
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.consume.postdetail.model.PostContentType
import com.cyvetec.community.video.helper.VideoViewTransitionManager
import com.cyvetec.video.player.model.MediaSourceScene
import com.cyvetec.video.player.model.TransitionSign
import com.cyvetec.video.player.view.BaseVideoPlayerView

/**
 * 视频转场信息注入
 */

class MediaTransitionInfoInject {
    companion object {

        /**
         * 面向post数据对象
         */
        fun injectPostView(view: View?, post: Post?, mediaDestScene: MediaDestScene, mediaSourceScene: MediaSourceScene): Boolean {
            if (!MediaTransitionAnimationSwitch.isEnabled(mediaDestScene)) {
                return false
            }

            if (post == null || null == view) {
                return false
            }

            // Only the first content item whose type matches VIDEO is used; with null content or
            // no match, videoId is null and the call below returns false.
            val videoContent = post.content?.firstOrNull {
                it.type == PostContentType.VIDEO.type
            }
            return injectVideoViewInfo(view, post.id, videoContent?.videoId, post.structureType, mediaDestScene, mediaSourceScene, post.isShortVideo)
        }

        /**
         * 面向参数对象
         */
        fun injectVideoViewInfo(view: View?, postId: Long?, videoId: String?, structureType: Int, mediaDestScene: MediaDestScene, mediaSourceScene: MediaSourceScene, isShortVideo: Boolean): Boolean {
            if (!MediaTransitionAnimationSwitch.isEnabled(mediaDestScene)) {
                return false
            }
            // Any null view, postId or videoId, or a view that isn't a BaseVideoPlayerView, gives
            // false; postId is checked here but not passed on.
            return when {
                null == view -> false
                postId == null -> false
                null == videoId -> false
                view is BaseVideoPlayerView -> injectVideoViewInfo(view, videoId, structureType, mediaDestScene, mediaSourceScene, isShortVideo)
                else -> false
            }
        }

        private fun injectVideoViewInfo(view: BaseVideoPlayerView, videoId: String?, structureType: Int, mediaDestScene: MediaDestScene, mediaSourceScene: MediaSourceScene, isShortVideo: Boolean): Boolean {
            if (videoId == null) {
                return false
            }
            // Each factory call builds a new instance, so the branches compare the type values 1
            // and 2 rather than objects.
            when (mediaDestScene.type) {
                MediaDestScene.getFeedScene().type -> {
                    // 退出详情页回到feed流
                    val p = view.getEnterViewInfo()
                    // Set before registering so the view ignores its own play state changes while
                    // the transition holds the player; the event helper later sets it from the
                    // animating flag.
                    view.interceptStateChange = true
                    VideoViewTransitionManager.registerTransition(videoId,
                            view.activatePlayer(),
                            view.hashCode(),
                            p, view.getPlayPosition(),
                            { view.currentPlayState() },
                            view.getTXCloudVideoWrapperView(), mediaSourceScene, view.getPreLoadModel());
                }
                MediaDestScene.getDetailScene().type -> {
                    injectVideoViewInfoOnGotoPostDetailActivity(view, videoId, structureType, isShortVideo, mediaSourceScene)
                }
            }
            return true
        }

        private fun injectVideoViewInfoOnGotoPostDetailActivity(view: BaseVideoPlayerView, videoId: String, structureType: Int, isShortVideo: Boolean, mediaSourceScene: MediaSourceScene): Boolean {
            // Only structureType 6 posts register a transition toward the detail page; every other
            // value returns false without touching the view.
            if (structureType != 6) {
                return false
            }
            // 短视频特殊处理
            if (mediaSourceScene.scene == 2 && isShortVideo) {
                return false
            }

            // Same registration as the feed branch: entry view info, activated player, position, a
            // lambda reading the live play state, the wrapper view and the preload model.
            val p = view.getEnterViewInfo()
            view.interceptStateChange = true
            VideoViewTransitionManager.registerTransition(videoId,
                    view.activatePlayer(), view.hashCode(),
                    p, view.getPlayPosition(), { view.currentPlayState() }, view.getTXCloudVideoWrapperView(), mediaSourceScene, view.getPreLoadModel());
            return true
        }

        /**
         * 当前是否有正在转场的播放器
         */
        fun hasActiveTransition(): Boolean {
            return VideoViewTransitionManager.hasActiveTransition()
        }
    }
}
