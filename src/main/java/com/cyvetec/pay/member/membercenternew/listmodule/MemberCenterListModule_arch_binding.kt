/*
 * Wires a new MemberCenterListRepository into the given MemberCenterListModule when constructed:
 * it finds the architecture item for the module's owner controller, hands the repository that
 * item's view and event processor, registers it with the view's lifecycle and then calls its
 * initArch.
 */
package com.cyvetec.pay.member.membercenternew.listmodule

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper

/**
 * MemberCenterListModule_arch_binding for com.cyvetec.pay.member.membercenternew.listmodule.MemberCenterListModule
 * @see com.cyvetec.pay.member.membercenternew.listmodule.MemberCenterListModule
 */
class MemberCenterListModule_arch_binding(m : MemberCenterListModule) {

    init {
        // The !! throws if no item is found for the controller, so the controller must already be
        // registered.
        val archDataItem = ReflectRelationHelper.findItemByController(m.ownerController)!!
        var memberCenterListRepository : MemberCenterListRepository = MemberCenterListRepository()
        m.memberCenterListRepository = memberCenterListRepository
        memberCenterListRepository.setArchView(archDataItem.archView)
        memberCenterListRepository.setEventProcessor(archDataItem.eventProcessor)
        archDataItem.archView.registerArchLifeCycle(memberCenterListRepository as IArchLifecycle)
        memberCenterListRepository.initArch()

    }
}
