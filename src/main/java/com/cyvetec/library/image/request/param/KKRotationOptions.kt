package com.cyvetec.library.image.request.param

/**
 * 图片旋转方式。type：1 按图片元数据自动旋转，2 不旋转，3 渲染时再按元数据旋转，4 固定旋转 [angle] 度。
 */
class KKRotationOptions private constructor(val type: Int, val angle: Int) {

    companion object {
        /**
         * This is the only factory, so type is always 1 and angle 0.
         */
        @JvmStatic
        fun autoRotate() = KKRotationOptions(1, 0)

        /** 加载器的默认方式，即按元数据自动旋转 */
        @JvmStatic
        fun defaultOptions() = autoRotate()
    }
}
