/*
 * Clears the icons and shows a fixed link text plus a right arrow icon that has no click listener.
 */
package com.cyvetec.library.ui.tips.style

import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.tips.KKTips

class RTextArrayTipStyle: ITipStyle {

    override fun apply(view: KKTips) {
        view.clearIcons()
        view.withLinkText("查看详情")
        view.withRightIconAndListener(R.drawable.ic_tips_arrow_normal, null)
    }

    companion object {}
}
