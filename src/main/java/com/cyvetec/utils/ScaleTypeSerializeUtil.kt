/*
 * Maps each KKScaleType to a fixed integer code from 0 to 9, with -1 for null or any unlisted
 * value.
 */
package com.cyvetec.utils

import com.cyvetec.library.image.request.param.KKScaleType

/**
 * 功能说明: KKScaleType 枚举序列化
 */
object ScaleTypeSerializeUtil {


    /**
     * 序列化
     */
    fun toSerialValue(kkScaleType: KKScaleType?): Int {
        // The codes are fixed in this table rather than taken from enum ordinals, so reordering
        // the enum does not change them.
        return when (kkScaleType) {
            KKScaleType.CENTER_CROP -> 0
            KKScaleType.CENTER -> 1
            KKScaleType.CENTER_INSIDE -> 2
            KKScaleType.FIT_CENTER -> 3
            KKScaleType.FIT_END -> 4
            KKScaleType.FIT_START -> 5
            KKScaleType.FIT_XY -> 6
            KKScaleType.FOCUS_CROP -> 7
            KKScaleType.FIT_BOTTOM_START -> 8
            KKScaleType.TOP_CROP -> 9
            else -> -1
        }
    }
}
