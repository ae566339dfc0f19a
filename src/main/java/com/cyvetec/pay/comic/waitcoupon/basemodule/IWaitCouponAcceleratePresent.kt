/*
 * Presenter contract for showing, inside a given view, the accelerate result of the user's choice.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import android.view.View
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse

interface IWaitCouponAcceleratePresent {

    //用户选择后后的结果展示
    fun showAccelerateResult(view: View, response: WaitCouponAccelerateResponse)

}
