/*
 * Passes the ON_CREATE, ON_DESTROY, ON_RESUME and ON_PAUSE events of the Lifecycle it observes to
 * a single IAdLifeCycleDelegate. Each event calls the matching method and does nothing else.
 */
package com.cyvetec.ad.controller.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AdLifeCycleObserver(private val delegateI: IAdLifeCycleDelegate) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        delegateI.onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        delegateI.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        delegateI.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        delegateI.onPause()
    }
}
