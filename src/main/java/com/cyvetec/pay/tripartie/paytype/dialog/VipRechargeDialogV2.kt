/*
 * Membership variant of the manual-selection recharge dialog. On confirm it sends a member click
 * event with the chosen channel's title and whether that channel is a contract password-free one.
 */
package com.cyvetec.pay.tripartie.paytype.dialog

import android.content.Context
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.member.track.MemberTrack

class VipRechargeDialogV2(mContext: Context) : RechargeDialogV2(mContext) {

    private val context2: Context

    init {
        this.context2 = mContext
    }

    /**
     * Reads the selection again after the event is posted; with no selection, the title is null
     * and autoPay is false.
     */
    override fun showIfReady() {
        MemberTrack.TrackMemberClickBuilder.create()
                .setButtonName(UIUtil.getStringById(R.string.vip_confirm_pay))
                .setExtraParam(getTrackSource())
                .setPage("ChargePlatform")
                .setChargePlatform(getAdapter()?.getSelectedPayType()?.title)
                .setAutoPay(getAdapter()?.getSelectedPayType()?.passwordFree?.isContractPasswordFree ?: false)
                .track(context2)
    }


}
