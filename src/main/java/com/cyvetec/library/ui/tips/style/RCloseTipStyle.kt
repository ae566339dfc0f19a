/*
 * Clears the icons and link text, then sets a right close icon whose click removes the tip from
 * its parent, wrapped between the TrackAspect before and after calls.
 */
package com.cyvetec.library.ui.tips.style

import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.ui.R
import com.cyvetec.library.ui.tips.KKTips
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class RCloseTipStyle: ITipStyle {
    override fun apply(view: KKTips) {
        view.clearIcons()
        view.clearLinkText()
        view.withRightIconAndListener(R.drawable.ic_tips_close_normal, object : View.OnClickListener {
            override fun onClick(clicked: View) {
                // When TeenageAspect.isClickAllowed returns true, the handler returns at once, so
                // neither tracking call runs and the tip stays attached.
                if (TeenageAspect.isClickAllowed(clicked)) {
                    return
                }
                TrackAspect.onViewClickBefore(clicked)
                if (view.parent != null) {
                    val parent = view.parent as ViewGroup
                    parent.removeView(view)
                }
                TrackAspect.onViewClickAfter(clicked)
            }
        })
    }
}
