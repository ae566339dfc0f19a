/*
 * Defines hooks for main-thread messages; returning true claims the message or exception.
 */
package com.cyvetec.crash.hack

import android.os.Message

interface ActivityThreadMessageProcessor {

    fun processMessage(msg: Message): Boolean

    fun processException(e: Exception): Boolean
}
