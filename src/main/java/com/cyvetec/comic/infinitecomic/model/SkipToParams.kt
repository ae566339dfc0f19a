/*
 * Value holder for a skip request, built through create; only position can be read from outside.
 * Equality compares comic id, position and skip type, and hashCode combines the same three fields,
 * so equal instances hash alike.
 */
package com.cyvetec.comic.infinitecomic.model

class SkipToParams(
    private val comicId: Long,
    val position: Int,
    private val skipType: Int
) {
    companion object {
        @JvmStatic
        fun create(comicId: Long, position: Int, skipType: Int): SkipToParams {
            return SkipToParams(comicId, position, skipType)
        }
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as SkipToParams
        return comicId == that.comicId && position == that.position && skipType == that.skipType
    }

    /**
     * For example, comicId 1, position 2 and skipType 3 give (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = comicId.hashCode()
        result = 31 * result + position
        result = 31 * result + skipType
        return result
    }

    override fun toString(): String {
        return "SkipToParams(" +
                "comicId=" + comicId +
                ", position=" + position +
                ", skipType=" + skipType +
                ')'
    }
}
