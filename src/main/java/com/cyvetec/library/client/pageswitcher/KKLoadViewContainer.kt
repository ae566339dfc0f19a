package com.cyvetec.library.client.pageswitcher

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKSuccessState

/**
 * Shows either the content it wraps (targetView) or one load state (loading, error, empty ...)
 * in its place; the success state keeps the content shown. Each state class is created once and its view kept for later shows.
 */
class KKLoadViewContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val targetView: View? = null
) : FrameLayout(context, attrs) {

    /**
     * Keyed by state class, so each class gets one instance and one view, reused on every later
     * show.
     */
    private val states = LinkedHashMap<Class<out ILoadViewState>, Pair<ILoadViewState, View?>>()

    init {
        if (targetView != null) {
            addView(targetView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Shows the wrapped content and hides every state.
     */
    fun showBindContent() {
        states.values.forEach { it.second?.visibility = View.GONE }
        targetView?.visibility = View.VISIBLE
    }

    /**
     * Shows the state of class clazz bound to config, then lets callback work on the state.
     */
    fun <T : ILoadViewState> showStateWithCallback(
        clazz: Class<T>,
        animated: Boolean,
        config: KKResultConfig? = null,
        callback: (T.() -> Unit)? = null
    ) {
        val (state, view) = states.getOrPut(clazz) {
            // The state class needs a public no-argument constructor, or this call throws.
            val newState = clazz.newInstance()
            val newView = newState.createView(context, LayoutInflater.from(context), this)
            // A state whose createView returns null is still cached. Showing it hides the other
            // state views, shows nothing of its own, and never calls bindView.
            if (newView != null) {
                addView(newView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            Pair(newState, newView)
        }
        // Only the success state leaves the wrapped content visible; every other state hides it.
        targetView?.visibility = if (state is KKSuccessState) View.VISIBLE else View.GONE
        // Compared by identity. When the shown state has no view, all state views end up hidden.
        states.values.forEach { if (it.second !== view) it.second?.visibility = View.GONE }
        if (view != null) {
            state.bindView(view, config)
            view.visibility = View.VISIBLE
            if (animated) {
                // The fade always starts from fully transparent, even when this view was already
                // showing.
                view.alpha = 0f
                view.animate().alpha(1f).setDuration(ANIMATION_MILLIS).start()
            }
        }
        // The cast holds because the entry for clazz was created from clazz itself.
        @Suppress("UNCHECKED_CAST")
        callback?.invoke(state as T)
    }

    /**
     * Same as showStateWithCallback.
     */
    fun <T : ILoadViewState> show(
        clazz: Class<T>,
        animated: Boolean,
        config: KKResultConfig? = null,
        callback: (T.() -> Unit)? = null
    ) = showStateWithCallback(clazz, animated, config, callback)

    private companion object {
        const val ANIMATION_MILLIS = 200L
    }
}
