/*
 * Runs each submitted task on the Android main thread by posting it to a Handler bound to the main
 * Looper.
 */
package com.cyvetec.library.net.excutor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 *
 * CallbackExecutor
 */
internal class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(r: Runnable) {
        handler.post(r)
    }
}
