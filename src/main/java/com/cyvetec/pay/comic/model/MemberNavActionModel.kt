/*
 * Navigation model that carries a target guide and its name on top of AbstractNavActionModel, with
 * value-based equality on those two strings only.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.navigation.model.AbstractNavActionModel

/**
 * 会员中心跳转实体, 用于特定服务跳转
 */
class MemberNavActionModel(
    @field:SerializedName("target_guide")
    val targetGuide: String? = null,
    @field:SerializedName("target_guide_name")
    val targetGuideName: String? = null
) : AbstractNavActionModel() {
    /**
     * Has no members. It only gives companion extension functions a receiver.
     */
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberNavActionModel) return false

        return targetGuide == other.targetGuide &&
                targetGuideName == other.targetGuideName
    }

    override fun hashCode(): Int {
        // A null guide hashes as 0, so two instances with both strings null hash to 0 and also
        // compare equal.
        var result = targetGuide.hashCode()
        result = 31 * result + targetGuideName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MemberNavActionModel(targetGuide=$targetGuide, targetGuideName=$targetGuideName)"
    }

}
