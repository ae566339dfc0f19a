/*
 * Wraps one optional string from the kkb_message JSON key. Equality and hash depend only on that
 * string, and a null value hashes to 0.
 */
package com.cyvetec.comic.lib.message.model

import com.google.gson.annotations.SerializedName

class TargetExtraInfo(
    @SerializedName(value = "kkb_message")
    private var kkbMessage: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TargetExtraInfo) return false
        if (kkbMessage != other.kkbMessage) return false
        return true
    }

    override fun hashCode(): Int {
        return kkbMessage?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "TargetExtraInfo(kkbActivityName=$kkbMessage)"
    }
}
