/*
 * Creates the presenter's view and wires it to the same relationship item's arch view, event
 * processor and data provider, then links it back to the presenter.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class VipRechargeSuccessPresent_arch_binding(presenter: VipRechargeSuccessPresent) {
    init {
        // The cast relies on the owner module having been set before the presenter's initArch ran.
        val relationshipItem = ReflectRelationHelper.findItemByController((presenter.ownerModule as BaseVipRechargeSuccessModule).getOwnerController())!!
        run {
            val i = VipRechargeSuccessView()
            presenter.vipRechargeSuccessView = i
            i.archView = relationshipItem.archView
            i.eventProcessor = relationshipItem.eventProcessor
            i.bindDataProvider(relationshipItem.dataProvider)
            relationshipItem.archView.registerArchLifeCycle(i)
            i.presenter = presenter
            i.initArch()
        }
    }
}
