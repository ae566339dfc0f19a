/*
 * Runs a handler's handleEvent with its request and callback on a thread that the handler picks.
 */
package com.library.hybrid.sdk

import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.IEventHandler
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.base.utils.ThreadPoolUtils

internal class EventExecutor {

    fun exec(handler: IEventHandler, request: Request, callback: EventCallback) {
        val action = Runnable {
            handler.handleEvent(request, callback)
        }
        // True posts the action to the UI thread; false submits it to the background pool.
        if (handler.isUIThread()) {
            ThreadPoolUtils.runOnUiThread(action)
        } else {
            ThreadPoolUtils.execute(action)
        }
    }
}
