/*
 * Wraps a chapter flag read from the "bomb" key with two display texts, and exposes the flag only
 * through isBoob.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

class BoobInfo(
    //爆点话
    @SerializedName("bomb")
    private val boobChapter: Int = 0,
    //爆点文案 A
    @SerializedName("bomb_text_a")
    val boobText: String? = null,
    //爆点文案 B
    @SerializedName("bomb_text_b")
    val boobTextLabel: String? = null
) {
    private val boobTrigger = 1

    /**
     * True only when the raw value is exactly 1; 0, a missing key or any other number give false.
     */
    val isBoob: Boolean
        get() = boobChapter == boobTrigger

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoobInfo) return false

        if (boobChapter != other.boobChapter) return false
        if (boobText != other.boobText) return false
        if (boobTextLabel != other.boobTextLabel) return false

        return true
    }

    /**
     * Starts from the raw int, so bomb 1 with both texts null gives 1, then 31, then 961.
     */
    override fun hashCode(): Int {
        var result = boobChapter
        result = 31 * result + (boobText?.hashCode() ?: 0)
        result = 31 * result + (boobTextLabel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BoobInfo(boobChapter=$boobChapter, boobText=$boobText, boobTextLabel=$boobTextLabel)"
    }
}
