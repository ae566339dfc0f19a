/*
 * Supplies the rows of the VIP recharge dialog to a RecyclerView. Rows start from the delegate's
 * buildRvData list and can be replaced through setItems. Each row's viewType chooses both the
 * layout, via HorizontalRvData.findLayoutId, and the view holder class. Binding then dispatches on
 * the holder's class, and every holder receives the same delegate.
 */
package com.cyvetec.pay.member.ui.vip

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.pay.member.intf.HorizontalRvData
import com.cyvetec.pay.member.intf.PayActionDelegate

/**
 * 开通VIP弹窗
 *
 * 有两种样式，【普通样式】、【短信样式】
 */

class VipRechargeAdapter(
    private val actionDelegate: PayActionDelegate?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null when no delegate is given, so the list shows zero rows.
     */
    private var items: MutableList<out HorizontalRvData>? = actionDelegate?.buildRvData()

    fun setItems(vipItemList: MutableList<out HorizontalRvData>?) {
        this.items = vipItemList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(HorizontalRvData.findLayoutId(viewType), parent, false)
        // 17-21 are the item view types; anything else is the common goods list
        return when (viewType) {
            17 -> VipRechargeSmsGoodListViewHolder(
                view,
                actionDelegate
            )
            18 -> VipRechargeMemberAwardInfoViewHolder(
                view,
                actionDelegate
            )
            19 -> VipRechargeMemberDisplayInfoViewHolder(
                view,
                actionDelegate
            )
            20 -> VipRechargeCommonBottomViewHolder(
                view,
                actionDelegate
            )
            21 -> VipRechargeSmsBottomViewHolder(
                view,
                actionDelegate
            )
            else -> VipRechargeCommonGoodListViewHolder(view, actionDelegate)
        }
    }

    override fun getItemViewType(position: Int): Int {
        this.items?.run {
            // A null element yields type 0, which falls to the else branch and becomes a common
            // goods list holder.
            return this[position]?.viewType ?: 0
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by holder class, not by viewType or position. A holder matching none of
        // these branches gets no bind call here.
        when (holder) {
            is VipRechargeBottomBaseViewHolder -> {
                holder.bindGoodInfo()
            }
            is VipRechargeMemberDisplayInfoViewHolder -> {
                holder.bindDisplayInfo()
            }

            is VipRechargeMemberAwardInfoViewHolder -> {
                holder.bindAwardInfo()
            }
        }

    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return this.items?.size ?: 0
    }
}
