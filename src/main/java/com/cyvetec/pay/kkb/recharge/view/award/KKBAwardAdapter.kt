/*
 * Lists one award item for each entry in the activity's totalLevelList. Binding delegates to
 * KKBAwardViewHolder, pads the first item, and registers an exposure callback with impHelper that
 * reports a gift impression for that position's level.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.rest.model.API.KKBAccumActivity
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import org.jetbrains.kuaikan.anko.b
import org.jetbrains.kuaikan.anko.leftPadding

class KKBAwardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new activity refreshes the whole list.
     */
    var activity: KKBAccumActivity? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var impHelper: RecyclerViewImpHelper? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        KKBAwardViewHolder.create(parent)


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? KKBAwardViewHolder)?.bind(activity, position)
        (holder as? KKBAwardViewHolder)?.itemView?.leftPadding = if (position == 0) 12.dpToPx() else 0
        bindExposure(position, holder.itemView)
    }

    private fun bindExposure(position: Int, itemView: View) {
        // With no impHelper set, items are bound but no impressions are reported.
        impHelper?.addSection(position, itemView, object : IViewImpListener {
            override fun onExposed() {
                RechargeTracker.trackRechargeGiftImp(
                    itemView.context,
                    activity?.totalLevelList?.getOrNull(position)?.id,
                    activity?.activityName,
                    activity?.activityId.toString()
                )
            }
        })
    }

    override fun getItemCount(): Int = CollectionUtils.sizeOf(activity?.totalLevelList)

}
