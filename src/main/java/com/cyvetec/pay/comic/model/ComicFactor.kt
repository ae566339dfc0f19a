/*
 * Holds a short and a long reason text for a comic, both defaulting to empty strings when absent
 * from JSON.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

/**
 * 漫画理由因子
 */
class ComicFactor (
    @SerializedName("short_factor")
    val shortFactor: String = "",
    @SerializedName("long_factor")
    val longFactor: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComicFactor) return false

        if (shortFactor != other.shortFactor) return false
        if (longFactor != other.longFactor) return false

        return true
    }

    /**
     * Both fields are non-null Strings, so they are hashed directly; two empty factors hash to 0.
     */
    override fun hashCode(): Int {
        var result = shortFactor.hashCode()
        result = 31 * result + longFactor.hashCode()
        return result
    }

    override fun toString(): String {
        return "ComicFactor(shortFactor=$shortFactor, longFactor=$longFactor)"
    }
}
