/*
 * Maps event names to handler classes and presenter classes to instances, then builds a new
 * handler per request and fills its presenter-annotated fields. Presenters registered after a
 * handler is created never reach it.
 */
package com.library.hybrid.sdk

import com.cyvetec.hybrid.protocol.IEventHandler
import com.cyvetec.hybrid.protocol.Request

class HybridEventProvider {

    private val presenters = mutableMapOf<Class<out IHybridPresenter>, IHybridPresenter>()
    private val eventClasses = mutableMapOf<String, Class<out IEventHandler>>()

    fun registerEvent(eventName: String, eventClazz: Class<out IEventHandler>) {
        eventClasses[eventName] = eventClazz
    }

    fun registerPresenter(presenter: IHybridPresenter) {
        // Keyed by exact runtime class; re-registering the same class replaces the previous
        // instance.
        presenters[presenter::class.java] = presenter
    }

    fun createHandler(request: Request): IEventHandler? {
        val handlerClass = eventClasses[request.eventName]
        if (handlerClass != null) {
            // newInstance requires an accessible no-argument constructor; every call creates a new
            // handler.
            val handler = handlerClass.newInstance()
            injectPresenters(handler)
            return handler
        }

        return null
    }

    // Sets registered presenters into fields marked with @HybridPresenter, walking up the handler class hierarchy
    private fun injectPresenters(handler: IEventHandler) {
        var currClass: Class<*>? = handler::class.java
        // Stops once a superclass no longer implements IEventHandler.
        while (null != currClass && IEventHandler::class.java.isAssignableFrom(currClass)) {
            val fields = currClass.declaredFields
            fields.forEach {
                if (it.isAnnotationPresent(HybridPresenter::class.java)) {
                    // Exact-type lookup: a field typed as an interface or supertype finds no
                    // presenter and stays unset.
                    val presenter = presenters[it.type]
                    if (presenter != null) {
                        it.isAccessible = true
                        it.set(handler, presenter)
                    }
                }
            }

            currClass = currClass.superclass
        }
    }

}
