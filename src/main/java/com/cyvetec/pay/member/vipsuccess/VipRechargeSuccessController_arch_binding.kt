/*
 * Creates the page's single business module for the controller. It connects that module to the
 * data provider, view and event processor that ReflectRelationHelper holds for the controller.
 */
package com.cyvetec.pay.member.vipsuccess

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.vipsuccess.basemodule.BaseVipRechargeSuccessModule
import com.cyvetec.pay.member.vipsuccess.basemodule.IBaseVipRechargeSuccessModule

/** 绑定控制器的业务模块 */
internal class VipRechargeSuccessController_arch_binding {
    constructor(base: VipRechargeSuccessController) {
        // findItemByController must hold the data provider, view and event processor bound earlier. If
        // it returns null, !! throws.
        ReflectRelationHelper.findItemByController(base)!!.run {
            val baseVipRechargeSuccessModule = BaseVipRechargeSuccessModule()
            base.module = baseVipRechargeSuccessModule as IBaseVipRechargeSuccessModule
            baseVipRechargeSuccessModule.ownerController = base
            baseVipRechargeSuccessModule.bindDataProvider(this.dataProvider)
            baseVipRechargeSuccessModule.setArchView(this.archView)
            baseVipRechargeSuccessModule.eventProcessor = this.eventProcessor
            // Registering the module with the view's arch lifecycle lets it receive the page's
            // lifecycle callbacks. initArch follows only once owner, data provider, view and
            // events are all set.
            this.archView.registerArchLifeCycle(baseVipRechargeSuccessModule as IArchLifecycle)
            baseVipRechargeSuccessModule.initArch()
        }
    }
}
