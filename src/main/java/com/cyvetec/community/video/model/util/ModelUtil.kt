/*
 * Converts a VideoPlayViewModel into a new FeedUIWidgetModel by copying fields one to one. The
 * pairing is fixed by the assignments below, not by matching names.
 */
package com.cyvetec.community.video.model.util

import com.cyvetec.community.video.model.FeedUIWidgetModel
import com.cyvetec.community.video.model.VideoPlayViewModel

/**
 * 数据模型转换帮助类
 */
object ModelUtil {
    /**
     * 将[VideoPlayViewModel]转成[FeedUIWidgetModel]，其中主要是数据字段的转换
     *
     * @param model 原数据模型
     */
    fun toFeedUIWidgetModel(model: VideoPlayViewModel): FeedUIWidgetModel {
        // Each call builds a fresh instance. Any FeedUIWidgetModel property not assigned below
        // keeps its constructor default.
        val feedUIWidgetModel = FeedUIWidgetModel()
        // Inside this block, unqualified names on the left refer to feedUIWidgetModel's
        // properties, and every right side is read from the source model.
        with(feedUIWidgetModel) {
            videoId = model.videoUrl
            videoTitle = model.title
            videoDesc = model.currentTriggerPage
            position = model.videoDuration
            isSelected = model.fullScreen
            duration = model.playCount
            feedId = model.postCreateTime
            user = model.user
            createTime = model.createTime
            commentCount = model.postCommentId
            isLiked = model.isPostComment
            isCollected = model.isLike
            labels = model.labels
            likeCount = model.likeCount
            likeText = model.commentCount
            shareCount = model.postId
            extendInfo = model.extendInfo
            shareText = model.title2
            rank = model.sequence
            link = model.desc
            tag = model.scrollTag
            channel = model.strLikeCount
            source = model.sourceName
            isPlaying = model.autoPlay
            // viewCount reads the same playCount that is assigned to duration above, passed
            // through toInt() to fit an Int property.
            viewCount = model.playCount.toInt()
            isMuted = model.isCollected
        }
        return feedUIWidgetModel
    }
}
