/*
 * Keeps lifecycle listeners in one list and event listeners grouped per NetEventType in a map of
 * lists. It uses copy-on-write lists and a concurrent map, whose iterators do not fail when
 * listeners are added at the same time. Both containers can be passed in or start empty, and the
 * getters return those same objects, not copies.
 */
package com.cyvetec.library.net.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class NetLifeCycleListenerConfig(
    private val lifecycleListeners: CopyOnWriteArrayList<INetLifecycleListener> = CopyOnWriteArrayList(),
    private val eventListenerMap: ConcurrentHashMap<NetEventType, CopyOnWriteArrayList<INetEventListener>> = ConcurrentHashMap()
) {

    fun addLifecycleListener(listener: INetLifecycleListener?) {
        if (listener != null) {
            lifecycleListeners.add(listener)
        }
    }

    fun getLifecycleListeners(): CopyOnWriteArrayList<INetLifecycleListener> = lifecycleListeners
    fun getEventListenerMap(): ConcurrentHashMap<NetEventType, CopyOnWriteArrayList<INetEventListener>> =
        eventListenerMap

    /**
     * The type's list is created on first use. A null listener is skipped, and a listener added
     * twice is stored twice.
     */
    fun addEventListener(eventType: NetEventType, listener: INetEventListener?) {
        if (listener != null) {
            var listeners = eventListenerMap[eventType]
            if (listeners == null) {
                listeners = CopyOnWriteArrayList()
                eventListenerMap[eventType] = listeners
            }
            listeners.add(listener)
        }
    }

    fun addEventListeners(eventTypes: List<NetEventType>, listener: INetEventListener?) {
        if (listener != null) {
            eventTypes.forEach {
                var listeners = eventListenerMap[it]
                if (listeners == null) {
                    listeners = CopyOnWriteArrayList()
                    eventListenerMap[it] = listeners
                }
                listeners.add(listener)
            }
        }
    }
}
