/*
 * Adds a navigation target to the topic info it inherits from MemberCenterTopicInfo. Equality,
 * hashing and toString use only actionTarget, so inherited properties play no part; two instances
 * with null targets are equal and hash to 0.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

class DoublePictureTopicInfo(
    /**
     * 跳转的动作
     */
    @SerializedName("action_target")
    val actionTarget: MemberNavActionModel? = null

) : MemberCenterTopicInfo() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoublePictureTopicInfo) return false

        if (actionTarget != other.actionTarget) return false

        return true
    }

    override fun hashCode(): Int {
        return actionTarget?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "DoublePictureTopicInfo(actionTarget=$actionTarget)"
    }

}
