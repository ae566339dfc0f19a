/*
 * Base for a float ad whose behavior is chosen by the ad's source type, either a common ad or an
 * SDK ad. Subclasses supply the view controller and the data maker, and each is created lazily on
 * first access. bindPresent gives the view controller the presenter for the model's type. tryShow
 * asks the matching show handler. reset hides the float, resets every handler and clears the
 * reward video preload unit.
 */
package com.cyvetec.ad.controller.biz.floatad

import android.content.Context

import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.LogUtils

abstract class AbstractFloatAd(
    private val emitter: KKTimer.OnTimeEmitter,
    private var context: Context
) {

    val floatViewController: InfiniteIFloatAdViewController by lazy {
        createViewController()
    }

    protected abstract fun createViewController(): InfiniteIFloatAdViewController

    protected abstract fun createDataMaker(): BaseFloatAdDataMakerImpl

    // keyed by AdCompositeModel.sourceType: 0 = common ad, 1 = SDK ad
    private var showHandlers: Map<Int, FloatAdShowHandler> = mapOf(
            0 to FloatAdCommonShowHandler(emitter).apply { this.context = this@AbstractFloatAd.context },
            1 to FloatAdSdkShowHandler(emitter).apply { this.context = this@AbstractFloatAd.context }
    )
    val dataMakerImpl: BaseFloatAdDataMakerImpl by lazy { createDataMaker() }
    private var presenters: Map<Int, IFloatAdPresent> = mapOf(
            0 to FloatAdCommonPresent(),
            1 to FloatAdSdkPresent()
    )

    fun bindPresent(model: AdCompositeModel?) {
        model?.let {
            // An unknown source type passes null to setPresenter.
            floatViewController.setPresenter(presenters[model.sourceType])
        }
    }

    fun tryShow(model: AdCompositeModel?): Boolean {
        // Gives false for a null model or for a source type with no handler, such as 2.
        return model?.let { showHandlers[model.sourceType]?.canShow(it) } ?: false
    }

    fun reset() {
        LogUtils.trace("InfiniteFloatAdController", "重置漫画，隐藏浮标。。。。")
        floatViewController.hideAd(false)
        showHandlers.forEach { (_, t) ->
            t.reset()
        }
        RewardVideoAdProvider.resetPreloadUnitId()
    }
}
