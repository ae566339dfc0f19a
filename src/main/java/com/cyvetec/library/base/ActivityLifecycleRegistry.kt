/*
 * Fans activity lifecycle events out to registered callbacks. The singleton registers itself with
 * the application on first use, receives the platform callbacks, and forwards each one to every
 * matching registered callback in registration order. onActivityRestarted, onNewIntent and
 * onActivityFinished are not platform callbacks; they arrive from GlobalBaseActivity, which calls
 * them directly. Each dispatch works on a copied list taken under the object's lock, so callbacks
 * run outside the lock.
 */
package com.cyvetec.library.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cyvetec.library.base.abs.AbsActivityLifeCycleCallback

object ActivityLifecycleRegistry : AbsActivityLifeCycleCallback() {
    /**
     * Maps each callback to an activity filter, where a null value matches every activity.
     * Registering the same callback again keeps one entry at its first position.
     */
    private val callbackActivities =
        LinkedHashMap<
                AbsActivityLifeCycleCallback,
                Activity?>()

    init {
        // Runs once, on the first access to the object, so callbacks only receive events raised
        // after that point.
        Global.getApplication().registerActivityLifecycleCallbacks(this)
    }

    @Synchronized
    fun register(callback: AbsActivityLifeCycleCallback) {
        callbackActivities[callback] = null
    }

    override fun onActivityCreated(
        activity: Activity,
        bundle: Bundle?
    ) {
        getCallbacksFor(activity)
            .forEach {
                it.onActivityCreated(
                    activity,
                    bundle
                )
            }
    }

    override fun onActivityResumed(activity: Activity) {
        getCallbacksFor(activity)
            .forEach {
                it.onActivityResumed(
                    activity
                )
            }
    }

    override fun onActivityStarted(activity: Activity) {
        getCallbacksFor(activity)
            .forEach {
                it.onActivityStarted(
                    activity
                )
            }
    }

    override fun onActivityRestarted(activity: Activity) {
        getCallbacksFor(activity)
            .forEach {
                it.onActivityRestarted(
                    activity
                )
            }
    }

    override fun onNewIntent(
        activity: Activity,
        intent: Intent
    ) {
        getCallbacksFor(activity).forEach {
            it.onNewIntent(
                activity,
                intent
            )
        }
    }

    override fun onActivityPaused(activity: Activity) {
        getCallbacksFor(activity)
            .forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        getCallbacksFor(activity)
            .forEach { it.onActivityStopped(activity) }
    }

    override fun onActivityFinished(activity: Activity) {
        getCallbacksFor(activity)
            .forEach {
                it.onActivityFinished(
                    activity
                )
            }
    }

    override fun onActivityDestroyed(activity: Activity) {
        getCallbacksFor(activity)
            .forEach {
                it.onActivityDestroyed(
                    activity
                )
            }

    }

    @Synchronized
    private fun getCallbacksFor(activity: Activity): MutableList<AbsActivityLifeCycleCallback> {
        // Returns a copy so that a callback calling register during dispatch does not change the
        // list being iterated.
        return callbackActivities.filter {
            it.value == null || it.value == activity
        }
            .keys
            .toMutableList()
    }
}
