/*
 * Holds one floating text entry parsed by Gson, together with its type and its navigation target.
 * equals, hashCode and toString are written by hand over these three properties, so two instances
 * holding the same values compare equal.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

class PayFloatTextInfo(
    @SerializedName(value = "text")
    val text: String? = null,
    @SerializedName(value = "text_type")
    val textType: Int = 0,
    @SerializedName(value = "action_target")
    val floatActionTarget: ParcelableNavActionModel? = null
) {

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayFloatTextInfo) return false

        if (text != other.text) return false
        if (textType != other.textType) return false
        if (floatActionTarget != other.floatActionTarget) return false
        return true
    }

    override fun hashCode(): Int {
        // Nulls count as 0; e.g. null text, textType 2 and a null target give 2, then 2 * 31 + 0 =
        // 62.
        var result = text?.hashCode()?:0
        result = 31 * result + textType
        result = 31 * result + (floatActionTarget?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PayFloatTextInfo(text=$text, textType=$textType, floatActionTarget=$floatActionTarget)"
    }

}
