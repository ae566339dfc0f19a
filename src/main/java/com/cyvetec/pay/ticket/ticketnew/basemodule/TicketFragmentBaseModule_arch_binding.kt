/*
 * Wires a new TicketFragmentRepository into the module. It looks up the arch item for the module's
 * ownerController (the !! throws if none is found) and copies its archView and eventProcessor. It
 * then registers the repository for lifecycle callbacks, assigns module.repo, and finally calls
 * initArch.
 */
package com.cyvetec.pay.ticket.ticketnew.basemodule

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class TicketFragmentBaseModule_arch_binding(ticketfragmentbasemodule: TicketFragmentBaseModule) {

    init {
        val realtionModel: ArchReflectDataItem =
            ReflectRelationHelper.findItemByController(ticketfragmentbasemodule.ownerController)!!
        // Repository
        val repository = TicketFragmentRepository()
        repository.archView = realtionModel.archView
        repository.eventProcessor = realtionModel.eventProcessor
        realtionModel.archView.registerArchLifeCycle(repository as IArchLifecycle)
        ticketfragmentbasemodule.repo = repository
        repository.initArch()
    }
}
