/*
 * Injects a new DressUpUserNamePlateRepo into the module, with the view and event processor of the
 * arch item that owns the module's controller. The repo is registered for that view's lifecycle
 * before initArch.
 */
package com.cyvetec.pay.member.personaldressup.module

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.repository.DressUpUserNamePlateRepo

class BottomButtonModule_arch_binding(bottombuttonmodule: BottomButtonModule) {
    init {
        // The !! throws if no item is registered for the owner controller, so the controller must
        // be registered before this runs.
        val archDataItem = ReflectRelationHelper.findItemByController(bottombuttonmodule.ownerController)!!
        val dressUpUserNamePlateRepo = DressUpUserNamePlateRepo()
        bottombuttonmodule.dressUpUserNamePlateRepo = dressUpUserNamePlateRepo
        dressUpUserNamePlateRepo.archView = archDataItem.archView
        dressUpUserNamePlateRepo.eventProcessor = archDataItem.eventProcessor
        archDataItem.archView.registerArchLifeCycle(dressUpUserNamePlateRepo)
        dressUpUserNamePlateRepo.initArch()
    }
}
