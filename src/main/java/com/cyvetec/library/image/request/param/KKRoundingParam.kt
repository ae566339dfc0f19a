package com.cyvetec.library.image.request.param

/**
 *
 * 圆角参数
 */
open class KKRoundingParam {
    /**
     * Each set* flag records that its value was given explicitly, so a default 0 can be told apart
     * from a chosen 0.
     */
    var setRoundAsCircle: Boolean = false
    var roundAsCircle: Boolean = false
        private set

    var setCornersRadius: Boolean = false
    var radius: Float = 0F

    var setCornersRadii: Boolean = false
    var topLeft: Float = 0F
    var topRight: Float = 0F
    var bottomRight: Float = 0F
    var bottomLeft: Float = 0F

    var setOverlayColor: Boolean = false
    var overlayColor: Int = 0

    var setBorderWidth: Boolean = false
    var borderWidth: Float = 0F
        private set

    var setBorderColor: Boolean = false
    var borderColor: Int = 0
        private set

    var setBorder: Boolean = false
    var setPadding: Boolean = false
    var padding: Float = 0F

    /**
     * 是否显示切圆
     *
     * @return KKRoundingParam
     */
    fun setRoundAsCircle(asCircle: Boolean): KKRoundingParam {
        roundAsCircle = asCircle
        setRoundAsCircle = asCircle
        return this
    }

    /**
     * 显示圆形切割
     *
     * @return KKRoundingParam
     */
    open fun asCircle(): KKRoundingParam {
        // The trailing semicolons do nothing in Kotlin.
        roundAsCircle = true;
        setRoundAsCircle = true;
        return this
    }

    /**
     * 设置圆角半径
     *
     * @param radius px
     * @return KKRoundingParam
     */
    open fun setCornersRadius(radius: Float): KKRoundingParam {
        setCornersRadius = true
        this.radius = radius
        return this
    }

    /**
     * 设置圆角半径
     *
     * @param topLeft     左上
     * @param topRight    右上
     * @param bottomRight 右下
     * @param bottomLeft  左下
     * @return KKRoundingParam
     */
    open fun setCornersRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): KKRoundingParam {
        setCornersRadii = true
        this.topLeft = topLeft
        this.topRight = topRight
        this.bottomLeft = bottomLeft
        this.bottomRight = bottomRight
        return this
    }

    /**
     * 设置覆盖色值
     *
     * @param overlayColor 覆盖色值
     * @return KKRoundingParam
     */
    open fun withOverlayColor(overlayColor: Int): KKRoundingParam {
        // Color is a packed ARGB Int as Android uses.
        setOverlayColor = true
        this.overlayColor = overlayColor
        return this
    }

    /**
     * 设置边框宽度
     * @param borderWidth px
     * @return KKRoundingParam
     */
    open fun setBorderWidth(borderWidth: Float): KKRoundingParam {
        setBorderWidth = true
        this.borderWidth = borderWidth
        return this
    }

    /**
     * 设置边框颜色值
     *
     *
     * @param borderColor 边框颜色值
     * @return KKRoundingParam
     */
    open fun setBorderColor(borderColor: Int): KKRoundingParam {
        setBorderColor = true
        this.borderColor = borderColor
        return this
    }

    /**
     * 设置边框样式
     * 颜色，宽度
     *
     * @param borderColor 边框颜色值
     * @param borderWidth px
     * @return KKRoundingParam
     */
    open fun setBorder(borderColor: Int, borderWidth: Float): KKRoundingParam {
        setBorder = true;
        this.borderColor = borderColor
        this.borderWidth = borderWidth
        return this
    }

    /**
     * 设置内边距
     *
     * @param padding px
     * @return KKRoundingParam
     */
    open fun withPadding(padding: Float): KKRoundingParam {
        setPadding = true
        this.padding = padding
        return this
    }

    companion object {

        /**
         * 创建通用圆角
         *
         * @param radius px
         * @return KKRoundingParam
         */
        @JvmStatic
        fun fromCornersRadius(radius: Float): KKRoundingParam {
            val param = KKRoundingParam()
            param.setCornersRadius(radius)
            return param
        }


        /**
         * 创建个性化圆角
         *
         * @param topLeft     左上
         * @param topRight    右上
         * @param bottomRight 右下
         * @param bottomLeft  左下
         * @return KKRoundingParam
         */
        @JvmStatic
        fun fromCornersRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): KKRoundingParam {
            val param = KKRoundingParam()
            param.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
            return param
        }

        /** 同 [fromCornersRadius]，半径可为任意数值类型（px） */
        @JvmStatic
        fun ofRadius(radius: Number): KKRoundingParam = fromCornersRadius(radius.toFloat())

        @JvmStatic
        fun fromRadius(radius: Number): KKRoundingParam = fromCornersRadius(radius.toFloat())

        /** 同 [fromCornersRadii] */
        @JvmStatic
        fun ofCornersRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): KKRoundingParam =
                fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
    }
}
