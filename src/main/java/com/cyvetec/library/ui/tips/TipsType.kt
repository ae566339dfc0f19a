/*
 * Maps each tip kind to its background and text color resources, an optional default left icon and
 * an integer style code, and getTipType turns a code back into its kind.
 */
package com.cyvetec.library.ui.tips

import com.cyvetec.library.ui.R

enum class TipsType(var bgColor: Int, var textColor: Int, var defaultLeftIconRes: Int?, var styleInt: Int) {
    ERROR(R.color.tip_error_bg, R.color.tips_error_text, R.drawable.ic_tips_error_normal, 1),
    NORMAL(R.color.tips_normal_bg, R.color.tips_normal_text, R.drawable.ic_tips_info_normal_blue, 2),
    SUCCEED(R.color.tips_succeed_bg, R.color.tips_succeed_text, R.drawable.ic_tips_success_normal, 3),
    WARING(R.color.tips_warning_bg, R.color.tips_warning_text, R.drawable.ic_tips_warning_normal, 4),
    BRAND(R.color.tips_brand_bg, R.color.tips_brand_text, null, 5),
    WEAK(R.color.tips_weak_bg, R.color.tips_weak_text, null, 6);

    companion object {
        @JvmStatic
        fun getTipType(style: Int): TipsType? {
            // Scans every constant in declaration order, and a code that matches none of them
            // gives null.
            for (type in values()) {
                if (type.styleInt == style) return type
            }
            return null
        }
    }
}
