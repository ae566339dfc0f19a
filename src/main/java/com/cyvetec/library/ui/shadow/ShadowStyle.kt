/*
 * A table of four shadow levels, each holding an elevation, a z translation and three alpha values
 * chosen by background mode. findByLevel scans the entries for a matching level, getShadowStyle is
 * a Java-static alias for it, and getAlpha picks the alpha for a mode.
 */
package com.cyvetec.library.ui.shadow

enum class ShadowStyle constructor(
    /**
     * level阴影样式
     */
    var levelStyle: Int,

    /**
     * 阴影大小
     */
    var elavation: Float,

    /**
     * 高度
     */
    var zPosition: Float,


    /**
     * level style alpha 值
     */
    private val lightBgAlpha: Int,


    private val darkBgAlpha: Int,


    private val deeperDarkBgAlpha: Int
) {
    /**
     * LEVEL_4 differs from LEVEL_2 only in its dark-background alpha, 0x54 instead of 0x70.
     */
    LEVEL_1(1, 10f, 2f, 0x38, 0x70, 0xa8),
    LEVEL_2(2, 8f, 1f, 0x38, 0x70, 0xa8),
    LEVEL_3(3, 6f, 0f, 0x38, 0x70, 0xa8),
    LEVEL_4(4, 8f, 1f, 0x38, 0x54, 0xa8);


    /**
     * Modes 1, 2 and 3 select the light, dark and deeper-dark alpha; any other mode, such as 0,
     * falls back to the light alpha.
     */
    fun getAlpha(mode: Int): Int {
        return when (mode) {
            1 -> lightBgAlpha
            2 -> darkBgAlpha
            3 -> deeperDarkBgAlpha
            else -> lightBgAlpha
        }
    }

    companion object {

        /**
         * 根据等级获取style
         */
        @JvmStatic
        fun getShadowStyle(level: Int): ShadowStyle? {
            return ShadowStyle.findByLevel(level)
        }

        /**
         * 根据等级找到响应的style
         */
        fun findByLevel(level: Int): ShadowStyle? {
            // Returns the first entry whose levelStyle matches, or null for levels such as 0 or 5.
            for (value in values()) {
                if (value.levelStyle == level) {
                    return value
                }
            }
            return null
        }
    }
}
