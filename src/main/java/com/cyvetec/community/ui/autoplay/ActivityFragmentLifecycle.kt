/*
 * Forwards each lifecycle callback to a set of listeners, replacing any listener that has the same
 * key, and empties the set after onDestroy.
 */
package com.cyvetec.community.ui.autoplay

import com.cyvetec.library.businessbase.util.Utility

internal class ActivityFragmentLifecycle : LifecycleListener{

    private val listeners = mutableSetOf<LifecycleListener>()
    /**
     * Has no key of its own, so calling this throws NotImplementedError.
     */
    override fun getKey(): Any {
        throw NotImplementedError()
    }

    fun addListener(listener: LifecycleListener) {
        // Drops listeners with a null key and any with an equal key, so adding a listener for an
        // existing key replaces the old one.
        listeners.removeAll { it.getKey() == null || it.getKey() == listener.getKey() }
        listeners.add(listener)
    }

    override fun onCreateView() {
        Utility.nonNullList(listeners).forEach { it.onCreateView() }
    }

    override fun onPause() {
        Utility.nonNullList(listeners).forEach { it.onPause() }
    }

    override fun onResume() {
        Utility.nonNullList(listeners).forEach { it.onResume() }
    }
    override fun onStop() {
        Utility.nonNullList(listeners).forEach { it.onStop() }
    }
    override fun onDestroyView() {
        Utility.nonNullList(listeners).forEach { it.onDestroyView() }
    }

    override fun onDestroy() {
        Utility.nonNullList(listeners).forEach { it.onDestroy() }
        // Cleared after notifying, so later callbacks reach no listeners.
        listeners.clear()
    }
}
