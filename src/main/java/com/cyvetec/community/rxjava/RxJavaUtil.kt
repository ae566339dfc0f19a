/*
 * Runs a block on the Android main thread, either right away or through RxJava's main-thread
 * scheduler.
 */
package com.cyvetec.community.rxjava

import android.os.Looper
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 已在主线程时直接执行 action，否则通过 Single 交给主线程调度器执行
 */
fun runOnMainThread(action: () -> Unit) {
    if (isMainThread()) {
        action.invoke()
    } else {
        Single.create(object : SingleOnSubscribe<Unit> {
            // subscribeOn moves the subscribe call, and with it the action, onto the main thread.
            // The emitter is never signalled, so nothing reaches the empty subscribe().
            override fun subscribe(emitter: SingleEmitter<Unit>) = action.invoke()
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe()
    }
}

/**
 * Compares the main Looper's thread with the calling thread by identity.
 */
private fun isMainThread() = Looper.getMainLooper().thread === Thread.currentThread()
