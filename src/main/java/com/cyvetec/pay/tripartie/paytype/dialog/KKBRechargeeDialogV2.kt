/*
 * Overrides showIfReady so that it only reports the adapter's currently selected pay type to
 * RechargeTracker.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

import android.content.Context

import com.cyvetec.pay.kkb.recharge.track.RechargeTracker

class KKBRechargeeDialogV2(private val mContext: Context) : RechargeDialogV2(mContext) {

    override fun showIfReady() {
        RechargeTracker.trackPaymentSelected(getAdapter()?.getSelectedPayType())
    }

}
