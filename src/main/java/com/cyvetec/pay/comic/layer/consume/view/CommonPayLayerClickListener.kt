/*
 * Wraps a click action: a click for which TeenageAspect.isClickAllowed returns true is dropped,
 * otherwise the action runs between the before and after tracking calls.
 */
package com.cyvetec.pay.comic.layer.consume.view

import android.view.View
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 统一点击监听
 *
 */
class CommonPayLayerClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        if (TeenageAspect.isClickAllowed(view)) return
        TrackAspect.onViewClickBefore(view)
        action.invoke(view)
        TrackAspect.onViewClickAfter(view)
    }
}
