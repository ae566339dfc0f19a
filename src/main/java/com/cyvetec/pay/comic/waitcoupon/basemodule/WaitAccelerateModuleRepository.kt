/*
 * Reports finished wait coupon accelerate tasks to the server, either an advertising task carrying
 * order id, attach and sign, or a VIP task. Both methods follow the same sequence. They show a
 * loading dialog, send the request, dismiss the dialog in either callback, then forward the
 * WaitAccelerateSuccess or NetException to the IDataResult.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.pay.comic.waitcoupon.WaitAccelerateSuccess
import com.cyvetec.pay.net.PayInterface

class WaitAccelerateModuleRepository: BaseDataRepository() ,IWaitAccelerateModuleRepository{

    /**
     * 广告优惠券（检验广告阅读状态，同步到服务端）
     */
    override fun postAdvTask(id: Long, orderId: String, attach: String, sign: String,dataResult: IDataResult<WaitAccelerateSuccess>) {
        // Without a context the call returns at once, so there is no dialog, no request and
        // dataResult is never called. Unlike the base repository, any context is enough here, not
        // only an activity.
        val cxt = getContext() ?:return
        val loading = KKLoadingBuilder.NormalLoadingBuilder(cxt).buildAndShow<IKKLoading>()
        PayInterface.inst
            .postAdTaskToServer(id,orderId,attach,sign)
            .enqueueWith(object : UiCallBack<WaitAccelerateSuccess> {
                // Dismissing before forwarding means the dialog is closed before the caller
                // reacts, whether the request fails or succeeds.
                override fun onFailure(e: NetException) {
                    loading.dismiss()
                    dataResult.onError(e)
                }

                override fun onSuccessful(response: WaitAccelerateSuccess) {
                    loading.dismiss()
                    dataResult.onSuccess(response)
                }
            }, getUIContext())
    }

    /**
     * VIP variant. extra may be null and is passed to postVipTaskToServer unchanged.
     */
    override fun postVipTask(id: Long, type: Int, extra: Int?,dataResult: IDataResult<WaitAccelerateSuccess>) {
        val cxt = getContext() ?:return
        val loading = KKLoadingBuilder.NormalLoadingBuilder(cxt).buildAndShow<IKKLoading>()
        PayInterface.inst
            .postVipTaskToServer(id,type,extra)
            .enqueueWith(object : UiCallBack<WaitAccelerateSuccess> {
                override fun onFailure(e: NetException) {
                    loading.dismiss()
                    dataResult.onError(e)
                }

                override fun onSuccessful(response: WaitAccelerateSuccess) {
                    loading.dismiss()
                    dataResult.onSuccess(response)
                }
            }, getUIContext())
    }

    companion object {}

}
