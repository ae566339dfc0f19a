/*
 * Connects the activity to its controller and data provider through ReflectRelationHelper and then
 * initializes both, data provider first.
 */
package com.cyvetec.pay.member.vipsuccess

import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.library.arch.parase.ReflectRelationHelper

/** 绑定页面的控制器与数据提供者 */
internal class VipRechargeSuccessActivity_arch_binding {
    constructor(base: VipRechargeSuccessActivity) {
        val eventProcessor = base.eventProcessor
        ReflectRelationHelper.attachEventProcessor(base, eventProcessor)
        val controller = VipRechargeSuccessController()
        val mainController = controller as BaseMainController<*>
        ReflectRelationHelper.addController(base, mainController)
        base.controller = controller
        ReflectRelationHelper.attachEventProcessor(base, base.eventProcessor)
        // The data provider receives the event processor and uses the activity as its view. It is
        // registered for the activity's arch lifecycle before initArch runs.
        val dataProvider = VipRechargeSuccessDataProvider()
        dataProvider.setEventProcessor(base.eventProcessor)
        val baseDataProvider = dataProvider as BaseDataProvider
        ReflectRelationHelper.attachDataProvider(base, baseDataProvider)
        dataProvider.setArchView(base)
        base.registerArchLifeCycle(dataProvider)
        base.dataProvider = dataProvider
        dataProvider.initArch()
        // controller.initArch runs last because its binding fetches, through findItemByController,
        // the data provider, view and event processor attached above.
        controller.initArch()
    }
}
