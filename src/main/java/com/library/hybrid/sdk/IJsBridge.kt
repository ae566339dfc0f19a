/*
 * Declares one method for passing a string message over the bridge.
 */
package com.library.hybrid.sdk

interface IJsBridge {

    fun sendMessage(message: String)
}
