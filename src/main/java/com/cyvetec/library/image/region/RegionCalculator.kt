package com.cyvetec.library.image.region

import android.graphics.Rect

/**
 * 显示区域计算器
 *
 */
interface RegionCalculator {

    /**
     * 计算图片区域
     *
     * @param width  图片宽度
     * @param height 图片高度
     * @return 图片区域
     */
    fun calculateRegion(width: Int, height: Int): Rect?
}
