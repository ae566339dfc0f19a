/*
 * View holder that is its own LifecycleOwner, so observers bound to it follow the attach state the
 * adapter sets.
 */
package com.cyvetec.lib.gallery.mvvm

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

open class MVVMViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {

    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    init {
        lifecycleRegistry.setCurrentState(Lifecycle.State.INITIALIZED)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Going from INITIALIZED to STARTED makes the registry dispatch ON_CREATE and then ON_START to
     * observers.
     */
    fun start() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED)
    }

    fun destroy() {
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED)
    }

    companion object {}
}
