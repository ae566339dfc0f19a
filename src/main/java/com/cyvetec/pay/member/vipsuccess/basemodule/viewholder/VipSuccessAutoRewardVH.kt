/*
 * Shows an auto-reward module: a title plus the benefits of the item's reward. The benefits appear
 * either in two fixed AutoRewardChildView slots or in a three-column grid backed by
 * VipSuccessAutoRewardAdapter. The grid and its adapter are set up once in init and reused across
 * binds. refreshView picks a path by benefit count, and each path hides the other container. The
 * companion exposes the layout id as the view type that the list adapter switches on.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.pay.member.vipsuccess.basemodule.adapter.VipSuccessAutoRewardAdapter
import com.cyvetec.pay.member.vipsuccess.basemodule.model.VipSuccessDataItem

class VipSuccessAutoRewardVH(parent: ViewGroup, itemView: View) :
    BaseViewHolder<VipSuccessDataItem>(parent, itemView) {

    private val title: TextView by bindView(R.id.moduleTitle)
    private val recyclerView: RecyclerView by bindView(R.id.autoRewardRv)
    private val littleChildLayout: LinearLayout by bindView(R.id.littleChildLayout)

    private var rewardAdapter: VipSuccessAutoRewardAdapter? = null

    init {
        // Three columns; the adapter is kept so later binds only swap its items.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        rewardAdapter = VipSuccessAutoRewardAdapter()
        recyclerView.adapter = rewardAdapter
    }

    override fun refreshView() {
        title.text = item.title
        // up to two rewards use the fixed slots, more go into the grid
        item.reward?.benefits?.let {
            when {
                it.size <= 2 -> bindFixedRewards()
                else -> bindAdapterRewards()
            }
        }
    }

    /**
     * An empty benefit list also takes this path: the grid and slot two are hidden, and slot one
     * keeps whatever it showed before.
     */
    private fun bindFixedRewards() {
        recyclerView.visibility = View.GONE
        littleChildLayout.visibility = View.VISIBLE
        val realRewards = item.reward?.benefits
        littleChildLayout.apply {
            findViewById<AutoRewardChildView>(R.id.rewardGiftOne).apply {
                val params = layoutParams as? LinearLayout.LayoutParams
                // With two rewards, the first slot gets a 32 dp right gap. With one reward it gets
                // none, and the second slot is hidden.
                params?.rightMargin = if (realRewards?.size == 2) 32.dpToPx() else 0
                layoutParams = params
            }
            findViewById<AutoRewardChildView>(R.id.rewardGiftTwo).apply {
                visibility = if (realRewards?.size == 2) View.VISIBLE else View.GONE
            }
            // Only indices 0 and 1 occur, because refreshView sends at most two benefits here.
            realRewards?.forEachIndexed { index, vipReward ->
                when (index) {
                    0 -> findViewById<AutoRewardChildView>(R.id.rewardGiftOne).bindReward(vipReward)
                    1 -> findViewById<AutoRewardChildView>(R.id.rewardGiftTwo).bindReward(vipReward)
                }
            }
        }
    }

    private fun bindAdapterRewards() {
        recyclerView.visibility = View.VISIBLE
        littleChildLayout.visibility = View.GONE
        rewardAdapter?.setItems(item.reward?.benefits)
    }

    companion object {
        /**
         * The layout resource id doubles as the view type, matching its branch in
         * VipSuccessAdapter.createHolderForType.
         */
        private val layoutResId = R.layout.item_vip_recharge_success_auto_reward
        fun getViewType(): Int {
            return layoutResId
        }
    }
}
