/*
 * Keeps pushing free-flow card info to the web page for as long as the handler stays active.
 * handleRequest subscribes to network changes, onStart registers for FreeFlowStatusChangeEvent on
 * the default EventBus, and onResume pushes once straight away. Each of these triggers sends
 * GetFreeCardInfoHandler.getCardInfo() through the stored callback. onStop undoes both
 * registrations, so calls to onStart and onStop must alternate.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.comic.event.FreeFlowStatusChangeEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo
import com.cyvetec.library.base.manager.net.NetworkChangedListener
import com.cyvetec.library.base.manager.net.NetworkMonitor
import com.cyvetec.library.freeflow.FreeFlowManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

@HybridEvent
class FreeCardInfoChangeHandler : AbsHybridHandler() {

    private val networkListener: NetworkChangedListener = object : NetworkChangedListener {
        override fun onNetworkChanged(networkInfo: NetWorkChangeInfo) {
            pushFreeCardInfo()
        }
    }

    //长连接类型handler 需要返回true
    override fun isPersistent(): Boolean {
        return true
    }

    override fun handleRequest(request: Request, callback: EventCallback) {
        NetworkMonitor.addListener(networkListener)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        pushFreeCardInfo()
    }

    private fun pushFreeCardInfo() {
        // Any push that arrives before a callback exists is dropped without a reply.
        callback ?: return

        val json = JSONObject()
        val flowType = FreeFlowManager.getFlowType()
        json.put("kkflowtype", flowType)
        val status = if (FreeFlowManager.isFreeFlowActive()) 1 else 0
        json.put("status", status)
        // The response body comes from GetFreeCardInfoHandler.getCardInfo(), not from the
        // json built above.
        sendSuccessResponse(callback, GetFreeCardInfoHandler.getCardInfo())
    }

    /**
     * EventBus calls this for each posted FreeFlowStatusChangeEvent, but only while the handler is
     * registered between onStart and onStop.
     */
    @Subscribe
    fun onFreeCardChanged(event: FreeFlowStatusChangeEvent) {
        pushFreeCardInfo()
    }

    override fun onStop() {
        // The listener is added in handleRequest, not in onStart, yet it is removed here, so
        // network pushes stop once the page stops.
        NetworkMonitor.removeListener(networkListener)
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    private companion object
}
