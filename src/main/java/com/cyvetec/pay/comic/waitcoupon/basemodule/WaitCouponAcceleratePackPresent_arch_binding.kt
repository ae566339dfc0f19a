/*
 * Gives a presenter a new WaitAccelerateModuleRepository, hands it the arch view and event
 * processor found for the presenter's controller, registers it for that view's lifecycle, then
 * initializes it.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper

/**
 * Arch绑定代码
 */
internal class WaitCouponAcceleratePackPresent_arch_binding(waitcouponacceleratepackpresent: WaitCouponAcceleratePackPresent) {
    init {
        // The !! throws if no item is found for the controller.
        val result: ArchReflectDataItem = ReflectRelationHelper.findItemByController(waitcouponacceleratepackpresent.ownerModule.ownerController)!!
        val repository = WaitAccelerateModuleRepository()
        waitcouponacceleratepackpresent.repository = repository
        repository.setArchView(result.archView)
        repository.setEventProcessor(result.eventProcessor)
        result.archView.registerArchLifeCycle(repository)
        repository.initArch()
    }
}
