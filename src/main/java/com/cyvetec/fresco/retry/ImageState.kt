package com.cyvetec.fresco.retry

/**
 * 图片加载在重试绘制中的状态
 */
enum class ImageState {
    /**
     * NORMAL, LOADING and FAIL decide what the retry drawer paints over the image.
     */
    NORMAL,
    LOADING,
    FAIL
}
