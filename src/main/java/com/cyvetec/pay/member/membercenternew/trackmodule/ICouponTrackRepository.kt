/*
 * Contract for loading the last coupon amount, reported through an IDataResult callback.
 */
package com.cyvetec.pay.member.membercenternew.trackmodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.pay.comic.model.LastCouponResponse

interface ICouponTrackRepository {

    fun loadCouponData(dataResult: IDataResult<LastCouponResponse>)
}
