/*
 * Callback given a title, a pop window view and a container, returning a Boolean.
 */
package com.cyvetec.library.ui.toolbar

import android.widget.FrameLayout
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView

interface DropListener {
    fun onDrop(title: String?, popWindow: EasyPopWindowView?, container: FrameLayout?): Boolean
}
