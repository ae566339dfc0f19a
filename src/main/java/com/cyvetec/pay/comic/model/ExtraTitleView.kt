/*
 * Describes a title block with a type and small, main, assistant and expired texts, comparing,
 * hashing and printing it by all five fields.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class ExtraTitleView(
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("small_title")
    val smallTitle: String? = null,
    @SerializedName("main_title")
    val mainTitle: String? = null,
    @SerializedName("assistant_title")
    val assistantTitle: String? = null,
    @SerializedName("expired_text")
    val expiredText: String? = null
) {
    /**
     * All fields are read-only, so equality and hash stay fixed for the object's whole life.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtraTitleView) return false

        if (type != other.type) return false
        if (smallTitle != other.smallTitle) return false
        if (mainTitle != other.mainTitle) return false
        if (assistantTitle != other.assistantTitle) return false
        if (expiredText != other.expiredText) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, null giving 0; type 2 with
        // all texts null runs 2, 62, 1922, 59582, then 1847042.
        var result = type.hashCode()
        result = 31 * result + smallTitle.hashCode()
        result = 31 * result + mainTitle.hashCode()
        result = 31 * result + assistantTitle.hashCode()
        result = 31 * result + expiredText.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExtraTitleView(type=$type, smallTitle=$smallTitle, mainTitle=$mainTitle, assistantTitle=$assistantTitle, expiredText=$expiredText)"
    }

    companion object {}
}
