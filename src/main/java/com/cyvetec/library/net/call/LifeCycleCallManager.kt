/*
 * Tracks in-flight network calls per UI context and cancels them when the owning activity is
 * destroyed or a fragment's view is destroyed. Calls are grouped in a concurrent map keyed by the
 * hashCode of the context object: registerCall and unregisterCall edit a group, and the lifecycle
 * callbacks call cancelCalls on a group. On first access, the object initializer installs
 * application-wide activity callbacks. Each FragmentActivity then gets the shared
 * fragmentCallbacks when it is created, and they are removed again when it is destroyed.
 */
package com.cyvetec.library.net.call

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.LogUtils
import java.util.concurrent.ConcurrentHashMap

object LifeCycleCallManager {
    /**
     * Keys are the int hashCode of the context, not the context itself; each list is guarded by
     * synchronizing on that list.
     */
    private val callsByContext = ConcurrentHashMap<Int, MutableList<BaseNetCall>>()

    init {
        registerActivityLifecycle(Global.getApplication())
    }

    /**
     * A null context registers nothing; the first call for a context creates its list.
     */
    fun registerCall(call: BaseNetCall, uiContext: UIContext<Activity>?) {
        if (uiContext != null) {
            if (LogUtils.isEnabled) {
                LogUtils.trace("LifeCycleCallManager", "register call  -> $call")
            }
            var callList: MutableList<BaseNetCall>? = callsByContext[uiContext.hashCode()]
            if (callList == null) {
                synchronized(this@LifeCycleCallManager) {
                    if (callList == null) {
                        val newList: MutableList<BaseNetCall> = ArrayList()
                        callList = newList
                        callsByContext[uiContext.hashCode()] = newList
                    }
                }
            }
            // The list is an ArrayList, so adds lock on it, and cancelCalls iterates it under the
            // same lock.
            synchronized(callList!!) { callList!!.add(call) }
        }
    }

    /**
     * A null context, an unknown context or a call not in the list leaves everything unchanged.
     */
    fun unregisterCall(call: BaseNetCall, uiContext: UIContext<Activity>?) {
        if (uiContext != null) {
            if (LogUtils.isEnabled) {
                LogUtils.trace("LifeCycleCallManager", "unRegister call  -> $call")
            }
            val callList: MutableList<BaseNetCall>? = callsByContext[uiContext.hashCode()]
            if (callList != null) {
                synchronized(callList) { callList.remove(call) }
            }
        }
    }

    /**
     * Cancels every call in the group while holding the list lock, then removes the map entry, so
     * a later registration with the same hash starts a fresh list; a null or unknown id does
     * nothing.
     */
    private fun cancelCalls(contextId: Any?) {
        if (contextId != null) {
            val callList: MutableList<BaseNetCall>? = callsByContext[contextId.hashCode()]
            if (callList != null) {
                synchronized(callList) {
                    for (call: BaseNetCall in callList) {
                        if (LogUtils.isEnabled) {
                            LogUtils.trace("LifeCycleCallManager", "onFinish, cancel call  -> $call")
                        }
                        call.cancel()
                    }
                }
                callsByContext.remove(contextId.hashCode())
            }
        }
    }

    private fun registerActivityLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                if (activity is FragmentActivity) {
                    // Passing true also reports fragments nested inside other fragments, so their
                    // view destruction cancels their calls too.
                    activity.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
                }
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                if (LogUtils.isEnabled) {
                    LogUtils.trace("LifeCycleCallManager", "============== activity $activity onDestroy==============")
                }
                // Pending calls are cancelled before the fragment callbacks are unregistered from
                // this activity.
                cancelCalls(activity)
                if (activity is FragmentActivity) {
                    activity.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
                }
            }

        })
    }

    /**
     * One shared instance is used for every activity, so unregisterFragmentLifecycleCallbacks
     * removes the same object that was registered.
     */
    val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, fragment: Fragment) {
            if (LogUtils.isEnabled) {
                LogUtils.trace("LifeCycleCallManager", "============== fragment $fragment onDestroyView==============")
            }
            // Calls tied to a fragment end with its view, not with the fragment instance itself.
            cancelCalls(fragment)
        }
    }
}
