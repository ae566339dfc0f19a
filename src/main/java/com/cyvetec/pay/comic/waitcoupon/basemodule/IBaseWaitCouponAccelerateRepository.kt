/*
 * Contract for loading one wait coupon's accelerate data, with the outcome reported through an
 * IDataResult.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse

interface IBaseWaitCouponAccelerateRepository{
    fun loadData(waitCouponId: Long, extraId: Long, dataResult: IDataResult<WaitCouponAccelerateResponse>)
}
