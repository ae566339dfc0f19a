/*
 * Builds a MemberCenterDialogRepository for a module on construction and hands it the arch view
 * and event processor of the item matching the module's owner controller.
 */
package com.cyvetec.pay.member.membercenternew.dialogmodule

import com.cyvetec.library.arch.parase.ReflectRelationHelper

internal class MemberCenterDialogModule_arch_binding(module: MemberCenterDialogModule){
    init {
        // The !! throws if no item is found for the owner controller.
        val item = ReflectRelationHelper.findItemByController(module.getOwnerController())!!
        val repository = MemberCenterDialogRepository()
        module.memberCenterDialogRepository = repository
        repository.archView = item.archView
        repository.eventProcessor = item.eventProcessor
        item.archView.registerArchLifeCycle(repository)
        repository.initArch()
    }
}
