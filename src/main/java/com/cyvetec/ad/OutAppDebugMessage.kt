/*
 * Pushes non-null messages onto an in-memory stack, but only while LogUtils.isDebug is true.
 */
package com.cyvetec.ad

import com.cyvetec.library.base.utils.LogUtils
import java.util.Stack

object OutAppDebugMessage {

    private val messageStack = Stack<String?>()

    fun recordMessage(message: String?) {
        if (!LogUtils.isDebug) {
            return
        }
        if (message != null) {
            messageStack.push(message)
        }
    }
}
