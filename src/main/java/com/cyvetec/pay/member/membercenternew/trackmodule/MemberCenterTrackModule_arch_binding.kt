/*
 * Builds a CouponTrackRepository for a MemberCenterTrackModule when constructed: it finds the arch
 * item of the module's owner controller, assigns the repository to couponTrackRepo, gives it the
 * item's view and event processor, registers it with the view's lifecycle and finally calls its
 * initArch.
 */
package com.cyvetec.pay.member.membercenternew.trackmodule

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper

/**
 * MemberCenterTrackModule_arch_binding for com.cyvetec.pay.member.membercenternew.trackmodule.MemberCenterTrackModule
 * @see com.cyvetec.pay.member.membercenternew.trackmodule.MemberCenterTrackModule
 */
class MemberCenterTrackModule_arch_binding(m : MemberCenterTrackModule) {

    init {
        val archDataItem = ReflectRelationHelper.findItemByController(m.ownerController)!!
        var couponTrackRepo : CouponTrackRepository = CouponTrackRepository()
        m.couponTrackRepo = couponTrackRepo
        couponTrackRepo.setArchView(archDataItem.archView)
        couponTrackRepo.setEventProcessor(archDataItem.eventProcessor)
        archDataItem.archView.registerArchLifeCycle(couponTrackRepo as IArchLifecycle)
        couponTrackRepo.initArch()

    }
}
