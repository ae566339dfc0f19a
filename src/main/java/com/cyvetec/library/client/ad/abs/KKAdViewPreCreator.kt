/*
 * Hands out KdView instances through GeneralViewPreCreator, using a shared template keyed by the
 * KdView class name, and builds one with the template's factory when the pre-creator returns null.
 */
package com.cyvetec.library.client.ad.abs

import android.content.Context
import android.view.View
import com.cyvetec.ad.view.KdView
import com.cyvetec.library.base.view.GeneralViewPreCreator

object KKAdViewPreCreator {

    val kdViewTemplate: GeneralViewPreCreator.PreCreateTemplate =
        GeneralViewPreCreator.PreCreateTemplate(KdView::class.java.name, 5) {
            KdView(it)
        }

    fun <T : View> obtainView(
        context: Context,
        template: GeneralViewPreCreator.PreCreateTemplate
    ): T {
        // The cast is unchecked, so T must match the view type that the template builds.
        return GeneralViewPreCreator.obtain(context, template)
            ?: template.create.invoke(context) as T
    }
}
