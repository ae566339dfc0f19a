package com.cyvetec.library.ui.tips.style

import com.cyvetec.library.ui.tips.KKTips

/**
 * Applies a display style to a [KKTips] view.
 */
interface ITipStyle {
    /**
     * Called on each application, so implementations set every piece they depend on.
     */
    fun apply(view: KKTips)
}
