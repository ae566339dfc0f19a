/*
 * Base show policy: canShow always returns true and reset does nothing, so subclasses such as
 * FloatAdSdkShowHandler override both.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.content.Context
import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.library.base.utils.KKTimer

/**
 * Function：  判断是否可以展示广告的策略类
 */
open class FloatAdShowHandler(val onTimeEmitter: KKTimer.OnTimeEmitter) {
    lateinit var context: Context

    open fun reset() {
    }

    open fun canShow(model: AdCompositeModel): Boolean {
        return true
    }
}
