/*
 * Mutable weight and title pair used as a sortable weekday tab; equality and hashing use both
 * fields, so changing either one alters the hash while the object sits in a hashed collection.
 */
package com.cyvetec.library.libupdatecalendar.util

class Week(var weight: Int,var title: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Week) return false

        if (weight != other.weight) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = weight
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "Week(weight=$weight, title=$title)"
    }


}
