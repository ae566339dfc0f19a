/*
 * Routes kkmhhybrid URLs from a web page to event handlers and sends their responses back through
 * an IJsBridge. handleHybridUrl parses the URL into a Request, the provider creates a handler, an
 * asynchronous permission check gates it, and the executor runs it with a callback that posts the
 * result to the UI thread and then untracks or releases the handler. Host lifecycle calls update
 * state and are replayed onto every tracked LifeCycleEventHandler, and handlers created later are
 * caught up to that state before they run. The handlers list is touched only under its own lock.
 */
package com.library.hybrid.sdk

import android.net.Uri
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.IEventHandler
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.hybrid.protocol.Response
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.UriUtils
import com.library.hybrid.sdk.permission.IHybridPermission
import com.library.hybrid.sdk.permission.PermissionCheckResult
import com.library.hybrid.sdk.permission.PermissionManager
import org.json.JSONObject
import unnamed.ProtocolError

// Lifecycle states: 0 initial, 1 start, 2 resume, 3 pause, -1 stop, -2 destroy, -3 shutdown
class HybridEventProcessor {

    companion object {
        /**
         * Shared by all processors and keyed by page host, so a handshake on one page supplies the
         * app id for later calls from any page on that host.
         */
        private val appIds = mutableMapOf<String, String>()
    }

    /**
     * Starts at 1, so handlers created before any lifecycle call are treated as started.
     */
    private var state = 1

    private var destroyed = false

    private val eventProvider = HybridEventProvider()
    private val eventExecutor = EventExecutor()
    private val handlers = arrayListOf<IEventHandler>()

    fun start() {
        dispatchState(1)
    }

    fun resume() {
        dispatchState(2)
    }

    fun pause() {
        dispatchState(3)
    }

    fun stop() {
        dispatchState(-1)
    }

    fun destroy() {
        dispatchState(-2)
    }

    fun shutdown() {
        // Releasing and clearing tracked handlers first means the following dispatch finds none
        // and only sets state to -3, after which handleHybridUrl stops processing events.
        releaseHandlers()
        dispatchState(-3)
    }

    /**
     * Handlers are moved before this field changes, so dispatchLifeCycle compares against each
     * handler's own stored state rather than this one.
     */
    private fun dispatchState(newState: Int) {
        synchronized(handlers) {
            handlers.forEach {
                if (it is LifeCycleEventHandler) {
                    dispatchLifeCycle(it, newState)
                }
            }
        }
        state = newState
    }

    /**
     * Fires only the callbacks valid from the handler's stored state, then stores newState
     * regardless. From 0 a positive state replays the missing steps: 0 to 3 calls onStart,
     * onResume, onPause. Otherwise only listed transitions fire: 3 to -1 calls onStop, 2 or -1 to
     * -2 calls onDestroy, 1 or -2 to -3 calls onRelease; a handler still at 0 ignores negative
     * states.
     */
    private fun dispatchLifeCycle(handler: LifeCycleEventHandler, newState: Int) {
        val state = handler.getState()

        if (newState > 0) {
            if (state == 0) {
                when (newState) {
                    1 -> handler.onStart()
                    2 -> {
                        handler.onStart()
                        handler.onResume()
                    }
                    3 -> {
                        handler.onStart()
                        handler.onResume()
                        handler.onPause()
                    }
                }
            } else {
                when (newState) {
                    1 -> handler.onStart()
                    2 -> if (state == -2 || state == 1 || state == 3) {
                        handler.onResume()
                    }
                    3 -> {
                        if (state == -1 || state == 2) {
                            handler.onPause()
                        }
                    }
                }
            }
        } else if (newState < 0 && state != 0) {
            when (newState) {
                -1 -> {
                    if (state == 3) {
                        handler.onStop()
                    }
                }
                -2 -> {
                    if (state == -1 || state == 2) {
                        handler.onDestroy()
                    }
                }
                -3 -> {
                    if (state == 1 || state == -2) {
                        handler.onRelease()
                    }
                }
            }
        }
        handler.updateState(newState)
    }

    fun registerEvent(eventName: String, eventClass: Class<out IEventHandler>) {
        eventProvider.registerEvent(eventName, eventClass)
    }

    fun registerPresenter(presenter: IHybridPresenter) {
        eventProvider.registerPresenter(presenter)
    }

    fun sendErrorResponse(jsBridge: IJsBridge, callbackId: String?, code: Int, errorMessage: String?) {
        // Without a callback id the page has nothing to receive a reply, so the error is dropped.
        if (callbackId.isNullOrEmpty()) {
            return
        }

        val response = Response(code, errorMessage)
        jsBridge.sendMessage(response.getResponseAsJsString(callbackId))
    }

    fun handleHybridUrl(currUrl: String, hybridUrl: String, jsBridge: IJsBridge): Boolean {
        ThreadPoolUtils.checkMainThread()

        val uri = Uri.parse(hybridUrl)
        if (uri == null || uri.isOpaque || "kkmhhybrid" != uri.scheme) {
            return false
        }

        // After shutdown the URL is still reported as consumed, but no event is processed.
        if (state != -3) {
            processEvent(currUrl, uri, jsBridge)
        }
        return true
    }

    private fun processEvent(
        currUrl: String, uri: Uri, jsBridge: IJsBridge
    ) {
        val callbackId = uri.getQueryParameter("callback")
        val eventName = uri.host

        if (eventName.isNullOrEmpty()) {
            sendErrorResponse(jsBridge, callbackId, ProtocolError.BAD_REQUEST.code, "Empty event name!")
            return
        }

        val paramsStr = uri.getQueryParameter("param")

        // An absent or empty param leaves params null; text that is not a JSON object ends the
        // call with BAD_REQUEST.
        var params: JSONObject? = null
        if (!paramsStr.isNullOrEmpty()) {
            try {
                params = JSONObject(paramsStr)
            } catch (e: Throwable) {
                sendErrorResponse(jsBridge, callbackId, ProtocolError.BAD_REQUEST.code, "Failed to parse params: ${e.message}")
                return
            }
        }

        // The app id of a page is remembered by host at handshake and reused for later calls without one
        var appId = uri.getQueryParameter("app_id")
        if (appId.isNullOrEmpty()) {
            appId = appIds[UriUtils.getHost(currUrl)]
        } else if (eventName == "handshake") {
            appIds[UriUtils.getHost(currUrl)] = appId
        }
        val request = Request("kkmhhybrid", eventName, callbackId, params, appId, uri.toString(), null)

        val handler = eventProvider.createHandler(request)
        if (handler == null) {
            sendErrorResponse(jsBridge, callbackId, ProtocolError.NOT_FOUND.code, "event handler not found for $eventName")
            return
        }

        val checker = PermissionManager.createPermissionChecker()
        // A null app id is passed as an empty string, and everything below runs only when the
        // check reports its result through this callback.
        checker.checkPermissionAsync(currUrl, eventName, handler as IHybridPermission, appId ?: "", object : PermissionManager.CheckCallback {
            override fun onResult(result: PermissionCheckResult) {
                if (!result.protocolAllowed) {
                    sendErrorResponse(jsBridge, callbackId, ProtocolError.FORBIDDEN.code, "No permission to access protocol: $eventName")
                    return
                }

                // Only handlers expecting a response are tracked, so lifecycle dispatch and
                // shutdown reach them until their callback untracks them.
                if (handler is BaseEventHandler && handler.hasResponse()) {
                    addHandler(handler)
                }

                val callback: EventCallback = object : EventCallback {
                    override fun onResponse(response: Response) {
                        // On the UI thread a non-persistent lifecycle handler is released,
                        // untracked and set to -3 after its first response, while a persistent one
                        // stays tracked for further responses.
                        ThreadPoolUtils.runOnUiThread(Runnable {
                            if (!callbackId.isNullOrEmpty()) {
                                jsBridge.sendMessage(response.getResponseAsJsString(callbackId))
                            }
                            if (handler is LifeCycleEventHandler) {
                                if (!handler.isPersistent()) {
                                    handler.onRelease()
                                    removeHandler(handler)
                                    handler.updateState(-3)
                                }
                            } else {
                                removeHandler(handler)
                            }
                        })
                    }
                }

                if (handler is BaseEventHandler) {
                    handler.setEventCallback(callback)
                    handler.setGrantedPermission(result.grantedPermissions)
                }

                // A handler still at 0 is caught up here: with state 2 it gets onStart and
                // onResume; with state -1 it first goes to 1 through onStart and is then marked -1
                // without onStop, since onStop needs state 3.
                if (handler is LifeCycleEventHandler) {
                    try {
                        if (state >= 1) {
                            dispatchLifeCycle(handler, state)
                        } else {
                            dispatchLifeCycle(handler, 1)
                            dispatchLifeCycle(handler, state)
                        }
                    } catch (e: Throwable) {
                        sendErrorResponse(jsBridge, callbackId, ProtocolError.CLIENT_ERROR.code, e.toString())
                    }
                }

                eventExecutor.exec(handler, request, callback)
            }
        })
    }

    private fun addHandler(handler: IEventHandler) {
        synchronized(handlers) {
            handlers.add(handler)
        }
    }

    private fun removeHandler(handler: IEventHandler) {
        synchronized(handlers) {
            handlers.remove(handler)
        }
    }

    private fun releaseHandlers() {
        synchronized(handlers) {
            handlers.forEach {
                if (it is LifeCycleEventHandler) {
                    it.onRelease()
                }
            }
            handlers.clear()
            destroyed = true
        }
    }

}
