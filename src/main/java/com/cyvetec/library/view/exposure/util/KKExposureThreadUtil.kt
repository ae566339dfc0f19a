/*
 * Submits exposure work to a pool built with size 1 and the name view_exposure. Any Throwable from
 * a command is handed to ErrorReporter so it does not escape the pool thread.
 */
package com.cyvetec.library.view.exposure.util

import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.ThreadExecutors

object KKExposureThreadUtil {
    private val executor = ThreadExecutors.newThreadPool(
        // 单线程
        1,
        "view_exposure"
    )

    fun handlerExposureMessage(command: Runnable) {
        executor.execute {
            try {
                command.run()
            } catch (e: Throwable) {
                ErrorReporter.getInstance().handle(e)
            }
        }
    }
}
