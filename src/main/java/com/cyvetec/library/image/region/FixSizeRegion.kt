/*
 * Clips a fixed rectangle so its size never exceeds the image size, while keeping its top-left
 * corner.
 */
package com.cyvetec.library.image.region

import android.graphics.Rect
import kotlin.math.min

/**
 * 封装修改固定大小显示区域的Region
 */
class FixSizeRegion(private val rect: Rect) : RegionCalculator {

    /**
     * 计算图片区域
     *
     * @param width  图片宽度
     * @param height 图片高度
     * @return 图片区域
     */
    override fun calculateRegion(width: Int, height: Int): Rect {
        // Example: rect (10, 20, 110, 220) on a 50×300 image gives (10, 20, 60, 220). Only the
        // width and height are bounded; the offsets stay as given.
        return Rect(rect.left,
                rect.top,
                rect.left + min(rect.width(), width),
                rect.top + min(rect.height(), height))
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FixSizeRegion) {
            return false
        }
        return other.rect == rect
    }

    override fun hashCode(): Int {
        return rect.hashCode()
    }
}
