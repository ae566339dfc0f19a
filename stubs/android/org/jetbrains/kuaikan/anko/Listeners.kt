// Stand-in for the Anko layout DSL fork: listener helpers taking lambdas.
package org.jetbrains.kuaikan.anko

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener { v -> l(v) }

fun View.onAttachStateChangeListener(init: __View_OnAttachStateChangeListener.() -> Unit) {
    val listener = __View_OnAttachStateChangeListener()
    listener.init()
    addOnAttachStateChangeListener(listener)
}

class __View_OnAttachStateChangeListener : View.OnAttachStateChangeListener {
    private var attached: ((View) -> Unit)? = null
    private var detached: ((View) -> Unit)? = null

    override fun onViewAttachedToWindow(v: View) {
        attached?.invoke(v)
    }

    fun onViewAttachedToWindow(listener: (View) -> Unit) {
        attached = listener
    }

    override fun onViewDetachedFromWindow(v: View) {
        detached?.invoke(v)
    }

    fun onViewDetachedFromWindow(listener: (View) -> Unit) {
        detached = listener
    }
}
