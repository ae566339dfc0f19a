/*
 * Single-method callback told when a view is bound to exposure content at a list position.
 */
package com.cyvetec.comic.business.find.recmd2

import android.view.View
import com.cyvetec.library.collector.exposure.ExposureContent

fun interface OnBindViewHolderListener {
    fun onViewBound(viewHolder: View, targetData: ExposureContent, position: Int)
}
