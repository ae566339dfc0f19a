/*
 * Callback through which an event handler delivers its Response to a request.
 */
package com.cyvetec.hybrid.protocol

interface EventCallback {
    fun onResponse(response: Response)
}
