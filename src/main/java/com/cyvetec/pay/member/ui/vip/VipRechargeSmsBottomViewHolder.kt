/*
 * Adds nothing to VipRechargeBottomBaseViewHolder and only passes the item view and action
 * delegate to it.
 */
package com.cyvetec.pay.member.ui.vip

import android.view.View
import com.cyvetec.pay.member.intf.PayActionDelegate

class VipRechargeSmsBottomViewHolder(itemView: View, private var actionDelegate: PayActionDelegate?) :
    VipRechargeBottomBaseViewHolder(itemView, actionDelegate) {
}
