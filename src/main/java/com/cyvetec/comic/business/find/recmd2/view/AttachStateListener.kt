/*
 * Starts a KKSimpleDraweeView's animated image through FrescoImageHelper when the view attaches to
 * a window, and stops it on detach; other view types are ignored.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.view.View
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView

internal class AttachStateListener : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        if (v is KKSimpleDraweeView) {
            FrescoImageHelper.startAnimatable(v)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        if (v is KKSimpleDraweeView) {
            FrescoImageHelper.stopAnimatable(v)
        }
    }
}
