/*
 * Holds two shared callback executors: one runs work on the calling thread, the other on Android's
 * UI thread.
 */
package com.cyvetec.fresco

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.executors.UiThreadImmediateExecutorService

import java.util.concurrent.Executor

object CallbackExecutors {

    @JvmField
    val nonUiExecutor: Executor = CallerThreadExecutor.getInstance()

    @JvmField
    val uiExecutor: Executor = UiThreadImmediateExecutorService.getInstance()
}
