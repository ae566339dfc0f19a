/*
 * Describes where an item's style applies: a regex pattern for PATTERN and SPLIT items, or a start
 * and end index pair for RANGE items, with -1 as the unset index. Equality and hashing cover all
 * four fields.
 */
package com.cyvetec.library.businessbase.util.span

class SpanEffectInfo(
    private var splitStr: Char? = null,
    var startIndex: Int = -1,
    var endIndex: Int = -1,
    var pattern: String? = null
) {
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanEffectInfo) return false
        if (splitStr != other.splitStr) return false
        if (startIndex != other.startIndex) return false
        if (endIndex != other.endIndex) return false
        if (pattern != other.pattern) return false
        return true
    }

    override fun hashCode(): Int {
        // A null splitStr or null pattern contributes 0 to the hash.
        var result = splitStr?.hashCode() ?: 0
        result = 31 * result + startIndex
        result = 31 * result + endIndex
        result = 31 * result + (pattern?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SpanEffectInfo(splitStr=$splitStr, startIndex=$startIndex, endIndex=$endIndex, pattern=$pattern)"
    }

}
