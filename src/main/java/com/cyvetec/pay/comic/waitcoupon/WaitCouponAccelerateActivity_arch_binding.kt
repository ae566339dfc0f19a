/*
 * Wires the activity's architecture pieces when constructed. A new main controller and data
 * provider are registered through ReflectRelationHelper and assigned to the activity's lateinit
 * fields. The provider gets the event processor, the view and lifecycle registration, and initArch
 * runs on the provider before the controller.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class WaitCouponAccelerateActivity_arch_binding(arch: WaitCouponAccelerateActivity) {
    init {
        ReflectRelationHelper.attachEventProcessor(arch, arch.eventProcessor)
        val mainController = WaitCouponAccelerateMainController()
        ReflectRelationHelper.addController(arch, mainController)
        arch.mainController = mainController
        ReflectRelationHelper.attachEventProcessor(arch, arch.eventProcessor)
        val dataProvider = WaitCouponAccelerateDataProvider()
        dataProvider.eventProcessor = arch.eventProcessor
        ReflectRelationHelper.attachDataProvider(arch, dataProvider)
        dataProvider.archView = arch
        arch.registerArchLifeCycle(dataProvider)
        arch.mainDataProvider = dataProvider
        dataProvider.initArch()
        mainController.initArch()
    }
}
