/*
 * Lists pay channels for a given kind through a RechargePayTypesChooseAdapter and handles only the
 * cancel button. The factory uses this dialog for kinds other than 0 and 1.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.cyvetec.client.library.pay.R
import com.cyvetec.pay.tripartie.paytype.adapter.BasePayTypeChooseAdapter
import com.cyvetec.pay.tripartie.paytype.adapter.RechargePayTypesChooseAdapter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class PayTypesChooseDialog(mContext: Context, private val payTypeKind: Int) :
    BasePayChooseDialog(mContext), View.OnClickListener {

    /**
     * The constructor context, handed to the adapter in createAdapter.
     */
    private val context: Context

    init {
        this.context = mContext
        setContentView(R.layout.dialog_recharge_good_pay)
        // With the safe call, a layout lacking this view gets no listener instead of throwing.
        findViewById<RelativeLayout>(R.id.mCancelBtn)?.setOnClickListener(this)
    }

    override fun createAdapter(): BasePayTypeChooseAdapter {
        // The adapter receives the goods from getRechargeGood and the kind given at construction.
        return RechargePayTypesChooseAdapter(context, getRechargeGood(), payTypeKind)
    }

    override fun onClick(v: View) {
        // A true result from TeenageAspect.isClickAllowed drops the click with no tracking;
        // otherwise handling sits between the TrackAspect before and after calls.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v);
        when (v.id) {
            R.id.mCancelBtn -> dismissAndCancel()
        }
        TrackAspect.onViewClickAfter(v);
    }
}
