/*
 * Drives the member activation success page: creation starts a request for the success data, keyed
 * by the launch parameter's source page. On success the response goes into the data provider and
 * the presenter is asked to render it; on any error the page logs and closes its activity. The
 * repo and presenter fields are filled by the binding that initArch runs, so initArch must run
 * before onCreate or the lateinit access throws.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule

import android.view.View

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.ui.ICallbackHolder
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.pay.member.model.MemberPaySuccessResponse
import com.cyvetec.pay.member.vipsuccess.VipRechargeSuccessController
import com.cyvetec.pay.member.vipsuccess.VipRechargeSuccessDataProvider

/**
 *
 *
 * 会员开通成功页
 *
 */
class BaseVipRechargeSuccessModule : BaseModule<VipRechargeSuccessController, VipRechargeSuccessDataProvider>(), IBaseVipRechargeSuccessModule {

    lateinit var baseVipRechargeSuccessRepo: IBaseVipRechargeSuccessRepo

    lateinit var vipRechargeSuccessPresent: IVipRechargeSuccessPresent

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun onCreate() {
        super.onCreate()
        loadSuccessData()
    }

    private fun loadSuccessData() {
        // The cast throws ClassCastException if the UI context is not an ICallbackHolder.
        baseVipRechargeSuccessRepo.loadData(dataProvider?.getLaunchParam()?.getSourcePage(), CallbackUtil.holderProxy(object : IDataResult<MemberPaySuccessResponse> {
            override fun onSuccess(data: MemberPaySuccessResponse) {
                dataProvider?.setPaySuccessResponse(data)
                vipRechargeSuccessPresent.showSuccess()
            }

            override fun onError(errorException: IErrorException) {
                LogUtils.debugFormat("VipRechargeSuccessDataProvider","会员开通成功页下发数据为空")
                // Nothing is shown on failure; the page simply closes, and a null activity makes
                // this a no-op.
                getActivity()?.finish()
            }

        }, getUIContext() as ICallbackHolder))
    }

    override fun initArch() {
        super.initArch()
        // 绑定 Present 与 Repo
        BaseVipRechargeSuccessModule_arch_binding(this)
    }

}
