package com.cyvetec.pay.ticket.ticketnew.basemodule

/**
 * Marker interface with no members; TicketFragmentBaseModule implements it so the module can be
 * referred to by this type.
 */
interface ITicketFragmentBaseModule
