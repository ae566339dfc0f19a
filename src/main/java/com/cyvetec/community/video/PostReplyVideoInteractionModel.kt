/*
 * Handles the same player buttons for a video attached to a post reply, using the reply-oriented
 * presenter and pages of VideoPlayInteractionModel. viewCount is passed as the post id to the like
 * presenter and to the reply detail page, while commentCount goes into like tracking and sharing.
 * Comment and more clicks open the same reply detail page and differ only in the tracked button
 * name, and collect does nothing.
 */
package com.cyvetec.community.video

import android.content.Context
import android.view.View
import com.cyvetec.community.track.CommunityConLikeManager
import com.cyvetec.community.track.KKVideoPlayerClickManager
import com.cyvetec.library.base.Global

class PostReplyVideoInteractionModel(private val context: Context) : VideoPlayInteractionModel() {
    override fun onLikeClick(view: View) {
        // With no like-comment presenter the click is dropped before any tracking.
        if (likeCommentPresent == null) return
        likeCommentPresent?.onLikeComment(view, viewCount, isLike, likeCount)
        KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.likeName)
        // As in the main post model, tracking happens only when isLike is false after the
        // presenter call and an author exists, with the same fixed page and type arguments.
        if (isLike.not() && author != null) {
            val labelIdList = labels?.map { it.id.toString() }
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

    override fun onCollectClick(view: View) {
        // Replies have no collect action
    }

    override fun onCommentClick(view: View) {
        KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.replyToReplyName)
        // Reply id is always 0 here, a missing sourceType falls back to 0, and auto focus follows
        // liked.
        PostReplyDetailParam().setPostId(viewCount)
            .setReplyId(0)
            .setSource(sourceName)
            .setPosition(sourceType ?: 0)
            .setAutoFocus(liked)
            .setContent(getFormattedLikeCount())
            .navigate(Global.getContext() as Context)
    }

    override fun onShareClick(view: View) {
        // No presenter or id check comes first, so a null videoSharePresent simply makes the safe
        // call skip the share.
        videoSharePresent?.sharePostComment(
            context, sourceName, author, duration, viewCount,
            commentCount, title, subtitle, extraInfo
        )
    }

    override fun onMoreClick(view: View) {
        KKVideoPlayerClickManager.trackButtonClick(KKVideoPlayerClickManager.replyDetailPageName)
        // Navigates with the same arguments as onCommentClick, so only the tracked button name
        // tells the two clicks apart.
        PostReplyDetailParam().setPostId(viewCount)
            .setReplyId(0)
            .setSource(sourceName)
            .setPosition(sourceType ?: 0)
            .setAutoFocus(liked)
            .setContent(getFormattedLikeCount())
            .navigate(Global.getContext() as Context)
    }
}
