/*
 * Shows the award list of a MemberAwardInfo, with every row using the same MemberAwardViewHolder.
 * All rows share one view type, chosen from the list size. Three or more awards give type 10 and
 * the vertical item layout; fewer give type 11 and the horizontal one. setAwardInfo replaces the
 * data and refreshes all rows.
 */
package com.cyvetec.pay.member.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.pay.member.model.MemberAwardInfo

class MemberAwardAdapter(private var awardInfo: MemberAwardInfo?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {}

    fun setAwardInfo(awardInfo: MemberAwardInfo?) {
        this.awardInfo = awardInfo
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only 10 selects the vertical layout; 11 and any other value inflate the horizontal
        // layout into the same holder class.
        return when (viewType) {
            10 -> {
                MemberAwardViewHolder(
                    (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(R.layout.listitem_vip_recharge_goods_award_info_vertical, parent, false)
                )
            }
            else -> {
                MemberAwardViewHolder(
                    (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.listitem_vip_recharge_goods_award_info_horizontal,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * getOrNull passes null for a position outside the list, and a holder of another type is
     * skipped by the safe cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MemberAwardViewHolder)?.bindAwardInfo(awardInfo?.awardList?.getOrNull(position))
    }

    override fun getItemCount(): Int {
        // A null awardInfo or null awardList gives an empty list.
        return awardInfo?.awardList?.size ?: 0
    }

    // three or more awards are laid out vertically
    override fun getItemViewType(position: Int): Int {
        // The type depends on list size, not position: two awards give 11 for every row, five give
        // 10, and a null list counts as 0 and gives 11.
        return if ((awardInfo?.awardList?.size ?: 0) >= 3) {
            10
        } else {
            11
        }
    }
}
