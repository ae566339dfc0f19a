/*
 * Wraps the view inflated by RechargeUnionMemberVHSecondStyleUI in a RecyclerView holder and, on
 * release, asks the impression helper of the UI's list adapter to recalculate visible items.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

class RechargeUnionMemberVHSecondStyle(private val parent: ViewGroup,
                                       val bannerUI: RechargeUnionMemberVHSecondStyleUI = RechargeUnionMemberVHSecondStyleUI()
): RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parent.context, parent, false))), IViewHolderSelfTrack {

    override fun release() {
        // Recompute the visible items of the adapter's impression helper
        bannerUI.vipRechargeUnionMemberListAdapter.apply {
            // Skipped when impHelper is null.
            impHelper?.calculateVisibleItems()
        }
    }
}
