package com.cyvetec.library.base.ui

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * A page (activity or fragment) that UI work is bound to, used in place of a raw Activity
 * reference; its lifecycle lets timers and callbacks stop with it.
 */
interface UIContext<T> : ICallbackHolder, LifecycleOwner {
    /**
     * Nullable: the page may be gone, so callers check before use.
     */
    fun activity(): T?

    fun context(): Context?

    /** Whether the page is currently shown to the user. */
    fun isContextVisible(): Boolean = true
}
