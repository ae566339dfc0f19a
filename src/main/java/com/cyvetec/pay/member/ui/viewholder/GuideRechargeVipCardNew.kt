/*
 * Card holder that shows its rows in a vertical list backed by GuideRechargeVipCardAdapterNew.
 * Each bindBanners call gives the banners to that adapter and reports a member-center visit tagged
 * with a fixed source id.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

class GuideRechargeVipCardNew : ButterKnifeViewHolder, IGuideRechargeVipCard {

    @BindView(5210)
    lateinit var recyclerView: RecyclerView
    /**
     * The initializer runs before the constructor body, so the adapter exists when it is attached.
     */
    private val adapter = GuideRechargeVipCardAdapterNew()

    constructor(itemView: View) : super(itemView) {
        // recyclerView is lateinit and must be bound when the super constructor returns, or this
        // access throws.
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun bindBanners(data: MutableList<VipBannerModel>) {
        adapter.setBanners(data)
        MemberDataContainer.topDelegate
            ?.trackVisitMember(MemberCenterTrackParam().apply { sourceId = "新权益介绍card" })
    }

    companion object {}
}
