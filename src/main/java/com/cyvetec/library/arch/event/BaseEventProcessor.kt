/*
 * Wraps two EventBus instances: a private bus for this processor's own posts and the process-wide
 * default bus. postAction and postChange pair a payload with its type in a RealPostEvent on the
 * private bus, and dispatch routes such an event to the matching IHandleEvent method. register and
 * unregister cover both buses together.
 */
package com.cyvetec.library.arch.event

import org.greenrobot.eventbus.EventBus

open class BaseEventProcessor {
    private val localBus = EventBus()
    private val defaultBus: EventBus = EventBus.getDefault()

    fun postAction(action: IActionEvent, any: Any?) {
        localBus.post(RealPostEvent(any, action))
    }

    fun postChange(action: IChangeEvent, any: Any?) {
        localBus.post(RealPostEvent(any, action))
    }

    // Routes the event to the handler method matching its type
    fun dispatch(event: RealPostEvent, handle: IHandleEvent) {
        val eventType = event.type
        if(eventType is IActionEvent) {
            handle.handleAction(eventType, event.data)
        } else if(eventType is IChangeEvent) {
            handle.handleChange(eventType, event.data)
        }
    }

    fun register(subscriber: Any) {
        // EventBus throws when a subscriber is registered twice, so each bus is checked first.
        if (!localBus.isRegistered(subscriber)) {
            localBus.register(subscriber)
        }
        if (!defaultBus.isRegistered(subscriber)) {
            defaultBus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (localBus.isRegistered(subscriber)) {
            localBus.unregister(subscriber)
        }
        if (defaultBus.isRegistered(subscriber)) {
            defaultBus.unregister(subscriber)
        }
    }
}
