/*
 * Per-fragment state: the tab index and host listener, set in AbsTicketFragment.onViewCreated.
 */
package com.cyvetec.pay.ticket.ticketnew

import com.cyvetec.library.arch.base.BaseDataProvider

class TicketFragmentDataProvider : BaseDataProvider(){
    var dataListener:ITicketFragmentData? = null
    var tabIndex:Int = 0

    fun isFirstTab():Boolean{
        return tabIndex == 0
    }

}
