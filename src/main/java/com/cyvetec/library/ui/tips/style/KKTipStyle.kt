package com.cyvetec.library.ui.tips.style

import android.view.Gravity

/**
 * Tips 的尺寸样式：文字对齐方式，以及左侧图标大小、边距和整条 Tips 的内边距（dp）。
 */
enum class KKTipStyle(
        val tipMsgGravity: Int,
        val leftIconSize: Float,
        val leftIconLeftMargin: Float,
        val leftIconRightMargin: Float,
        val layoutLeftPadding: Float,
        val layoutTopPadding: Float,
        val layoutRightPadding: Float,
        val layoutBottomPadding: Float
) {
    /**
     * Order: gravity, icon size, icon left and right margin, then left, top, right, bottom
     * padding.
     */
    DEFAULT_TIP_STYLE(Gravity.CENTER_VERTICAL, 16f, 12f, 6f, 0f, 10f, 12f, 10f),

    /** 文字稍大、左右留白更宽 */
    TIP_STYLE_1(Gravity.CENTER_VERTICAL, 18f, 16f, 8f, 0f, 12f, 16f, 12f),

    /** 紧凑的小号样式 */
    TIP_STYLE_2(Gravity.CENTER_VERTICAL, 14f, 10f, 4f, 0f, 8f, 10f, 8f)
}
