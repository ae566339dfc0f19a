package com.cyvetec.community.eventbus.source

/**
 * 评论状态变化事件的来源
 */
enum class CommentSource {
    /**
     * Tells a listener which action changed the comment.
     */
    LIKE,
    DISLIKE
}
