/*
 * Shows a titled module holding a vertical list of reward rows, and sends a tracking event when a
 * reward row is exposed on screen. The init block attaches a LinearLayoutManager, an anonymous
 * CommonListAdapter and a RecyclerViewImpHelper to the same RecyclerView. Each time the adapter
 * binds a row, that row is registered with the helper as an exposure section. refreshView copies
 * the item's title and pushes its reward benefits into the adapter, which causes rows to be bound
 * and registered.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.businessbase.expose.BaseViewImpHelper
import com.cyvetec.library.businessbase.expose.IViewImpListener
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.pay.member.model.VipReward
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.vipsuccess.basemodule.model.VipSuccessDataItem
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam

class VipSuccessNSelectOneVH(
    private val parentGroup: ViewGroup,
    itemView: View
) : BaseViewHolder<VipSuccessDataItem>(parentGroup, itemView) {

    companion object {
        /**
         * The setter is private, so outside code can read this layout id but cannot change it.
         */
        var layoutResId = R.layout.item_vip_recharge_success_n_select_one
            private set
    }

    private val title by bindView<TextView>(R.id.moduleTitle)
    private val recyclerView by bindView<RecyclerView>(R.id.nSelectOneRewardRv)

    /**
     * Both fields are nullable but are assigned in init, before refreshView can supply data that
     * leads to binding.
     */
    private var rewardAdapter: CommonListAdapter<VipReward>? = null
    private var impHelper: RecyclerViewImpHelper? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rewardAdapter = object : CommonListAdapter<VipReward>(ViewHolderType.VIP_RECHARGE_SUCCESS_GIFT_N_TO_1) {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The super call runs first, so the row is already bound when its view is
                // registered for exposure.
                super.onBindViewHolder(holder, position)
                // Register each bound item for exposure tracking
                trackItemImpression(holder, position)
            }
        }
        recyclerView.adapter = rewardAdapter

        // The helper watches the same RecyclerView, and its vertical orientation matches the
        // layout manager set above.
        impHelper = RecyclerViewImpHelper(recyclerView).apply {
            setOrientation(BaseViewImpHelper.Orientation.VERTICAL)
            threshold = 70
        }
    }

    private fun trackItemImpression(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is captured at bind time. When the row is exposed, the title is read from
        // whatever the adapter holds at that index at that moment.
        impHelper?.addSection(position, holder.itemView, object : IViewImpListener {
            override fun onExposed() {
                val context = holder.itemView.context
                val param = MemberRechargeTrackParam().apply {
                    rewardTitle = rewardAdapter?.getItem(position)?.title
                    triggerPage = "\u4f1a\u5458\u5f00\u901a\u6210\u529f\u9875"
                }
                MemberTrack.trackVisitMembershipCenter(context, param)
            }
        })
    }

    /**
     * If the item or its reward is null, the title becomes empty and setData receives null.
     */
    override fun refreshView() {
        this.title.text = item?.title
        rewardAdapter?.setData(item?.reward?.benefits)
    }
}
