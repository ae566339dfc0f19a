/*
 * Gson-mapped record of one message in which the user was @-mentioned. It holds the mentioning
 * user, the time, the read state and the related post and comments. Derived properties turn the
 * raw codes into a type enum, an unread flag and a validity check.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.net.model.BaseModel

/**
 * Description:我@ 消息
 */
class MentionMessage : BaseModel() {
    /**
     * Defaults to -1 when the JSON has no "mentionType"; getMentionType passes it to
     * CMConstant.MentionMessageType.fromCode, whose result is nullable.
     */
    @SerializedName("mentionType")
    var mentionTypeValue = -1

    @SerializedName("doMentionUser")
    var doMentionUser: CMUser? = null //发动@用户

    @SerializedName("mentionTime")
    var mentionTime: Long = 0 //@时间

    @SerializedName("readStatus")
    var readStatus: Int = 0 // 查看状态 0: 未查看

    @SerializedName("tip")
    var tip: String? = null

    @SerializedName("post")
    var post: Post? = null //帖子信息

    @SerializedName("commentReply")
    var commentReply: PostComment? = null //回复内容

    @SerializedName("repliedComment")
    var repliedComment: PostComment? = null //被回复内容

    fun getMentionType(): CMConstant.MentionMessageType? {
        return CMConstant.MentionMessageType.fromCode(mentionTypeValue)
    }

    /**
     * A message without a mentioning user is treated as invalid, whatever the other fields hold.
     */
    val isInvalid: Boolean
        get() = doMentionUser == null

    val unread: Boolean
        get() = readStatus == 0
}
