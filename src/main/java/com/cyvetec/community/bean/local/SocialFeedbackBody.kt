/*
 * Request body for social-feed negative feedback, made of a target user, a target post, a reason
 * code and optional extra info; toJSON serializes the whole object through GsonUtil.
 */
package com.cyvetec.community.bean.local

import com.cyvetec.library.base.utils.GsonUtil

class SocialFeedbackBody(
    // 目标用户
    var targetUid: Long,
    // 目标帖子
    var targetPid: Long,
    // 原因
    var negativeType: Int,
    // 扩展信息
    var extraInfo: ExtraInfo? = null
) {

    fun toJSON(): String = GsonUtil.toJson(this)

    /*
     * 扩展信息
     */
    class ExtraInfo {
        var compilationId: Long = 0L
        var labelId: Long = 0L
        var labelName: String? = null
        var reportReason: Long = 0L
    }
}
