package com.cyvetec.library.image.request.param

import android.graphics.Bitmap

/**
 *
 * 创建bitmap接口
 */

interface IBitmapFactory {
    /**
     * 创建bitmap接口
     *
     * @param width  宽度
     * @param height 高度
     * @return 创建出来的bitmap
     */
    fun createBitmap(width: Int, height: Int): Bitmap

}
