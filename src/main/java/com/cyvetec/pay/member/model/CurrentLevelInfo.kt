/*
 * Describes the current level as read from JSON: the growth needed for the next level, the upgrade
 * and no-upgrade tips, and the daily cap. Every property is read-only and every parameter has a
 * default, so an instance can be built with no arguments.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class CurrentLevelInfo (
    /**
    下次升级需要的成长值
     */
    @SerializedName("grouth_score")
    val growthScore: Int = 0,

    /**
    升级提示
     */
    @SerializedName("up_tips")
    val upTips: String? = null,

    /**
    单日成长值上限
     */
    @SerializedName("score_per_day")
    val scorePerDay: Int? = null,

    /**
    未升级说明
     */
    @SerializedName("down_tips")
    val downTips: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurrentLevelInfo) return false

        if (growthScore != other.growthScore) return false
        if (upTips != other.upTips) return false
        if (scorePerDay != other.scorePerDay) return false
        if (downTips != other.downTips) return false

        return true
    }

    override fun hashCode(): Int {
        // growthScore is a non-null Int and seeds the hash directly, and null fields add 0; a
        // score of 2 with all else null goes 2, 62, 1922, 59582.
        var result = growthScore
        result = 31 * result + (upTips?.hashCode() ?: 0)
        result = 31 * result + (scorePerDay?.hashCode() ?: 0)
        result = 31 * result + (downTips?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CurrentLevelInfo(grouthScore=$growthScore, upTips=$upTips, scorePerDay=$scorePerDay, downTips=$downTips)"
    }

}
