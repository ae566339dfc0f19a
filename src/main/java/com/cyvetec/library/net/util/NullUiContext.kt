package com.cyvetec.library.net.util

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.cyvetec.library.base.ui.UIContext

/**
 * The UI context of a call bound to no page: it never finishes and its lifecycle stays resumed,
 * so results are always delivered.
 */
object NullUiContext : UIContext<Activity> {

    @JvmField
    val nullContext: UIContext<Activity>? = null

    private val lifecycle = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }

    override fun activity(): Activity? = null

    override fun context(): Context? = null

    override fun registerCallback(callback: Any?) {
    }

    override fun unregisterCallback(callback: Any?) {
    }

    override fun isFinishing(): Boolean = false

    override fun getLifecycle(): Lifecycle = lifecycle
}
