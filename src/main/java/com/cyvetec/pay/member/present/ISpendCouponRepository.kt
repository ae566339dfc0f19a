/*
 * Contract for requesting a coupon spend, with the result delivered through an IDataResult
 * callback.
 */
package com.cyvetec.pay.member.present

import android.content.Context
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.model.SpendCouponResponse

interface ISpendCouponRepository {
    fun requestSpendCoupon(context: Context?, couponId: Long?, callback: IDataResult<SpendCouponResponse>)
}
