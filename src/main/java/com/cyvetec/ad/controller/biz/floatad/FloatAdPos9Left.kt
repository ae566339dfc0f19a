/*
 * Floating ad for the float_ad_bottom_left position. It uses InfiniteIFloatAdViewController and an
 * anonymous data maker whose only override fixes that position.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.content.Context
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.library.base.utils.KKTimer

class FloatAdPos9Left constructor(emitter: KKTimer.OnTimeEmitter, context: Context) :
    AbstractFloatAd(emitter, context) {

    override fun createViewController(): InfiniteIFloatAdViewController = InfiniteIFloatAdViewController()

    override fun createDataMaker(): BaseFloatAdDataMakerImpl {
        return object : BaseFloatAdDataMakerImpl() {
            override fun createAdPos(): AdRequest.AdPos = AdRequest.AdPos.float_ad_bottom_left
        }
    }
}
