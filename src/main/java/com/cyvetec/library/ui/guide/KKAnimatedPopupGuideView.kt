/*
 * A frame layout that runs its guide's onDetached callback after it leaves the window, and does
 * nothing when no callback is set.
 */
package com.cyvetec.library.ui.guide

import android.content.Context
import android.widget.FrameLayout

internal class KKAnimatedPopupGuideView(
    context: Context,
    private val guide: KKAnimatedPopupGuide
) : FrameLayout(context) {

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        guide.onDetached?.invoke()
    }
}
