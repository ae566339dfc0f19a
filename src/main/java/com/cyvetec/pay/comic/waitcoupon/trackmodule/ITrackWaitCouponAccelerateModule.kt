/*
 * Declares the analytics calls the wait-coupon acceleration popup makes: button exposure and
 * click, speed-play result, and pay events, all implemented by TrackWaitCouponAccelerateModule.
 */
package com.cyvetec.pay.comic.waitcoupon.trackmodule

interface ITrackWaitCouponAccelerateModule {

    /**
     * 加速免费按钮曝光
     */
    fun trackPopupItemImp(element: String?, elementShowTxt: String?, popupName: String?)

    /**
     * 点加速免费按钮
     */
    fun trackPopupItemClk(element: String, elementShowTxt: String?, popupName: String?)

    /**
     * 点加速免费按钮播放结果
     */
    fun trackSpeedPlayResult(success: Boolean)

    /**
     * 付费行为
     */
    fun trackPayHappened(speedPackageCount: Int?, happenedType: String?)
}
