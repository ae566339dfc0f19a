/*
 * Creates a DressUpSkinModule and connects it to the controller and to the data provider, view and
 * event processor of the controller's arch item.
 */
package com.cyvetec.pay.member.personaldressup.controller

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.module.DressUpSkinModule

class DressUpSkinController_arch_binding {
    constructor(controller: DressUpSkinController) {
        // Throws a NullPointerException if the helper has no item for this controller.
        var item = ReflectRelationHelper.instance.findItemByController(controller)!!
        item.let {
            val module = DressUpSkinModule()
            controller.dressUpSkinModule = module
            module.ownerController = controller
            module.bindDataProvider(it.dataProvider)
            module.archView = it.archView
            module.eventProcessor = it.eventProcessor
            // initArch runs only after every dependency is assigned and the lifecycle is
            // registered.
            it.archView.registerArchLifeCycle(module as IArchLifecycle)
            module.initArch()        }



    }

}
