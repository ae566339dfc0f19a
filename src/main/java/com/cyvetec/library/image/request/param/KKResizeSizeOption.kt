/*
 * Describes a requested resize as a single size, as a width and height, or as a width, height and
 * ratio. The constructor used records which form was chosen in optionType. Every field has a
 * private setter, so an instance is fixed once built, and equality and hashing compare all six
 * fields.
 */
package com.cyvetec.library.image.request.param

import com.cyvetec.library.base.utils.ObjectUtils

class KKResizeSizeOption {
    var scale: Float = 0F
        private set
    /**
     * 1 means size only, 2 means width and height, 3 adds ratio; fields outside the chosen form
     * stay 0.
     */
    var optionType:Int = 1
        private set
    var size: Int = 0
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var ratio:Float = 0F
        private set

    constructor(size: Int) {
        optionType = 1
        this.size = size
    }

    constructor(w: Int, h: Int) {
        optionType = 2
        this.width = w
        this.height = h
    }

    constructor(w: Int, h: Int, ratio: Float) {
        this.optionType = 3
        this.width = w
        this.height = h
        this.ratio = ratio
    }

    override fun hashCode(): Int {
        return ObjectUtils.hashCombine(width, height, ratio, optionType, scale, size)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is KKResizeSizeOption) return false
        return width == other.width && height == other.height && ratio == other.ratio && optionType == other.optionType && scale == other.scale && size == other.size
    }

    companion object {
        @JvmStatic
        fun ofSize(size: Int): KKResizeSizeOption? {
            // Rejects non-positive sizes: ofSize(0) returns null, while ofSize(200) gives
            // optionType 1 with size 200.
            return if (size <= 0) null else KKResizeSizeOption(size)
        }

        /**
         * Does no validation, so zero or negative sizes pass through.
         */
        fun ofWidthHeight(width: Int, height: Int): KKResizeSizeOption {
            return KKResizeSizeOption(width, height)
        }
    }


}
