package com.cyvetec.fresco

/**
 * Image相关的工具类
 */
object ImageUtils {

    /**
     * 判断图片是否为长图
     *
     * @param width 图片宽度
     * @param height 图片高度
     * @return 是否为长图，长宽比大于2.2222223为长图
     */
    @JvmStatic
    fun isLongImage(width: Int, height: Int): Boolean {
        // A non-positive height returns false, which also avoids dividing by zero. For example,
        // 1000x400 gives 2.5, so it counts as long.
        return if (height <= 0) false else width.toFloat() / height > 2.2222223f
    }

    /**
     * 判断图片是否为长图
     *
     * @param width 图片宽度
     * @param height 图片高度
     * @param ratio 长图判断标准
     * @return 是否为长图，ratio大于0时长宽比大于ratio为长图，否则长宽比大于2.2222223为长图
     */
    @JvmStatic
    fun isLongImage(width: Int, height: Int, ratio: Float): Boolean {
        // A ratio of zero or less falls back to the default threshold of 2.2222223.
        return when {
            height <= 0 -> false
            ratio > 0 -> width.toFloat() / height > ratio
            else -> width.toFloat() / height > 2.2222223f
        }
    }
}
