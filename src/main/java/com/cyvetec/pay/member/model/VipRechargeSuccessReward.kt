/*
 * Holds one reward group that Gson fills: an integer type, a title and a list of VipReward
 * benefits, all read-only outside the class.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 充值成功后获取的会员奖励
 */
class VipRechargeSuccessReward {
    @SerializedName("type")
    var type: Int = 0
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("benefits")
    var benefits: ArrayList<VipReward>? = null
        private set

    override fun equals(other: Any?): Boolean {
        return if ((this === other)) true else other is VipRechargeSuccessReward && (this.type == other.type
                &&  title== other.title &&
                benefits == other.benefits)
    }

    /**
     * Combines the same three fields that equals compares; a null title or benefits adds 0, so an
     * instance with type 0 and nothing else hashes to 0.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (title.hashCode())
        result = 31 * result + (benefits.hashCode())
        return result
    }

    override fun toString(): String {
        return "VipRechargeSuccessReward(type=$type, moduleTitle=$title, childReward=$benefits)"
    }

    companion object {}
}
