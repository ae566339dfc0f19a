/*
 * Holds one Gson-mapped tip entry, a line of text plus an optional user, with hand-written value
 * equality: two bars with the same text and an equal (or both null) user compare equal and hash
 * alike.
 */
package com.cyvetec.comic.business.contribution.rec.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.bean.local.CMUser

class InteractiveBar(
        @SerializedName("text")
        val text: String = "无",
        @SerializedName("user")
        val user: CMUser? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InteractiveBar) return false

        if (text != other.text) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // A null user adds 0, so hashCode stays consistent with equals when user is null.
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InteractiveBar(text=$text, user=$user)"
    }
}
