package com.cyvetec.community.consume.postdetail.model

/**
 * 评论层级：一级评论 / 评论的回复
 */
enum class PostCommentLevel(@JvmField val level: Int) {
    /**
     * level starts at 1, not at the ordinal 0.
     */
    Comment(1),
    CommentReply(2)
}
