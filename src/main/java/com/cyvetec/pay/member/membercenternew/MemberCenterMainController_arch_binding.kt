/*
 * Builds each of the page's three modules for a main controller. Every module is tied to that
 * controller and to the data provider, view and event processor found in the controller's relation
 * item.
 */
package com.cyvetec.pay.member.membercenternew

import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.membercenternew.dialogmodule.MemberCenterDialogModule
import com.cyvetec.pay.member.membercenternew.listmodule.MemberCenterListModule
import com.cyvetec.pay.member.membercenternew.trackmodule.MemberCenterTrackModule

class MemberCenterMainController_arch_binding(
    controller: MemberCenterMainController
) {

    init {
        // The !! throws NullPointerException if no relation item exists for this controller, so
        // the controller must have been registered through addController before its initArch runs.
        val outsideData: ArchReflectDataItem = ReflectRelationHelper.instance.findItemByController(controller)!!
        run {
            val module = MemberCenterListModule()
            controller.memberCenterListModule = module
            module.ownerController = controller
            module.bindDataProvider(outsideData.dataProvider)
            module.archView = outsideData.archView
            module.eventProcessor = outsideData.eventProcessor
            outsideData.archView.registerArchLifeCycle(module)
            // Each module receives all its references and its lifecycle registration before its
            // own initArch, so that call can rely on them. Setup runs one module at a time, in
            // list, dialog, track order.
            module.initArch()
        }
        run {
            val module = MemberCenterDialogModule()
            controller.memberCenterDialogModule = module
            module.ownerController = controller
            module.bindDataProvider(outsideData.dataProvider)
            module.archView = outsideData.archView
            module.eventProcessor = outsideData.eventProcessor
            outsideData.archView.registerArchLifeCycle(module)
            module.initArch()
        }
        run {
            val module = MemberCenterTrackModule()
            controller.memberCenterTrackModule = module
            module.ownerController = controller
            module.bindDataProvider(outsideData.dataProvider)
            module.archView = outsideData.archView
            module.eventProcessor = outsideData.eventProcessor
            outsideData.archView.registerArchLifeCycle(module)
            module.initArch()
        }
    }

}
