/*
 * Callback that receives a network event type together with its request.
 */
package com.cyvetec.library.net.event

import com.cyvetec.library.net.request.NetRequest

interface INetEventListener {

    fun onEvent(eventType: NetEventType, request: NetRequest)

}
