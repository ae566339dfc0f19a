package com.cyvetec.community.eventbus

import com.cyvetec.community.bean.local.PostComment
import com.cyvetec.community.eventbus.source.CommentSource

/**
 * 帖子评论用这个event回传数据
 */
data class PostCommentFavStateEvent(val source: CommentSource, val postComment: PostComment)
