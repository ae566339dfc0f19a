/*
 * Declares a chain of view animations: items are created per view, built into a stream, then
 * started or cancelled.
 */
package com.cyvetec.library.ui.manager

import android.view.View

interface IViewAnimStream {
    /**
     * Adds one view's step to the chain; the view may be null.
     */
    fun createStreamItem(view: View?): ViewAnimStreamItem

    fun startAnimations()

    fun cancelAnimations()

    /**
     * 有可播放的动画
     */
    fun isReady(): Boolean

    /**
     * 这一串动画所属的流
     */
    fun parentStream(): ViewAnimStream

    /**
     * 结束编排，返回可启动的流
     */
    fun build(): ViewAnimStream

    fun start()

    /**
     * 整串动画都播完后回调（取消时不回调）
     */
    fun onStreamEnd(block: (ViewAnimStream) -> Unit): ViewAnimStream

    fun cancel()
}
