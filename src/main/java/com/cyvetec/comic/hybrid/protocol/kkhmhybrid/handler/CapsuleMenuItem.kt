/*
 * Value holder for a menu entry's name and key; two items are equal when both strings match.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

class CapsuleMenuItem(
    private val name: String,
    private val key: String
) {
    fun getName(): String = name
    fun getKey(): String = key

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CapsuleMenuItem) return false

        if (name != other.name) return false
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        // Both fields are non-null, so no null checks are needed; for name "a" and key "b" the
        // hash is 31 * 97 + 98 = 3105.
        var result = name.hashCode()
        result = 31 * result + key.hashCode()
        return result
    }

    override fun toString(): String {
        return "CapsuleMenuItem(name=$name, key=$key)"
    }
}
