package com.cyvetec.library.pay.api

import android.content.Intent

/*
 * 处理activityResult相关的回调
 *
 */
interface IntentProcessor {
    /**
     * 处理activityResult
     */
    fun handleActivityResultIntent(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 处理onNewIntent
     */
    fun handleNewIntent(newIntent: Intent?)
}
