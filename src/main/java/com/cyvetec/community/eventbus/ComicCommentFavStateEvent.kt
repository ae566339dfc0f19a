package com.cyvetec.community.eventbus

import com.cyvetec.community.eventbus.source.CommentSource

/**
 * 漫画评论用这个event回传数据
 */
data class ComicCommentFavStateEvent(val source: CommentSource, val commentId: Long, val favState: Int, val likeCount: Int)
