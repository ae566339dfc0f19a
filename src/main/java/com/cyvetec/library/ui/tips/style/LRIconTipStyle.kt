/*
 * Keeps the default left icon, drops the link text and adds a right close icon whose click
 * detaches the tip from a ViewGroup parent.
 */
package com.cyvetec.library.ui.tips.style

import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.tips.KKTips

class LRIconTipStyle: ITipStyle {

    override fun apply(view: KKTips) {
        view.applyDefaultLeftIcon()
        view.clearLinkText()
        view.withRightIconAndListener(R.drawable.ic_tips_close_normal, View.OnClickListener {
            (view.parent as? ViewGroup)?.removeView(view)
        })
    }

}
