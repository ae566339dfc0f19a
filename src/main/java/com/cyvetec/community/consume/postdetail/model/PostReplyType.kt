package com.cyvetec.community.consume.postdetail.model

/**
 * 评论发送类型，[type] 为 CommentEmitterParam.commentType 的取值
 */
enum class PostReplyType(@JvmField val type: Int) {
    /**
     * type values start at 1, and no entry stands for 0.
     */
    Post(1),
    PostReply(2),
    VideoPost(3),
    VideoPostReply(4)
}
