/*
 * Shows a list of recharge goods and keeps one selected position, with goodType picking which of
 * two view holders every row uses. updateGoods swaps in a list, sets the selection and refreshes
 * everything. Changing selectPosition alone rebinds only the old and new selected rows, found
 * through a map from position to the holder last bound there. That map is filled as rows are
 * bound, so the partial rebind reaches only rows that have been bound before.
 */
package com.cyvetec.pay.member.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.member.ui.viewholder.BaseVipGoodViewHolder
import com.cyvetec.pay.member.ui.viewholder.VipGoodItemViewHolder
import com.cyvetec.pay.member.ui.viewholder.VipSmsGoodItemViewHolder
import kotlin.properties.Delegates
import java.util.HashMap

class BaseVipGoodsAdapter(private val goodType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var goods: List<MemberRechargeGood>? = null
    /**
     * Keyed by the position a holder was last bound at; a recycled holder can still sit under an
     * old key, so readers check adapterPosition before use.
     */
    private val viewHolders = HashMap<Int, BaseVipGoodViewHolder?>()

    /**
     * Runs on every assignment, even to the same value. Going from 0 to 2 calls onBindGood on the
     * holders at 0 and 2, both with selection 2; a holder whose adapterPosition no longer matches
     * its key is skipped.
     */
    var selectPosition: Int by Delegates.observable(0) { _, old, new ->
        LogUtil.logTagged("VipRechargeGood", "old select pos -> $old, new select pos -> $new")

        viewHolders[old]?.takeIf { it.adapterPosition == old }?.onBindGood(goods?.getOrNull(old), new)
        viewHolders[new]?.takeIf { it.adapterPosition == new }?.onBindGood(goods?.getOrNull(new), new)
    }

    fun updateGoods(goods: List<MemberRechargeGood>?, position: Int) {
        this.goods = goods
        // The observer fires here against the new list; notifyDataSetChanged then rebinds every
        // row anyway.
        selectPosition = position
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder that is not a BaseVipGoodViewHolder is stored as null and not bound.
        viewHolders[position] = holder as? BaseVipGoodViewHolder
        viewHolders[position]?.bindGood(goods?.get(position), selectPosition)
    }

    override fun getItemCount(): Int {
        LogUtil.logVerboseTagged("TAG -> $goodType ", "----> good size -> ${Utility.size(goods)}")
        return Utility.size(goods)
    }

    private fun createViewHolder(parent: ViewGroup): BaseVipGoodViewHolder {
        // 1 builds VipGoodItemViewHolder, 2 builds VipSmsGoodItemViewHolder, and any other value
        // is logged and falls back to the type-1 holder and layout.
        return when (goodType) {
            1 -> {
                VipGoodItemViewHolder(parent, R.layout.listitem_vip_good_info)
            }
            2 -> {
                VipSmsGoodItemViewHolder(parent, R.layout.listitem_vip_sms_good_view)
            }
            else -> {
                LogUtil.logVerboseTagged("BaseVipGoodsAdapter", "the vip good type is wrong.")
                VipGoodItemViewHolder(parent, R.layout.listitem_vip_good_info)
            }
        }
    }
}
