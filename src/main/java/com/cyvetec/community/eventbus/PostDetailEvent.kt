package com.cyvetec.community.eventbus

import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.eventbus.source.PostSource

/**
 * 帖子点赞、收藏后用这个event回传数据
 */
data class PostDetailEvent(val source: PostSource, val post: Post?)
