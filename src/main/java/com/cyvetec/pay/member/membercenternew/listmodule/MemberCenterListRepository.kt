/*
 * Fetches member-center data over the network for the list module: each load method starts one
 * request through PayInterface.inst and forwards either the parsed response or the NetException to
 * the caller's IDataResult. Every request is enqueued with getUIContext() from BaseDataRepository
 * alongside its UiCallBack, and nothing is cached between calls.
 */
package com.cyvetec.pay.member.membercenternew.listmodule

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.UserVipGiftsResponse
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.comic.model.NewMemberCenterResponse
import com.cyvetec.pay.comic.model.VipBannerResponse
import com.cyvetec.pay.net.PayInterface

class MemberCenterListRepository : BaseDataRepository(), IMemberCenterListRepository {

    /**
     * Asks the routed IKKPayService whether a payment is in progress and sends that flag together
     * with memberId in the request.
     */
    override fun loadMemberCenter(memberId: Long, dataResult: IDataResult<NewMemberCenterResponse>) {
        val service = ARouter.getInstance()
                .navigation(IKKPayService::class.java)
        // If ARouter finds no IKKPayService, service is null and the flag defaults to false.
        val payProcessing = service?.isPayProcessing() ?: false
        PayInterface.inst.getVipDiscoveryList(payProcessing, memberId)
                .enqueueWith(object : UiCallBack<NewMemberCenterResponse> {
                    override fun onSuccessful(response: NewMemberCenterResponse) {
                        dataResult.onDataSucceed(response)
                    }

                    override fun onFailure(e: NetException) {
                        dataResult.onDataFailed(e)
                    }

                }, getUIContext())
    }

    /**
     * Requests the user's gift list; the request itself takes no arguments.
     */
    override fun loadVipGifts(refresh: Boolean, dataResult: IDataResult<UserVipGiftsResponse>) {
        PayInterface.inst.getUserGiftList()
                .enqueueWith(object : UiCallBack<UserVipGiftsResponse> {
                    override fun onSuccessful(response: UserVipGiftsResponse) {
                        dataResult.onDataSucceed(response)
                    }

                    override fun onFailure(e: NetException) {
                        dataResult.onDataFailed(e)
                    }
                }, getUIContext())
    }

    override fun loadBanner(dataResult: IDataResult<VipBannerResponse>) {
        // The banner request always uses the same arguments: 1 and the key "s_vipcenter_copy_a".
        PayInterface.inst.getVipBannerList(1, "s_vipcenter_copy_a")
                .enqueueWith(object : UiCallBack<VipBannerResponse> {
                    override fun onSuccessful(response: VipBannerResponse) {
                        dataResult.onDataSucceed(response)
                    }

                    override fun onFailure(e: NetException) {
                        dataResult.onDataFailed(e)
                    }
                }, getUIContext())
    }
}
