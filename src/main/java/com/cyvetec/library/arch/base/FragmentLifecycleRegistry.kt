/*
 * Process-wide registry that fans fragment lifecycle and visibility events out to registered
 * listeners. Callers invoke the matching dispatch method for each event, and every listener
 * receives it in registration order. The list is copy-on-write, so each dispatch loop walks a
 * snapshot: a listener added during a dispatch is not called for that event, and an exception
 * thrown by a listener stops the loop for the listeners after it.
 */
package com.cyvetec.library.arch.base

import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Fragment生命周期注册表
 */
object FragmentLifecycleRegistry{
    /**
     * Copy-on-write list, so dispatch loops need no lock while registerCallback writes.
     */
    private val callbacks = CopyOnWriteArrayList<FragmentLifecycleCallbacks>()

    /**
     * No default bodies, so implementers must provide all twelve methods.
     */
    interface FragmentLifecycleCallbacks {
        fun onFragmentAttach(fragment: Fragment)
        fun onFragmentCreate(fragment: Fragment)
        fun onFragmentViewCreated(fragment: Fragment)
        fun onFragmentStart(fragment: Fragment)
        fun onFragmentResume(fragment: Fragment)
        fun onFragmentPause(fragment: Fragment)
        fun onFragmentStop(fragment: Fragment)
        fun onFragmentDestroyView(fragment: Fragment)
        fun onFragmentDestroy(fragment: Fragment)
        fun onFragmentDetach(fragment: Fragment)
        // Visible and invisible are not framework callbacks; they arrive only when some caller
        // invokes dispatchFragmentVisible or dispatchFragmentInvisible.
        fun onFragmentInvisible(fragment: Fragment)
        fun onFragmentVisible(fragment: Fragment)
    }

    /**
     * Synchronized so the contains check and the add happen as one step; a listener already
     * present by equals is ignored, so registering it twice still yields one call per event.
     */
    @Synchronized
    fun registerCallback(callback: FragmentLifecycleCallbacks) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * 派遣 Fragment Attach事件
     */
    fun dispatchFragmentAttach(fragment: Fragment) {
        // Every dispatch method follows this same loop over the current snapshot.
        for (callback in callbacks) {
            callback.onFragmentAttach(fragment)
        }
    }


    /**
     * 派遣 Fragment 创建事件
     */
    fun dispatchFragmentCreate(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentCreate(fragment)
        }
    }

    /**
     * 派遣 Fragment View的创建事件
     *
     * @param fragment Fragment实例
     */
    fun dispatchFragmentViewCreated(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentViewCreated(fragment)
        }
    }

    /**
     * 派遣 Fragment start事件
     */
    fun dispatchFragmentStart(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentStart(fragment)
        }
    }

    /**
     * 派遣 Fragment Resume事件
     */
    fun dispatchFragmentResume(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentResume(fragment)
        }
    }

    /**
     * 派遣 Fragment Pause事件
     */
    fun dispatchFragmentPause(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentPause(fragment)
        }
    }

    /**
     * 派遣 Fragment Stop事件
     */
    fun dispatchFragmentStop(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentStop(fragment)
        }
    }


    /**
     * 派遣 Fragment DestroyView事件
     */
    fun dispatchFragmentDestroyView(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentDestroyView(fragment)
        }
    }

    /**
     * 派遣 Fragment Destroy事件
     */
    fun dispatchFragmentDestroy(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentDestroy(fragment)
        }
    }

    /**
     * 派遣 Fragment onDetach 事件
     */
    fun dispatchFragmentDetach(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentDetach(fragment)
        }
    }


    /**
     * 派遣 Fragment的不可见事件
     *
     * @param fragment Fragment实例
     */
    fun dispatchFragmentInvisible(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentInvisible(fragment)
        }
    }

    /**
     * 派遣 Fragment的可见事件
     *
     * @param fragment Fragment实例
     */
    fun dispatchFragmentVisible(fragment: Fragment) {
        for (callback in callbacks) {
            callback.onFragmentVisible(fragment)
        }
    }
}
