/*
 * Tells listeners about logins and logouts in the order they were added. Each method holds the
 * object's lock, so callbacks run under it. A listener added twice is called twice.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi

import android.content.Context

/**
 * des:登录、退出登录回调的管理类
 *
 */
object IAccountCallListenerManager {
    private val listeners: ArrayList<IAccountCallListener> = ArrayList()

    @Synchronized
    fun addListener(listener: IAccountCallListener?) {
        if (listener == null) return
        listeners.add(listener)
    }

    @Synchronized
    fun notifyLogin(context: Context) {
        for (listener in listeners) {
            listener.onLogin(context)
        }
    }

    @Synchronized
    fun notifyLogout(context: Context) {
        for (listener in listeners) {
            listener.onLogout(context)
        }
    }
}
