package com.cyvetec.community.eventbus.source

/**
 * 帖子状态变化事件的来源
 */
enum class PostSource {
    /**
     * Tells a listener which action changed the post.
     */
    LIKE,
    COLLECT
}
