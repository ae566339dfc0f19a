/*
 * Contract for hybrid bridge handlers: handleRequest reads a Request and answers through the given
 * EventCallback, and it reports bad parameters or JSON by throwing the exceptions it declares.
 */
package com.cyvetec.hybrid.protocol

import com.library.hybrid.sdk.exception.ParamMissingException
import com.library.hybrid.sdk.exception.ParamTypeException
import com.library.hybrid.sdk.exception.ParamValueException
import org.json.JSONException

interface IEventHandler {
    @Throws(
        ParamMissingException::class,
        ParamTypeException::class,
        ParamValueException::class,
        JSONException::class
    )
    /**
     * Invalid parameters are reported by throwing the exceptions listed above.
     */
    fun handleRequest(request: Request, callback: EventCallback)
    /**
     * Reports whether the handler says it runs on the UI thread.
     */
    fun isUIThread(): Boolean
}
