/*
 * Navigation model that adds a target type, an activity id and two guide fields on top of
 * AbstractNavActionModel, mapped from JSON keys by Gson. equals and hashCode use only these four
 * fields and never consult the base class, so two instances that differ only in inherited state
 * compare equal.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.navigation.model.AbstractNavActionModel

/**
 * [MemberCommonNavActionModel]会员中心专用跳转Model
 */
class MemberCommonNavActionModel(
    @field:SerializedName("target_type")
    val targetType : Int = 0,
    @field:SerializedName("activity_id")
    val activityId : String? = null,
    @field:SerializedName("target_guide")
    val targetGuide : String? = null,
    @field:SerializedName("target_guide_name")
    val targetGuideName : String? = null
) : AbstractNavActionModel() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberCommonNavActionModel) return false

        return targetType == other.targetType
                && activityId == other.activityId
                && targetGuide == other.targetGuide
                && targetGuideName == other.targetGuideName
    }

    override fun hashCode(): Int {
        // Starts from targetType and folds in each string with a factor of 31, where a null adds
        // 0. With targetType 2 and all strings null, the result goes 62, then 1922, then 59582.
        var result = targetType
        result = 31 * result + activityId.hashCode()
        result = 31 * result + targetGuide.hashCode()
        result = 31 * result + targetGuideName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MemberCommonNavActionModel(targetType=$targetType, activityId=$activityId, targetGuide=$targetGuide, targetGuideName=$targetGuideName)"
    }
}
