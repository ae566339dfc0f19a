/*
 * Contract for a wait coupon accelerate module that can switch its loading state.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

/**
 * 基础限免券加速模块
 */
interface IBaseWaitCouponAccelerateModule {

    fun setLoading(loading: Boolean)
}
