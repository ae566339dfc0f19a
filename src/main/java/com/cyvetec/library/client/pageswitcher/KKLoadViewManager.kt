/*
 * Puts a KKLoadViewContainer where a view used to sit in its parent, at the same position and with
 * the same layout params, then shows the wrapped content. Any exception is sent to ErrorReporter
 * and the method returns null.
 */
package com.cyvetec.library.client.pageswitcher

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.base.utils.ErrorReporter

/**
 * @see [KKLoadViewContainer]
 */
object KKLoadViewManager {
    /**
     * 挂载loadViewContainer
     * @param targetView 目标view
     * @return KKLoadViewContainer
     */
    @JvmStatic
    fun attachLoadView(targetView: View): KKLoadViewContainer? {
        try {
            val parent = targetView.parent as ViewGroup?
            val loadViewContainer = KKLoadViewContainer(context = targetView.context, targetView = targetView)
            // A view with no parent still gets a container, but the container is not attached
            // anywhere, so the caller must place it.
            if (parent != null) {
                // If the target is not found among the children, index 0 is used and the container
                // becomes the first child.
                val indexInParent = (0 until parent.childCount).find {
                    parent.getChildAt(it) == targetView
                } ?: 0
                parent.removeView(targetView)
                parent.addView(loadViewContainer, indexInParent, targetView.layoutParams)
            }
            // This runs whether or not a parent existed.
            loadViewContainer.showBindContent()
            return loadViewContainer
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }
        return null
    }
}
