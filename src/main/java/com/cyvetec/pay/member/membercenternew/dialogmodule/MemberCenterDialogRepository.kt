/*
 * Implements the dialog repository on BaseDataRepository by enqueueing three PayInterface requests
 * with the UI context from getUIContext(). Each request gets an anonymous UiCallBack that forwards
 * the response to the caller's IDataResult.onDataSucceed, or the NetException to onDataFailed. No
 * result is cached or changed here, so callers see exactly what the network layer delivers.
 */
package com.cyvetec.pay.member.membercenternew.dialogmodule

import com.cyvetec.comic.rest.model.API.ChargeTipsResponse
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.model.VipActivityCouponResponse
import com.cyvetec.pay.member.model.VipLevelUpgradeResponse
import com.cyvetec.pay.net.PayInterface

class MemberCenterDialogRepository: BaseDataRepository(), IMemberCenterDialogRepository {

    override fun loadVipCoupon(dataResult: IDataResult<VipActivityCouponResponse>) {
        // The request is cancelled when the page is destroyed.
        PayInterface.inst
            .getActivityCouponList().setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<VipActivityCouponResponse> {
                // The response is passed on unchanged; any checks on its content are left to the
                // caller.
                override fun onSuccessful(response: VipActivityCouponResponse) {
                    dataResult.onDataSucceed(response)
                }

                override fun onFailure(e: NetException) {
                    dataResult.onDataFailed(e)
                }
            },getUIContext())
    }

    override fun loadChargeTips(dataResult: IDataResult<ChargeTipsResponse>) {
        // This request does not call setCancelOnDestroy(true), so its cancel behavior is whatever
        // the network layer does by default.
        PayInterface.inst
            .getChargeTips().enqueueWith(object : UiCallBack<ChargeTipsResponse> {
                override fun onSuccessful(response: ChargeTipsResponse) {
                    dataResult.onDataSucceed(response)
                }

                override fun onFailure(e: NetException) {
                    dataResult.onDataFailed(e)
                }
            },getUIContext())
    }

    override fun upgradeOrNot(data: IDataResult<VipLevelUpgradeResponse>) {
        // With no UI context the method returns early, and neither onDataSucceed nor onDataFailed
        // is called, so the caller receives no answer for this call.
        if (getUIContext() == null){
            return
        }
        // Unlike the other two loads, only this one checks getUIContext() before building the
        // request.
        PayInterface.inst.queryLevelGiftInfo()
            .enqueueWith(object : UiCallBack<VipLevelUpgradeResponse> {
                override fun onSuccessful(response: VipLevelUpgradeResponse) {
                    data.onDataSucceed(response)
                }

                override fun onFailure(e: NetException) {
                    data.onDataFailed(e)
                }
            }, getUIContext())
    }
}
