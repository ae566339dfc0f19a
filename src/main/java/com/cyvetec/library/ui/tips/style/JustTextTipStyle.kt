/*
 * Strips both the left and right icons so the tip shows only its text.
 */
package com.cyvetec.library.ui.tips.style

import com.cyvetec.library.ui.tips.KKTips

class JustTextTipStyle: ITipStyle {
    override fun apply(view: KKTips) {
         view.clearIcons()
         view.clearRightIcon()
    }
}
