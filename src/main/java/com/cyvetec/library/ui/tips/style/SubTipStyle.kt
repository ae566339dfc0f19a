/*
 * Sets a brown left info icon, strike-through text, the warning background and text colors, a
 * fixed link text, and a right close icon that removes the tip from its parent.
 */
package com.cyvetec.library.ui.tips.style

import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.tips.KKTips

class SubTipStyle : ITipStyle {

    override fun apply(view: KKTips) {
        view.withLeftIconRes(R.drawable.ic_tips_info_normal_brown)
        view.withStrikeThrough(true)
        // Colors are resolved from the view's context each time the style is applied.
        view.withBackgroundColor(view.context.resources.getColor(R.color.tips_warning_bg))
        view.withTextColor(view.context.resources.getColor(R.color.tips_warning_text))
        view.withLinkText("查看详情")
        view.withRightIconAndListener(R.drawable.ic_tips_close_normal, View.OnClickListener {
            (view.parent as? ViewGroup)?.removeView(view)
        })
    }
}
