/*
 * Derives faded text colors from a find theme config by applying alpha 0.5 or 0.2 to its parsed
 * module text color, and checks whether a button shows a fixed label.
 */
package com.cyvetec.library.client.homefind.ext

import android.graphics.Color
import android.text.TextUtils
import com.cyvetec.comic.business.find.recmd2.model.IBtnVModel
import com.cyvetec.comic.business.find.theme.FindThemeManager
import com.cyvetec.comic.rest.model.API.colorconfig.FindThemeConfig

// 主题半透
val FindThemeConfig?.moduleTextColorHalf: Int get() {
    return FindThemeManager.withAlpha(0.5f, Color.parseColor(this?.moduleTextColor))
}

// 主题1/5透
val FindThemeConfig?.moduleTextColorFifth: Int get() {
    return FindThemeManager.withAlpha(0.2f, Color.parseColor(this?.moduleTextColor))
}

fun IBtnVModel?.matchesButtonText(): Boolean {
    // The fixed label is never null, so a null receiver or null text returns false.
    return TextUtils.equals("查看更多", this?.text)
}
