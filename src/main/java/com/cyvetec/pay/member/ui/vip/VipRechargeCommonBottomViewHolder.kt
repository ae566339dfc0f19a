package com.cyvetec.pay.member.ui.vip

import android.view.View
import com.cyvetec.pay.member.intf.PayActionDelegate

/**
 * Bottom pay area of the common goods list; all behaviour comes from VipRechargeBottomBaseViewHolder.
 */
class VipRechargeCommonBottomViewHolder(itemView: View, private var actionDelegate: PayActionDelegate?) :
    VipRechargeBottomBaseViewHolder(itemView, actionDelegate) {
}
