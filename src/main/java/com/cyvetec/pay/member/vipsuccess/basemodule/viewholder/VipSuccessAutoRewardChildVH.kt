/*
 * Wraps one AutoRewardChildView as a grid cell. Each refresh passes the holder's current reward to
 * that view, which ignores null.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule.viewholder

import android.view.View
import android.view.ViewGroup

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.pay.member.model.VipReward

class VipSuccessAutoRewardChildVH(parent: ViewGroup, itemView: View) :
    BaseViewHolder<VipReward>(parent, itemView) {
    private val view: AutoRewardChildView by bindView(R.id.autoRewardGiftView)

    override fun refreshView() {
        view.bindReward(item)
    }

}
