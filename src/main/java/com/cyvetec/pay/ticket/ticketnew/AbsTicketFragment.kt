/*
 * Base class for the ticket tab fragments. parse() runs the binding that creates the controller
 * and the data provider. onAttach keeps the host activity only if it implements
 * ITicketFragmentData, leaving dataListener null otherwise. onViewCreated then copies the tab type
 * and that listener into the provider.
 */
package com.cyvetec.pay.ticket.ticketnew

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment

abstract class AbsTicketFragment : ButterKnifeFragment(){
    lateinit var controller: TicketMainController
    lateinit var ticketFragmentDataProvider: TicketFragmentDataProvider
    private var dataListener: ITicketFragmentData? = null
    override fun isLoadViewEnabled() = true

    override fun getLayoutRes() = R.layout.fragment_ticket

    abstract fun getTabType():Int

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is ITicketFragmentData){
            dataListener = activity
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs parse() to have run first; otherwise reading the lateinit provider throws
        // UninitializedPropertyAccessException.
        ticketFragmentDataProvider.tabIndex = getTabType()
        ticketFragmentDataProvider.dataListener = dataListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun parse() {
        super.parse()
        AbsTicketFragment_arch_binding(this)
    }
}
