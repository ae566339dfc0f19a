/*
 * Builds the three modules of the personal dress-up controller and wires each one to the
 * controller and to the data provider, view and event processor of the arch item found for it.
 * Each module is fully wired, registered for lifecycle and initialised before the next is created,
 * in the order user info, tab, bottom button.
 */
package com.cyvetec.pay.member.personaldressup.controller

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.member.personaldressup.module.BottomButtonModule
import com.cyvetec.pay.member.personaldressup.module.DressUpTabModule
import com.cyvetec.pay.member.personaldressup.module.UserInfoModule

class PersonalDressUpController_arch_binding {
    constructor(controller: PersonalDressUpController) {
        // The !! throws a NullPointerException when the helper has no item for the controller,
        // before any module is made.
        var item = ReflectRelationHelper.instance.findItemByController(controller)!!
        item.let {
            val userInfoModule = UserInfoModule()
            controller.userInfoModule = userInfoModule
            userInfoModule.ownerController = controller
            userInfoModule.bindDataProvider(it.dataProvider)
            userInfoModule.archView = it.archView
            userInfoModule.eventProcessor = it.eventProcessor
            it.archView.registerArchLifeCycle(userInfoModule as IArchLifecycle)
            // Runs while dressUpTabModule and bottomButtonModule are still unset on the
            // controller; reading those lateinit fields here would throw
            // UninitializedPropertyAccessException.
            userInfoModule.initArch()
            val dressUpTabModule = DressUpTabModule()
            controller.dressUpTabModule = dressUpTabModule
            dressUpTabModule.ownerController = controller
            dressUpTabModule.bindDataProvider(it.dataProvider)
            dressUpTabModule.archView = it.archView
            dressUpTabModule.eventProcessor = it.eventProcessor
            it.archView.registerArchLifeCycle(dressUpTabModule as IArchLifecycle)
            // At this point only userInfoModule and dressUpTabModule are set on the controller;
            // bottomButtonModule is still unset.
            dressUpTabModule.initArch()
            val bottomButtonModule = BottomButtonModule()
            controller.bottomButtonModule = bottomButtonModule
            bottomButtonModule.ownerController = controller
            bottomButtonModule.bindDataProvider(it.dataProvider)
            bottomButtonModule.archView = it.archView
            bottomButtonModule.eventProcessor = it.eventProcessor
            it.archView.registerArchLifeCycle(bottomButtonModule as IArchLifecycle)
            bottomButtonModule.initArch()        }



    }

}
