package com.cyvetec.library.libabroadcomponentaccount.libapi

import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener

/**
 * des:账户变化监听的管理类
 *
 */
object IAccountListenerManager {

    private val listeners: ArrayList<KKAccountChangeListener> = ArrayList()

    @Synchronized
    fun addListener(listener: KKAccountChangeListener?) {
        if (listener == null) return
        // A listener already present is not added again, so it is notified once per change.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: KKAccountChangeListener?) {
        if (listener == null) return
        listeners.remove(listener)
    }

    /**
     * Callbacks run under the lock over a snapshot of the listeners; one that adds or removes a
     * listener on the same thread takes effect from the next change.
     */
    @Synchronized
    fun notifyChange(state: KKAccountAction) {
        for (listener in ArrayList(listeners)) {
            listener.onChange(state)
        }
    }
}
