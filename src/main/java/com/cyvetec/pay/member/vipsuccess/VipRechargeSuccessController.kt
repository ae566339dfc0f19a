/*
 * Main controller of the success page; initArch runs the base setup, then its binding creates and
 * assigns module.
 */
package com.cyvetec.pay.member.vipsuccess

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.pay.member.vipsuccess.basemodule.IBaseVipRechargeSuccessModule

class VipRechargeSuccessController: BaseMainController<Unit>() {

    lateinit var module: IBaseVipRechargeSuccessModule

    override fun initArch() {
        super.initArch()
        VipRechargeSuccessController_arch_binding(this)
    }
}
