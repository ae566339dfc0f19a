/*
 * Host callback that receives a ticket description and a count.
 */
package com.cyvetec.pay.ticket.ticketnew

interface ITicketFragmentData{
    fun updateTicketData(ticketDesc:String, count:Int)
}
