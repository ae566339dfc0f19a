/*
 * Queries the last coupon amount through PayInterface.inst and passes the response or the
 * NetException to the caller's IDataResult. Its view, event processor, lifecycle registration and
 * initArch call come from MemberCenterTrackModule_arch_binding, which stores it in
 * MemberCenterTrackModule.couponTrackRepo.
 */
package com.cyvetec.pay.member.membercenternew.trackmodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.model.LastCouponResponse
import com.cyvetec.pay.net.PayInterface

class CouponTrackRepository : BaseDataRepository(), ICouponTrackRepository {

    override fun loadCouponData(dataResult: IDataResult<LastCouponResponse>) {
        PayInterface.inst.queryLastCouponAmount()
                .enqueueWith(object : UiCallBack<LastCouponResponse> {
                    override fun onSuccessful(response: LastCouponResponse) {
                        dataResult.onDataSucceed(response)
                    }

                    override fun onFailure(e: NetException) {
                        dataResult.onDataFailed(e)
                    }
                }, getUIContext())
    }
}
