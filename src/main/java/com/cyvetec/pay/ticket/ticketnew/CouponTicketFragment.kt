/*
 * Tab for unused coupons; its tab type 0 makes isFirstTab() true.
 */
package com.cyvetec.pay.ticket.ticketnew

class CouponTicketFragment: AbsTicketFragment(){


    override fun getTabType(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
