/*
 * Supplies pre-creation templates for a card view and a category view, and a way to take a ready
 * view from the shared pool or build one on the spot.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.view.View
import com.cyvetec.comic.category.widget.CategoryView
import com.cyvetec.library.base.view.GeneralViewPreCreator

object KKHFViewPreCreator {
    val kkCardViewTemplate = GeneralViewPreCreator.PreCreateTemplate(KKCardView::class.java.name, 5) { context ->
        KKCardView.createUserLayout(context)
    }

    val categoryViewTemplate = GeneralViewPreCreator.PreCreateTemplate(CategoryView::class.java.name, 5) { context ->
        CategoryView.inflateLayout(context)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> createView(context: Context, template: GeneralViewPreCreator.PreCreateTemplate): T {
        // The cast is unchecked, so T must match the view the template's factory builds, or the
        // caller gets a ClassCastException at its assignment.
        return (GeneralViewPreCreator.obtain(context, template) ?: template.create(context)) as T
    }
}
