/*
 * Carries a Gson-mapped vote target as a data class, so equals, hashCode, toString and copy all
 * come from the seven declared fields; every field has a default and is mutable.
 */
package com.cyvetec.comic.business.contribution.rec.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class Vote(
        @SerializedName("target_id")
        var targetId: Long = 0,
        @SerializedName("target_type")
        var targetType: Int = 0,
        @SerializedName("activity_id")
        var activityId: String = "-1",
        @SerializedName("text")
        var text: String = "无",
        @SerializedName("valid")
        var valid: Boolean = true,
        @SerializedName("attention")
        var attention: String = "无",
        @SerializedName("icon")
        var voteIcon: String? = null
) : IKeepWholeClass {
}
