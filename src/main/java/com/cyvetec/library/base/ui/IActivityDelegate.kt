/*
 * Adds lifecycle hooks, result delivery and callback clearing to IActivity, so an activity can
 * forward these events to a delegate.
 */
package com.cyvetec.library.base.ui

import android.content.Intent

/**
 *@实现功能 针对界面的事件代理
 */
interface IActivityDelegate : IActivity, ICallbackHolder {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onCreate()
    fun onStart()
    fun onStop()
    fun onResume()
    fun onPause()
    fun clearCallbacks()
}
