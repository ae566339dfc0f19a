package com.library.hybrid.sdk

import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.library.hybrid.sdk.permission.PermissionLevel

/**
 * Event handler that follows its page's lifecycle; [HybridEventProcessor] drives the callbacks and
 * records the last state dispatched (0 initial, 1 start, 2 resume, 3 pause, -1 stop, -2 destroy,
 * -3 shutdown).
 */
abstract class LifeCycleEventHandler(permissionLevel: PermissionLevel, requestedPermissions: Int) :
    BaseEventHandler(permissionLevel, requestedPermissions) {

    /**
     * Starts at 0 (initial). Only updateState changes it; the lifecycle callbacks do not.
     */
    private var state = 0

    fun getState(): Int = state

    fun updateState(state: Int) {
        this.state = state
    }

    override fun handleRequest(request: Request, callback: EventCallback) {
        // The default handle does nothing, so a request left to it never calls the callback.
        handle(request, callback)
    }

    /**
     * Handlers implement either this or [handleRequest].
     */
    open fun handle(request: Request, callback: EventCallback) {
    }

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    open fun onRelease() {}
}
