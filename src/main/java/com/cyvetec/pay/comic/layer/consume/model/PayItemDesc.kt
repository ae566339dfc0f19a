/*
 * Describes one payment option's text, icons, rebate and discount text as parsed from JSON.
 * Outside code cannot assign these properties because their setters are private, so Gson fills
 * them by reflection. equals, hashCode and toString cover all five properties.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class PayItemDesc {

    /**
     * Has no public getter, yet it still takes part in equals, hashCode and toString.
     */
    @SerializedName(value = "icons")
    private var iconList: ArrayList<String>? = null

    @SerializedName(value = "text")
    var description: String? = null
        private set

    @SerializedName(value = "icon_info")
    var newIconList: ArrayList<IconInfo>? = null
        private set

    @SerializedName(value = "rebate_kkb")
    var rebateKKB: String? = null
        private set

    @SerializedName(value = "discount_text")
    var discountText: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayItemDesc) return false

        if (iconList != other.iconList) return false
        if (description != other.description) return false
        if (newIconList != other.newIconList) return false
        if (rebateKKB != other.rebateKKB) return false
        if (discountText != other.discountText) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null adds 0 to the hash; with only description set, the result is description's
        // hash times 31 cubed, since three more multiplications by 31 follow.
        var result = iconList?.hashCode()?:0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (newIconList?.hashCode() ?: 0)
        result = 31 * result + (rebateKKB?.hashCode() ?: 0)
        result = 31 * result + (discountText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PayItemDesc(iconList=$iconList, description=$description, newIconList=$newIconList, rebateKKB=$rebateKKB, discountText=$discountText)"
    }
}
