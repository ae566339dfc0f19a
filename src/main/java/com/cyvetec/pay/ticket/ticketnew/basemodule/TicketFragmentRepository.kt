/*
 * Fetches one page of the ticket list over the network and adapts the result to IDataResult. The
 * request is cancelled on destroy, and its callbacks are delivered with the UI context. Success
 * hands the parsed response on unchanged; a NetException is cast to IErrorException before being
 * forwarded.
 */
package com.cyvetec.pay.ticket.ticketnew.basemodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.pay.net.PayInterface

class TicketFragmentRepository :
    BaseDataRepository(), ITicketFragmentRepository {

    override fun loadData(
        couponSince: Long,
        orderSince: Long,
        pageSize: Int,
        showType: Int,
        dataResult: IDataResult<MyTicketInfoResponse>
    ) {
        // Arguments keep the order they arrive in; showType is the calling module's tabIndex.
        PayInterface.inst.getMyCouponList(
            couponSince,
            orderSince,
            pageSize,
            showType
        )
            .setCancelOnDestroy(true)
            .enqueueWith(object : UiCallBack<MyTicketInfoResponse> {
                override fun onSuccessful(response: MyTicketInfoResponse) {
                    dataResult.onSuccess(response)
                }

                override fun onFailure(e: NetException) {
                    dataResult.onFailure(e as IErrorException)
                }
            }, getUIContext())
    }
}
