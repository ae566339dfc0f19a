package com.cyvetec.library.ui.view.gradient

/**
 * 文本阴影参数；半径为 0 表示没有阴影
 */
class TextShadowParameter : ITextShadowParameter {
    /**
     * All four values start at 0, so a new instance has no shadow until a radius is set.
     */
    var shadowX = 0f
        private set
    var shadowY = 0f
        private set
    var shadowRadius = 0f
        private set
    var shadowColor = 0
        private set

    /** 这些 id 的文本不加阴影 */
    var textShadowFilterResIds: IntArray? = null
        private set

    override fun setShadowX(shadowX: Float) {
        this.shadowX = shadowX
    }

    override fun setShadowY(shadowY: Float) {
        this.shadowY = shadowY
    }

    override fun setShadowRadius(shadowRadius: Float) {
        this.shadowRadius = shadowRadius
    }

    override fun setShadowColor(shadowColor: Int) {
        this.shadowColor = shadowColor
    }

    /**
     * The array is kept as passed, not copied, so later changes the caller makes to it show
     * through here.
     */
    override fun setTextShadowFilterResIds(textShadowFilterResIds: IntArray?) {
        this.textShadowFilterResIds = textShadowFilterResIds
    }
}
