/*
 * Enlarges a view's touch area by installing a TouchDelegate on its parent, inside a posted
 * runnable so the hit rectangle is read later rather than immediately.
 */
package com.cyvetec.library.ad.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.cyvetec.library.base.utils.ActivityUtils

fun View?.expandHitArea(amt: Int) {
    this.expandHitAreaEdges(amt, amt, amt, amt)
}

fun View?.expandHitAreaEdges(left: Int, top: Int, right: Int, bottom: Int) {
    // A null view does nothing. A parent holds only one delegate, so this replaces any delegate
    // set earlier for a sibling.
    this?.post {
        if (ActivityUtils.isFinishing(context)) {
            return@post
        }
        val r = Rect()
        this.isEnabled = true
        this.getHitRect(r)
        r.top -= top
        r.bottom += bottom
        r.left -= left
        r.right += right
        val touchDelegate = TouchDelegate(r, this)
        val parent = (this.parent as? View)
        parent?.touchDelegate = touchDelegate
    }
}
