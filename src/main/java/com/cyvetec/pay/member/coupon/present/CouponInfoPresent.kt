/*
 * Fetches coupon data through PayInterface and reports the results to a bound CouponInfoChange
 * view. refreshCouponInfo saves the last coupon amount in VipComicSpHelper before notifying.
 * loadVipCouponInfo passes its response straight to the listener.
 */
package com.cyvetec.pay.member.coupon.present

import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.model.LastCouponResponse
import com.cyvetec.pay.member.model.VipActivityCouponResponse
import com.cyvetec.pay.member.util.VipComicSpHelper
import com.cyvetec.pay.net.PayInterface

/**
 * 监听或数据加载presenter
 */
class CouponInfoPresent : BasePresent() {

    @BindV
    var couponInfoChange: CouponInfoChange? = null

    fun refreshCouponInfo() {
        PayInterface.inst.queryLastCouponAmount().enqueueWith(object : UiCallBack<LastCouponResponse> {
            override fun onSuccessful(response: LastCouponResponse) {
                VipComicSpHelper.lastCouponAmount = response.lastCouponAmount
                couponInfoChange?.onCouponInfoChanged()
            }

            // Failure still notifies, so the listener reads whatever amount VipComicSpHelper
            // already held.
            override fun onFailure(e: NetException) {
                couponInfoChange?.onCouponInfoChanged()
            }
        }, mvpView?.getUiContext())
    }

    /**
     * 加载VIP领券数据
     */
    fun loadVipCouponInfo() {
        // The request is marked to cancel on destroy. Failures are ignored, so onVipCouponLoaded
        // fires only on success.
        PayInterface.inst.getActivityCouponList()
                .setCancelOnDestroy(true)
                .enqueueWith(object : UiCallBack<VipActivityCouponResponse> {
                    override fun onSuccessful(response: VipActivityCouponResponse) {
                        couponInfoChange?.onVipCouponLoaded(response)
                    }

                    override fun onFailure(e: NetException) {

                    }
                }, mvpView?.getUiContext())
    }

    /**
     * onCouponInfoChanged carries no data; the listener must read the cached amount itself.
     */
    interface CouponInfoChange {
        fun onCouponInfoChanged()
        fun onVipCouponLoaded(data: VipActivityCouponResponse)
    }
}
