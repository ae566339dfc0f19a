/*
 * Keeps the full width and uses width divided by the aspect ratio as the height, capped at the
 * image height, anchored at the top-left.
 */
package com.cyvetec.library.image.region

import android.graphics.Rect
import kotlin.math.min

/**
 * 充满宽度，缩放图片高度以保证图片不被拉伸
 */
class FitWidthRegion(private val aspectRatio: Float) : RegionCalculator {
    override fun calculateRegion(width: Int, height: Int): Rect {
        // Example: width 1000, ratio 2.0 and height 400 give 1000 / 2.0 = 500, capped to Rect(0,
        // 0, 1000, 400).
        return Rect(0, 0, width, min(height, (width / aspectRatio).toInt()))
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FitWidthRegion) {
            return false
        }
        return other.aspectRatio == aspectRatio
    }

    override fun hashCode(): Int {
        return aspectRatio.toInt()
    }
}
