/*
 * Clears the icons, shows a fixed link text and adds a right close icon whose click removes the
 * tip when its parent is a ViewGroup.
 */
package com.cyvetec.library.ui.tips.style

import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.tips.KKTips

class RTextCloseTipStyle: ITipStyle {

    override fun apply(view: KKTips) {
        view.clearIcons()
        view.withLinkText("查看详情")
        view.withRightIconAndListener(R.drawable.ic_tips_close_normal, View.OnClickListener {
            (view.parent as? ViewGroup)?.removeView(view)
        })
    }

    companion object {}
}
