/*
 * Fetches the success page payload through PayInterface and passes the network outcome on to the
 * caller's IDataResult without changing it.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.member.model.MemberPaySuccessResponse
import com.cyvetec.pay.net.PayInterface

/**
 *
 *
 * 会员开通成功页
 */
class BaseVipRechargeSuccessRepo : BaseDataRepository(), IBaseVipRechargeSuccessRepo {

    override fun loadData(sourcePage: String?, dataResult: IDataResult<MemberPaySuccessResponse>) {
        // The request is made with the loading flag set, and results come back through a
        // UiCallBack; onSuccessful maps to onSuccess and onFailure passes the NetException on as
        // the error.
        PayInterface.inst
                .getMemberPaySuccessInfo(sourcePage)
                .setShowLoading(true)
                .enqueue(object : UiCallBack<MemberPaySuccessResponse> {
                    override fun onSuccessful(response: MemberPaySuccessResponse) {
                        dataResult.onSuccess(response)
                    }

                    override fun onFailure(e: NetException) {
                        dataResult.onError(e)
                    }

                })
    }
}
