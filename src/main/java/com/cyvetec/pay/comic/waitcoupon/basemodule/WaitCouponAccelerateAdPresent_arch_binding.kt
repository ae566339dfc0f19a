/*
 * Wires the presenter to a new WaitAccelerateModuleRepository that shares the arch view and event
 * processor of the item found for its owning controller.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class WaitCouponAccelerateAdPresent_arch_binding constructor(presenter: WaitCouponAccelerateAdPresent) {
    init {
        // Throws if no item is found for the controller.
        val item = ReflectRelationHelper.findItemByController(presenter.ownerModule.ownerController)!!
        val repository = WaitAccelerateModuleRepository()
        presenter.advRepository = repository
        repository.setArchView(item.archView)
        repository.setEventProcessor(item.eventProcessor)
        item.archView.registerArchLifeCycle(repository)
        repository.initArch()
    }
}
