/*
 * Handles the like, comment, collect, share and more buttons of a video player shown for a main
 * post, acting on state and presenters inherited from VideoPlayInteractionModel. Each handler
 * reads the base model's shared fields, and commentCount is the value passed on as the post id to
 * launches, saves and shares. Like, collect and share do nothing unless their presenter has
 * already been set on the base model. Collect state lives in isCollected and postId, which this
 * class changes only in the save success callback.
 */
package com.cyvetec.community.video

import android.content.Context
import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.launch.LaunchPost
import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.bean.remote.EmptyResponse
import com.cyvetec.community.track.CommunityConLikeManager
import com.cyvetec.community.track.KKVideoPlayerClickManager
import com.cyvetec.community.ui.present.PostCollectPresent
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.net.exception.NetException

class PostDetailVideoInteractionModel(private val context: Context) : VideoPlayInteractionModel() {

    override fun onLikeClick(view: View) {
        // Without a like presenter the click is dropped entirely, so no tracking is sent either.
        if (likePostPresent == null) return
        likePostPresent?.onLikePost(view, commentCount, isLike, likeCount)
        KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.likeName)
        // The like event is tracked only when isLike is false after the presenter call and an
        // author is present.
        if (isLike.not() && author != null) {
            val labelIdList = labels?.map { it.id.toString() }
            // A local copy of author lets the tracking arguments read one value, and the !! relies
            // on the null check above.
            val author = author
            CommunityConLikeManager.trackLike(
                "VideoPlayPage",
                0,
                "",
                "主帖",
                likeCount,
                0,
                author!!.id,
                CommunityConLikeManager.getUserTrackDesc(author),
                author.nickname,
                commentCount,
                labelIdList,
                author.vTrackDesc,
                getFormattedLikeCount(),
                isLiked = isLike
            )
        }
    }

    override fun onCommentClick(view: View) {
        KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.replyToPostName)
        LaunchPost.create()
            .setPostTypeAndId(0, commentCount)
            .setTriggerPage("VideoPlayPage")
            .setScrollToComment(true)
            .launch(Global.getContext() as Context)
    }

    override fun onCollectClick(view: View) {
        // Collecting needs a collect presenter and a positive commentCount, because commentCount
        // becomes the saved post's id.
        if (postCollectPresent == null || commentCount <= 0) return
        KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.collectName)
        // Stop here when the login screen was opened instead
        if (ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.launchLogin(
                Global.getContext() as Context,
                LaunchLogin.create(false)
            ) == true
        ) return
        // The Post handed to the presenter carries commentCount as its id, postId as its
        // collectCount and the current collect state.
        val post = Post().apply {
            id = commentCount
            isCollected = this@PostDetailVideoInteractionModel.isCollected
            collectCount = postId
        }
        postCollectPresent?.savePost(
            post, isCollected, object : PostCollectPresent.PostCollectPresentListener {
                override fun onCollectSucceeded(emptyResponse: EmptyResponse) {
                    // The count and state change only if commentCount is still positive when the
                    // callback runs.
                    if (commentCount > 0) {
                        // postId is adjusted before isCollected flips, so 5 becomes 4 when
                        // removing a collect and 6 when adding one, and a null postId counts as 0.
                        postId = if (isCollected) (postId ?: 0L) - 1 else
                            (postId ?: 0L) + 1
                        isCollected = !isCollected
                        val toastContent = if (isCollected) "收藏成功～" else "取消收藏成功~"
                        UIUtil.showToastWithDefaultDuration(Global.getContext() as Context, toastContent)
                    }
                }

                // On failure isCollected and postId stay as they were, and no toast is shown.
                override fun onFailure(e: NetException?) {}

            })

    }

    override fun onShareClick(view: View) {
        // Sharing needs a share presenter and a positive commentCount, and a missing sourceType is
        // sent as -1.
        if (videoSharePresent == null || commentCount <= 0) return
        videoSharePresent?.sharePost(
            context, sourceName, commentCount,
            title, getFormattedLikeCount(), sourceType ?: -1
        )
    }

    override fun onMoreClick(view: View) {
        KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.postDetailPageName)
        // Opens the same post page as onCommentClick, but without scrolling to the comments.
        LaunchPost.create()
            .setPostTypeAndId(0, commentCount)
            .setTriggerPage("VideoPlayPage")
            .launch(Global.getContext() as Context)
    }
}
