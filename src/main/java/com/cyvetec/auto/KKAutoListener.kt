/*
 * Notified when an auto-read chain ends, either finished or cancelled.
 */
package com.cyvetec.auto

interface KKAutoListener {
    fun onAutoReadFinished()

    fun onAutoReadCancelled()
}
