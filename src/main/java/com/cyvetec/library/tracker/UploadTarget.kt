package com.cyvetec.library.tracker

import androidx.annotation.IntDef

/**
 * 参数的上报目标，按位组合：1 神策，2 赫拉迪克
 */
@IntDef(flag = true, value = [1, 2])
@Retention(AnnotationRetention.SOURCE)
annotation class UploadTarget {
    companion object {
        /**
         * These are bit flags: SENSOR or HORADRIC gives 3, which means upload to both targets.
         */
        const val SENSOR = 1
        const val HORADRIC = 2
    }
}
