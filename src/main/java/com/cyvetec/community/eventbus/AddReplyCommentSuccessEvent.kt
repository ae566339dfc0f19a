package com.cyvetec.community.eventbus

import com.cyvetec.community.bean.local.PostComment

/**
 * Posted after a reply to a comment is sent: the new reply and the id of the comment it answers.
 */
class AddReplyCommentSuccessEvent(val comment: PostComment?, val targetCommentId: String)
