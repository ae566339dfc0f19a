package com.cyvetec.ad.view

/**
 * 广告视频的缩放方式：不裁剪等比缩放，或底部对齐
 */
enum class ScaleType {
    NO_CROP_SCALE,
    BOTTOM
}
