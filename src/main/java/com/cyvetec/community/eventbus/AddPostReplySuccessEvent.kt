package com.cyvetec.community.eventbus

import com.cyvetec.community.bean.local.PostCommentFloor

/**
 * Posted after a reply to a post is sent: the new reply floor and the id of the post.
 */
class AddPostReplySuccessEvent(val postCommentFloor: PostCommentFloor?, val targetId: String)
