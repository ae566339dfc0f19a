/*
 * Fragment controller whose initArch builds its base module and wires it to the owner's provider,
 * view and event processor.
 */
package com.cyvetec.pay.ticket.ticketnew

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.pay.ticket.ticketnew.basemodule.ITicketFragmentBaseModule

class TicketMainController: BaseMainController<Unit>() {
    lateinit var baseModule:ITicketFragmentBaseModule
    override fun initArch() {
        super.initArch()
        TicketMainController_arch_binding(this)
    }
}
