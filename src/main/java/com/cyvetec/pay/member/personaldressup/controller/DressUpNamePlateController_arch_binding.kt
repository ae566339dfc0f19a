/*
 * Creates a DressUpNamePlateModule and wires it into the controller, using the arch item that the
 * reflection helper finds for that controller.
 */
package com.cyvetec.pay.member.personaldressup.controller

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.module.DressUpNamePlateModule

class DressUpNamePlateController_arch_binding {
    constructor(controller: DressUpNamePlateController) {
        // The !! throws a NullPointerException when no item is registered for this controller.
        var item = ReflectRelationHelper.instance.findItemByController(controller)!!
        item.let {
            val module = DressUpNamePlateModule()
            controller.dressUpNamePlateModule = module
            module.ownerController = controller
            module.bindDataProvider(it.dataProvider)
            module.archView = it.archView
            module.eventProcessor = it.eventProcessor
            // Lifecycle registration and the module's own initArch come last, after owner, data
            // provider, view and event processor are set, so initArch sees all of them.
            it.archView.registerArchLifeCycle(module as IArchLifecycle)
            module.initArch()        }



    }

}
