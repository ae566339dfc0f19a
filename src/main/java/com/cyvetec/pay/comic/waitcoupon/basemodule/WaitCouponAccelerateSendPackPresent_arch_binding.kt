/*
 * Injects a new WaitAccelerateModuleRepository into the presenter, wires it to the arch view and
 * event processor found for the presenter's controller, then registers and initializes it.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper

@Suppress("UNCHECKED_CAST")
class WaitCouponAccelerateSendPackPresent_arch_binding(presenter: WaitCouponAccelerateSendPackPresent) {
    init {
        // Throws NullPointerException if no arch object matches the controller.
        val archObject = ReflectRelationHelper.findItemByController(presenter.ownerModule.ownerController)!!
        val repository = WaitAccelerateModuleRepository()
        presenter.advRepository = repository
        repository.archView = archObject.archView
        repository.eventProcessor = archObject.eventProcessor
        archObject.archView.registerArchLifeCycle(repository as IArchLifecycle)
        repository.initArch()
    }
}
