/*
 * Pairs a topic id with a raw JSON parameter string and gives them value equality, hashing and a
 * readable toString.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class BehaviorParam constructor(
    @SerializedName("topic_id")
    val topicId: Long = 0,
    @SerializedName("param_json")
    val assignParamStr: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BehaviorParam) return false

        if (topicId != other.topicId) return false
        if (assignParamStr != other.assignParamStr) return false

        return true
    }

    /**
     * Example: topicId 1 with a null string gives 1, then 31 * 1 + 0 = 31; a missing topic_id
     * leaves topicId at 0.
     */
    override fun hashCode(): Int {
        var result = topicId.hashCode()
        result = 31 * result + (assignParamStr?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BehaviorParam(topicId=$topicId, assignParamStr=$assignParamStr)"
    }


}
