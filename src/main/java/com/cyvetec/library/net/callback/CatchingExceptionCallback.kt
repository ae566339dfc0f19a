/*
 * Decorates another NetBaseCallback: success and failure go to it unchanged, and any Exception it
 * throws is handed to ErrorReporter instead of reaching the caller.
 */
package com.cyvetec.library.net.callback

import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.net.exception.NetException

class CatchingExceptionCallback<T>(callback: NetBaseCallback<T>) : NetBaseCallback<T> {

    private val delegate: NetBaseCallback<T> = callback

    override fun onSuccessful(result: T) {
        try {
            delegate.onSuccessful(result)
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }
    }

    override fun onFailure(exception: NetException) {
        try {
            delegate.onFailure(exception)
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }
    }
}
