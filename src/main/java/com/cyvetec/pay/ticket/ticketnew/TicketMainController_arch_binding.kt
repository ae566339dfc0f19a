package com.cyvetec.pay.ticket.ticketnew

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.ticket.ticketnew.basemodule.ITicketFragmentBaseModule
import com.cyvetec.pay.ticket.ticketnew.basemodule.TicketFragmentBaseModule

class TicketMainController_arch_binding {
  constructor(obj: TicketMainController){
     val relationHelper = ReflectRelationHelper
     // Throws if the controller has not been bound to an owner, so the fragment must call
     // addController before this controller's initArch.
     val owner = relationHelper.findItemByController(obj)!!
     val moduleImpl = TicketFragmentBaseModule()
      obj.baseModule = moduleImpl as ITicketFragmentBaseModule
      moduleImpl.setOwnerController(obj)
      moduleImpl.setDataProvider(owner.getDataProvider() as TicketFragmentDataProvider)
      moduleImpl.setArchView(owner.getArchView())
      moduleImpl.setEventProcessor(owner.getEventProcessor())
      // The module is registered with the owner's view lifecycle and then initialised last, after
      // the provider, view and event processor are all set.
      owner.getArchView().registerArchLifeCycle(moduleImpl as IArchLifecycle)
      moduleImpl.initArch()
  }
}
