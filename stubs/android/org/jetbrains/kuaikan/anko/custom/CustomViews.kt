// Stand-in for the Anko layout DSL fork: building any view class from its factory.
package org.jetbrains.kuaikan.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.kuaikan.anko.internals.AnkoInternals

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
