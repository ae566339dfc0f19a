/*
 * Stores an optional launch parameter and serves its fields to callers, with defaults when none is
 * set. Until setLaunchParamModel supplies a value, both time getters return 0 and getNavAction
 * returns null. Passing null later restores those defaults.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * 等免加速入口页面功能数据处理
 *
 */
class WaitCouponAccelerateDataProvider: BaseDataProvider() {

    private var launchParam: LaunchWaitCouponAccelerateParam? = null

    /**
     * 获取启动参数
     *
     */
    fun getLaunchParamModel() = launchParam

    /**
     * 设置启动参数
     *
     */
    fun setLaunchParamModel(param: LaunchWaitCouponAccelerateParam?) {
        launchParam = param
    }

    /**
     * 获取等待时长
     *
     */
    fun getWaitMillis(): Long {
        return launchParam?.startTime ?: 0
    }

    /**
     * 获取等待倒计时最大时长
     *
     */
    fun getCountdownMillis(): Long {
        return launchParam?.endTime ?: 0
    }

    /**
     * 获取NavAction对象
     *
     */
    fun getNavAction(): ParcelableNavActionModel? {
        return launchParam?.navAction
    }
}
