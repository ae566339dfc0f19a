/*
 * Fetches the accelerate data for one wait coupon over the network while a loading dialog covers
 * the current activity. In both callbacks the dialog is dismissed first, and only then is the
 * response or NetException handed to the IDataResult.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseDataRepository
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse
import com.cyvetec.pay.net.PayInterface

class BaseWaitCouponAccelerateRepository: BaseDataRepository() ,IBaseWaitCouponAccelerateRepository{
    /**
     * 加载数据
     * @param waitCouponId 限免卷id
     */
    override fun loadData(waitCouponId: Long, extraId: Long, dataResult: IDataResult<WaitCouponAccelerateResponse>) {
        // With no activity attached the method returns at once, so no dialog is shown, no request
        // is sent and dataResult gets neither callback.
        val headAc = getActivity()?:return
        val loading = KKLoadingBuilder.NormalLoadingBuilder(headAc).buildAndShow<IKKLoading>()
        PayInterface.inst
            .getWaitCouponAccelerateData(waitCouponId)
            .enqueueWith(object : UiCallBack<WaitCouponAccelerateResponse> {
                override fun onFailure(e: NetException) {
                    loading.dismiss()
                    dataResult.onError(e)
                }

                override fun onSuccessful(response: WaitCouponAccelerateResponse) {
                    loading.dismiss()
                    dataResult.onSuccess(response)
                }
            }, getUIContext())
    }
}
