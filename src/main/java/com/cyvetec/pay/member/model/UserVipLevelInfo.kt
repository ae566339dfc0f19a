/*
 * Carries a user's previous, next and current VIP level as parsed from JSON, and any of the three
 * may be null; equality and hashing cover all three.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

class UserVipLevelInfo(
    @SerializedName("last_level")
    val lastLevel: LastNextLevelInfo? = null,
    @SerializedName("next_level")
    val nextLevel: LastNextLevelInfo? = null,
    @SerializedName("current")
    val currentLevel: CurrentLevelInfo? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserVipLevelInfo) return false

        if (lastLevel != other.lastLevel) return false
        if (nextLevel != other.nextLevel) return false
        if (currentLevel != other.currentLevel) return false

        return true
    }

    /**
     * Null levels contribute 0, so an instance with all three levels null hashes to 0; the
     * multiplier of 31 makes the field order matter.
     */
    override fun hashCode(): Int {
        var result = lastLevel?.hashCode() ?: 0
        result = 31 * result + (nextLevel?.hashCode() ?: 0)
        result = 31 * result + (currentLevel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserVipLevelInfo(lastLevel=$lastLevel, nextLevel=$nextLevel, currentLevel=$currentLevel)"
    }
}
