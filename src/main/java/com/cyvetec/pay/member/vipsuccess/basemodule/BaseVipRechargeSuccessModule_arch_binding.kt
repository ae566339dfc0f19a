/*
 * Wires the module's collaborators: it looks up the relationship item for the module's controller,
 * then builds the presenter and the repo, giving each the shared arch view and event processor and
 * registering each for lifecycle callbacks before its initArch runs.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class BaseVipRechargeSuccessModule_arch_binding(module: BaseVipRechargeSuccessModule) {
    init {
        // Throws a NullPointerException if no item matches the controller.
        val relationshipItem = ReflectRelationHelper.findItemByController(module.getOwnerController())!!
        run {
            val i = VipRechargeSuccessPresent()
            module.vipRechargeSuccessPresent = i
            i.archView = relationshipItem.archView
            i.eventProcessor = relationshipItem.eventProcessor
            // The owner module is set before initArch because the presenter's own binding casts it
            // during that call.
            i.setOwnerModule(module)
            i.bindDataProvider(relationshipItem.dataProvider)
            relationshipItem.archView.registerArchLifeCycle(i)
            i.initArch()
        }
        run {
            val i = BaseVipRechargeSuccessRepo()
            module.baseVipRechargeSuccessRepo = i
            i.archView = relationshipItem.archView
            i.eventProcessor = relationshipItem.eventProcessor
            relationshipItem.archView.registerArchLifeCycle(i)
            i.initArch()
        }
    }
}
