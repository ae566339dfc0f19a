/*
 * Binds one coupon activity into the small coupon list layout, using the same three text views and
 * the same binding as VipCouponList3ViewHolder; only the layout differs. The amount gets a yuan
 * sign in front, so 5 shows as ¥5.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup

import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.member.model.VipCouponActivity

class VipCouponList8ViewHolder(parent: ViewGroup) :
    BaseViewHolder<VipCouponActivity>(parent, R.layout.item_list_vip_coupon_small) {
    private val amountView = itemView.findViewById<KKTextView>(R.id.couponAmount)
    private val nameView = itemView.findViewById<KKTextView>(R.id.couponName)
    private val descView = itemView.findViewById<KKTextView>(R.id.couponDesc)
    override fun bindData() {

        amountView.text = "¥${data.couponAmount}"
        nameView.text = data.couponName
        descView.text = "${data.description}"
    }
}
