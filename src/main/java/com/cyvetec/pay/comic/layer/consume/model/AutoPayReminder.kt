/*
 * Holds two Gson-mapped flags, show and selected. It compares and hashes instances by those flags
 * alone, so two reminders with the same flags are equal.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

class AutoPayReminder(
    @field:SerializedName("show")
    val show: Boolean = false,
    @field:SerializedName("selected")
    var selected: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoPayReminder) return false

        if (show != other.show) return false
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        // Each flag counts as 1 or 0, so show=true and selected=false hash to 31*1+0 = 31. Because
        // selected is a var, changing it alters the hash.
        var result = if (show) 1 else 0
        result = 31 * result + (if (selected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AutoPayReminder(show=$show, selected=$selected)"
    }


}
