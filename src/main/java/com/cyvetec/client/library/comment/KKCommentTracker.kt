/*
 * Sends one like or unlike analytics event for a comic comment, tagged with its topic and a
 * comment category. Nothing is sent when the comment or the comic detail is null.
 */
package com.cyvetec.client.library.comment

import com.cyvetec.comic.comment.model.MediaComment
import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.track.entity.LikeModel

object KKCommentTracker {
    /**
     * 埋点：评论点赞
     */
    @JvmStatic
    fun trackCommentLike(comment: MediaComment?, comicDetail: ComicDetailResponse?, triggerPage: String?) {
        if (comment == null || comicDetail == null) {
            return
        }
        
        // The author flag is checked first, so a comment that is both gets the author tag.
        val commentType: String = when {
            comment.isFromAuthor -> "本部漫画作者"
            comment.isBestComment -> "全场最佳"
            else -> "普通"
        }
        // The action follows isLiked() at call time, so the label flips depending on whether the
        // like state was toggled before this call.
        LikeModel.build()
            .TriggerPage(triggerPage)
            .LikeObject("漫画评论")
            .ObjectID(comment.id)
            .Action(if (comment.isLiked()) "取消点赞" else "点赞")
            .topicId(comicDetail.getTopicId())
            .topicName(comicDetail.getTopicName())
            .commentType(commentType)
            .track()
    }
}
