/*
 * Card that hands a banner list to its inner adapter. Each time banners are bound, it reports a
 * member-center visit with a fixed source id.
 */
package com.cyvetec.pay.member.ui.viewholder

import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

class GuideRechargeVipCard : ButterKnifeViewHolder, IGuideRechargeVipCard {

    private lateinit var adapter: GuideRechargeVipCardAdapter
    @BindView(5892)
    lateinit var recyclerView: RecyclerView

    protected constructor() : super(null)

    /**
     * Replaces the adapter's whole list first. Tracking fires only when
     * MemberDataContainer.topDelegate is set.
     */
    override fun bindBanners(data: MutableList<VipBannerModel>) {
        adapter.setBanners(data)
        MemberDataContainer.topDelegate
            ?.trackVisitMember(MemberCenterTrackParam().apply { sourceId = "新权益介绍card" })
    }

    companion object {}
}
