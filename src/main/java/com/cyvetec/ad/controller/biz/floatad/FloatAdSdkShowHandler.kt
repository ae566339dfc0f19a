/*
 * Decides whether the rewarded-video floating ad may appear. It allows it once the SDK reports the
 * video ready; otherwise it waits 60 seconds and then falls back to the regular ad model. The
 * state kept in timer and timeoutReached is cleared by reset. onTimeEmitter fires both when the
 * wait ends and on fallback, so the caller can call canShow again.
 */
package com.cyvetec.ad.controller.biz.floatad

import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.library.ad.model.RewardVideoParams
import com.cyvetec.library.ad.rewardvideo.RewardVideoAdProvider
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.base.utils.LogUtils

class FloatAdSdkShowHandler(onTimeEmitter: KKTimer.OnTimeEmitter) : FloatAdShowHandler(onTimeEmitter) {
    private var timeoutReached = false
    private var timer: KKTimer? = null
    override fun reset() {
        super.reset()
        LogUtils.trace("InfiniteFloatAdController", "状态重置， 停止timer")
        // Stopping the timer keeps a pending 60-second emission from firing after the reset.
        timer?.stop()
        timer = null
        timeoutReached = false

    }

    /**
     * The order of checks matters: a running timer blocks display, and readiness wins even after
     * the timeout. For example, a first call while the video is not ready starts the timer and
     * returns false. When the timer fires, the retry shows the ad if the video is ready, or
     * otherwise switches to the fallback.
     */
    override fun canShow(model: AdCompositeModel): Boolean {
        if (timer != null && timer!!.isStarted()) {
            LogUtils.trace("InfiniteFloatAdController", "处于激励视频广告的倒计时中， 不允许展示。")
            return false
        }

        //如果激励视频广告已经ready则直接展示
        if (RewardVideoAdProvider.isReady(RewardVideoParams("comic_float_infinite", model.getAdPosId() ?: "", null))) {
            LogUtils.trace("InfiniteFloatAdController", "激励视频广告isReady为true， 可以展示")
            return true
        }

        //如果同一次曝光倒计时结束，则直接切到保底adv广告，
        if (timeoutReached) {
            LogUtils.trace("InfiniteFloatAdController", "同一篇漫画，倒计时结束， 不能展示～, 切换为保底adv")
            model.switchToAdModel()
            onTimeEmitter.onEmitter()
            return false
        }
        LogUtils.trace("InfiniteFloatAdController", "开启60s倒计时～")
        timer = KKTimer().setDelayAndPeriod(60 * 1000, 0).runOnMain().setEmitter {
            setTimeoutReached(true)
            LogUtils.trace("InfiniteFloatAdController", "倒计时结束～, 尝试再次显示")
            onTimeEmitter.onEmitter()
        }.start()
        return false
    }

    fun setTimeoutReached(timeoutReached: Boolean) {
        this.timeoutReached = timeoutReached
    }
}
