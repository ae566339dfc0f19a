/*
 * Keeps pushing network status to the web page. handle registers a listener with NetworkMonitor,
 * each change sends the current GetNetworkHandler network info through callback, and onDestroy
 * unregisters the listener.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo
import com.cyvetec.library.base.manager.net.NetworkChangedListener
import com.cyvetec.library.base.manager.net.NetworkMonitor

/**
 * 接收网络变化的消息
 */
@HybridEvent
class ReceiveNetworkStatusHandler : AbsHybridHandler() {

    private val networkListener = object : NetworkChangedListener {
        override fun onNetworkChanged(networkInfo: NetWorkChangeInfo) {
            sendSuccessResponse(callback, GetNetworkHandler.getNetworkInfo())
        }
    }

    override fun handle(request: Request, callback: EventCallback) {
        // No response is sent here; replies come only from the listener when the network changes.
        NetworkMonitor.addListener(networkListener)
    }

    override fun onDestroy() {
        NetworkMonitor.removeListener(networkListener)
        super.onDestroy()
    }

    override fun isPersistent(): Boolean = true
}
