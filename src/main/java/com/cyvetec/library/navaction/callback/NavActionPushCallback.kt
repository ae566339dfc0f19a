package com.cyvetec.library.navaction.callback

import android.os.Bundle

/**
 * Push操作的回调
 **/

interface NavActionPushCallback {
    /**
     * 无参数的Push回调
     *
     */
    fun onPush()

    /**
     * 带参数的的Push回调
     *
     * @param parameters     传递的参数
     *
     */
    fun onPushWithArgs(parameters: Bundle)
}
