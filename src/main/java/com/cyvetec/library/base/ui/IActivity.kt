/*
 * Contract that activities expose for launching other screens with a result callback, checking
 * stopped state and setting transition animations.
 */
package com.cyvetec.library.base.ui

import android.content.Intent

/***
 * 封装activity对外的返回及基础接口
 */
interface IActivity {

    interface StartResultCallback {
        fun onResult(intent: Intent?, resultCode: Int)
    }

    fun startActivityForResult(intent: Intent, callback: StartResultCallback?)
    fun isStopped(): Boolean
    fun overridePendingTransition(enterAnim: Int, exitAnim: Int)
}
