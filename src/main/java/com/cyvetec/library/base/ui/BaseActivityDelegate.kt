/*
 * Keeps per-activity state on behalf of an IActivity. onStart and onStop toggle the stopped flag,
 * and a lock-guarded list holds registered callbacks. Launches for a result are matched back to
 * their callbacks by request code. The wrapped object must really be an Activity, because
 * isFinishing and startActivityForResult cast it. The host must forward its onActivityResult here
 * for any callback to run.
 */
package com.cyvetec.library.base.ui

import android.app.Activity
import android.content.Intent
import com.cyvetec.library.base.utils.ActivityUtils

/**
 * @实现功能 基础的Activity代理实现
 */
class BaseActivityDelegate(private val activity: IActivity) : IActivityDelegate {
    /**
     * Maps each pending request code to its callback; an entry is removed when its result arrives,
     * so each callback fires at most once.
     */
    private val resultCallbacks: HashMap<Int, IActivity.StartResultCallback> = HashMap()
    /**
     * Counter for request codes; it is incremented before use, so the first launch uses code 1.
     */
    private var requestCode: Short = 0
    private val registeredCallbacks = mutableListOf<Any?>()
    private var stopped: Boolean = false

    override fun onCreate() {
    }

    override fun onStart() {
        stopped = false
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
        stopped = true
    }

    override fun clearCallbacks() {
        synchronized(registeredCallbacks) {
            registeredCallbacks.clear()
        }
    }

    override fun isStopped(): Boolean {
        return stopped
    }

    override fun registerCallback(callback: Any?) {
        synchronized(registeredCallbacks) {
            registeredCallbacks.add(callback)
        }
    }

    override fun unregisterCallback(callback: Any?) {
        synchronized(registeredCallbacks) {
            registeredCallbacks.remove(callback)
        }
    }

    override fun isFinishing(): Boolean {
        return ActivityUtils.isActivityDestroyed(activity as Activity)
    }

    override fun startActivityForResult(intent: Intent, callback: IActivity.StartResultCallback?) {
        // A new code is used even when callback is null; in that case the launch has no map entry
        // and its result is ignored.
        requestCode++
        if (callback != null) {
            resultCallbacks[requestCode.toInt()] = callback
        }
        (activity as Activity).startActivityForResult(intent, requestCode.toInt())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An unknown code, or one whose launch had no callback, finds nothing in the map, so
        // nothing is called.
        val callback = resultCallbacks.remove(requestCode)
        callback?.onResult(data, resultCode)
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
    }
}
