/*
 * Lists VIP reward entries in a grid, one cell per reward. Each holder inflates the same gift
 * layout and is bound to the reward at its position.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.pay.member.model.VipReward
import com.cyvetec.pay.member.vipsuccess.basemodule.viewholder.VipSuccessAutoRewardChildVH

class VipSuccessAutoRewardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<VipReward>? = null

    /**
     * A null list is ignored, so the previous items and display stay; an empty list clears the
     * grid.
     */
    fun setItems(rewards: List<VipReward>?) {
        if (rewards != null) {
            this.items = rewards
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // createHolder always returns VipSuccessAutoRewardChildVH, so the cast holds.
        bindHolder(holder as BaseViewHolder<VipReward>, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VipReward> {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.listitem_auto_reward_gift, parent, false)
        return VipSuccessAutoRewardChildVH(parent, view)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    open fun bindHolder(holder: BaseViewHolder<VipReward>, position: Int) {
        // An out-of-range position binds null rather than throwing.
        holder.bindData(items?.getOrNull(position))
    }
}
