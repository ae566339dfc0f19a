/*
 * Computes once, when the companion loads, whether the device runs API 21 or higher.
 */
package com.cyvetec.utils

import android.os.Build

class TransitionUtil {
    companion object {
        // 转场动画要求 Android 5.0 以上版本
        @JvmField
        val supportsTransition = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
}
