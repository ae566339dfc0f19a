/*
 * Keeps a registry of live BaseCallEventListener instances keyed by call id: CallEventFactory adds
 * them and each listener removes itself at NET_END. Lookups read the id from the request's call-id
 * header, with 0 when the header is missing.
 */
package com.cyvetec.library.net.event

import com.cyvetec.library.net.util.RequestHelper
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Request

object BaseNetCallEventListenerManager {

    private val listeners = ConcurrentHashMap<Long, BaseCallEventListener>()

    fun getListener(request: Request?): BaseCallEventListener? {
        return request?.let {
            val id = RequestHelper.getLongHeader(it, CallEventFactory.CALL_ID_KEY, 0)
            listeners[id]
        }
    }

    fun removeListener(request: Request?) {
        request?.let {
            val id = RequestHelper.getLongHeader(it, CallEventFactory.CALL_ID_KEY, 0)
            listeners.remove(id)
        }
    }

    fun putListener(id: Long, listener: BaseCallEventListener) {
        listeners[id] = listener
    }

}
