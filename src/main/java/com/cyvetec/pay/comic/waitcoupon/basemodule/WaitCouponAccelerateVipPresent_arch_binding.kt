/*
 * Attaches a new WaitAccelerateModuleRepository to a WaitCouponAccelerateVipPresent as soon as the
 * binding is constructed. It looks up the arch item for the present's owner controller, assigns
 * the repository to advRepository, and copies over archView and eventProcessor. It then registers
 * the repository for lifecycle callbacks and calls initArch last. The !! throws if no item is
 * found.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class WaitCouponAccelerateVipPresent_arch_binding(waitcouponacceleratevippresent: WaitCouponAccelerateVipPresent) {
    init {
        val archPresent = ReflectRelationHelper
                .findItemByController(waitcouponacceleratevippresent.ownerModule.ownerController)!!
        val archView_DelegateIArchLifecycle_ITrackModelChatRecord =
            WaitAccelerateModuleRepository()
        waitcouponacceleratevippresent.advRepository = archView_DelegateIArchLifecycle_ITrackModelChatRecord
        archView_DelegateIArchLifecycle_ITrackModelChatRecord.archView = archPresent.archView
        archView_DelegateIArchLifecycle_ITrackModelChatRecord.eventProcessor =
            archPresent.eventProcessor
        archPresent.archView.registerArchLifeCycle(
            archView_DelegateIArchLifecycle_ITrackModelChatRecord as IArchLifecycle)
        archView_DelegateIArchLifecycle_ITrackModelChatRecord.initArch()
    }
}
