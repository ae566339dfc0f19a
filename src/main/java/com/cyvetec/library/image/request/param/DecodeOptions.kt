/*
 * Holds the settings for decoding one region of a bitmap: region index, pixel config, sample size
 * and region calculator. Equality and hashing cover all four, so two instances with the same
 * settings compare equal and hash alike.
 */
package com.cyvetec.library.image.request.param

import android.graphics.Bitmap
import com.cyvetec.library.base.utils.ObjectUtils
import com.cyvetec.library.image.region.RegionCalculator

class DecodeOptions {
    var regionIndex: Int = -1 // 第几块

    var config: Bitmap.Config? = null

    var sampleSize: Int = 0

    var regionCalculator: RegionCalculator? = null


    override fun hashCode(): Int {
        return ObjectUtils.hashCombine(regionIndex, config, regionCalculator, sampleSize)
    }


    override fun equals(other: Any?): Boolean {
        if (other !is DecodeOptions) return false
        // Config is compared by identity, which matches == because Bitmap.Config is an enum;
        // regionCalculator relies on its own equals.
        return regionIndex == other.regionIndex && config === other.config && regionCalculator == other.regionCalculator && sampleSize == other.sampleSize
    }
}
