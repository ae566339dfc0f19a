package com.cyvetec.library.tracker.listener

/**
 * 描述：进程前后台状态回调监听
 */
interface AppStateChangeListener {
    /**
     * 当程序处于前台环境
     */
    fun onInForeground(inBackgroundToForeground: Boolean)

    /**
     * 当前程序处于后台环境
     */
    fun onInBackground()
}
