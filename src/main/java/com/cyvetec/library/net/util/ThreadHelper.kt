/*
 * Tells whether the calling thread is the Android main (UI) thread.
 */
package com.cyvetec.library.net.util

import android.os.Looper

object ThreadHelper {
    /**
     * 当前线程是否是主线程
     *
     * @return 是否
     */
    fun isMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }
}
