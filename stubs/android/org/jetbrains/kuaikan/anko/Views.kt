// Stand-in for the Anko layout DSL fork: the view builders that create a view, run its block and add it to the parent.
package org.jetbrains.kuaikan.anko

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.kuaikan.anko.internals.AnkoInternals

inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = factory(ctx)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/** Builds a view of any class that has a (Context) constructor. */
inline fun <reified T : View> ViewManager.customView(theme: Int = 0, init: T.() -> Unit = {}): T =
    ankoView({ ctx -> T::class.java.getConstructor(Context::class.java).newInstance(ctx) }, theme, init)

inline fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView(::View, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView = ankoView(::TextView, 0, init)

inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    ankoView(::TextView, 0) {
        setText(text)
        init()
    }

inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}): TextView =
    ankoView(::TextView, 0) {
        setText(text)
        init()
    }

inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView = ankoView(::ImageView, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
    ankoView(::ImageView, 0) {
        setImageResource(imageResource)
        init()
    }

inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar = ankoView(::ProgressBar, 0, init)

inline fun ViewManager.checkBox(init: CheckBox.() -> Unit = {}): CheckBox = ankoView(::CheckBox, 0, init)

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit = {}): FrameLayout =
    ankoView(::_FrameLayout, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, 0, init)

inline fun ViewManager.themedLinearLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, theme, init)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}): LinearLayout =
    ankoView(::_LinearLayout, 0) {
        orientation = LinearLayout.VERTICAL
        init()
    }

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout =
    ankoView(::_RelativeLayout, 0, init)

/** Inflates [layoutId] into this parent's context, runs [init] on it and adds it. */
inline fun <T : View> ViewManager.include(layoutId: Int, init: T.() -> Unit = {}): T =
    ankoView({ ctx ->
        @Suppress("UNCHECKED_CAST")
        LayoutInflater.from(ctx).inflate(layoutId, this as? ViewGroup, false) as T
    }, 0, init)
