/*
 * Wires a ticket fragment to a new controller and data provider through ReflectRelationHelper and
 * stores both on the fragment. It then initializes the provider before the controller.
 */
package com.cyvetec.pay.ticket.ticketnew

import com.cyvetec.library.arch.action.BaseArchView
import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class AbsTicketFragment_arch_binding {

    constructor(obj: AbsTicketFragment) {
        val relationHelper = ReflectRelationHelper
        relationHelper.attachEventProcessor(obj, obj.eventProcessor)
        // The controller is bound to the fragment before the provider exists, so nothing may read
        // the provider during addController.
        val presenter = TicketMainController()
        relationHelper.addController(obj, presenter as BaseMainController<*>)
        obj.controller = presenter
        relationHelper.attachEventProcessor(obj, obj.eventProcessor)

        val provider = TicketFragmentDataProvider()
        provider.setEventProcessor(obj.eventProcessor)

        // The provider must be attached before presenter.initArch, whose binding fetches it from
        // the owner and casts it to TicketFragmentDataProvider.
        relationHelper.attachDataProvider(obj, provider as BaseDataProvider)

        provider.setArchView(obj as BaseArchView)

        obj.registerArchLifeCycle(provider as IArchLifecycle)

        // Fills the lateinit field that onViewCreated writes the tab index and listener into.
        obj.ticketFragmentDataProvider = provider


        provider.initArch()
        presenter.initArch()

    }
}
