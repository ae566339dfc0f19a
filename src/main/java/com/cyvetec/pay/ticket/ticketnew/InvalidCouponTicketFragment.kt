/*
 * Second pager tab; its tab type 1 makes isFirstTab() false.
 */
package com.cyvetec.pay.ticket.ticketnew

class InvalidCouponTicketFragment: AbsTicketFragment(){
    override fun getTabType(): Int {
        return 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
