package com.cyvetec.pay.member.ui.view

/**
 * Clicks of a [VipFailBaseDialog]: its retry button and its help link.
 */
interface FailAction {
    /**
     * Called on a retry click. A help link click comes through onLinkClick instead.
     */
    fun onRetryClick()

    fun onLinkClick()
}
