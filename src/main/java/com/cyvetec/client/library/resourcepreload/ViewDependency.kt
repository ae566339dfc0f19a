/*
 * Describes the view a resource depends on, held weakly, plus visibility and alpha. Equality
 * compares the current referent, alpha and visibility, so a cleared reference compares as null.
 */
package com.cyvetec.client.library.resourcepreload

import android.view.View
import com.cyvetec.library.base.utils.ObjectUtils
import java.lang.ref.WeakReference

class ViewDependency {
    private var viewRef: WeakReference<View>? = null
    private var visible = false
    private var alpha = 0f

    val view: View?
        get() = viewRef?.get()

    override fun hashCode(): Int {
        return ObjectUtils.hashCombine(alpha, visible, viewRef?.get())
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ViewDependency) {
            return false
        }
        return view == other.view && alpha == other.alpha && visible == other.visible
    }

}
