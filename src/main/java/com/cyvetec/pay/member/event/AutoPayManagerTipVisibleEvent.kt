/*
 * Event object carrying a single visible flag and no other state.
 */
package com.cyvetec.pay.member.event

class AutoPayManagerTipVisibleEvent(val visible: Boolean)
