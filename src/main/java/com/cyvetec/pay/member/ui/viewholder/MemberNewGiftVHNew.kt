/*
 * Shows up to four gift children of a VipBannerModel in a two-column vertical grid, or hides the
 * item when there are none. The grid adapter is created in a property initializer and attached to
 * the RecyclerView in init. Each bind replaces the adapter's data with the first four children.
 * Tapping a gift opens its action target through openMembershipCenter with the item view's
 * context.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.client.library.pay.R2
import com.cyvetec.client.library.pay.ext.openMembershipCenter
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.comic.model.VipBannerModel

class MemberNewGiftVHNew(itemView: View) : ButterKnifeViewHolder(itemView),
    IViewHolderAttachData {
    @BindView(R2.id.gift_rv)
    lateinit var giftRv: RecyclerView

    private var vipBannerModel: VipBannerModel? = null

    private val giftAdapter =
        CommonListAdapter<ChildBanner>(ViewHolderType.MemberCenterVipGiftList, object : CommonListAdapter.ItemClickListener<ChildBanner> {
            override fun onItemClick(position: Int, data: ChildBanner?) {
                // A tap on an item whose data or actionTarget is null does nothing.
                data?.actionTarget?.let { actionTarget ->
                    actionTarget.openMembershipCenter(itemView.context)
                }
            }
        })

    /**
     * giftAdapter is declared above this block, so it already exists when the block runs; giftRv
     * must already be bound, or reading the lateinit throws.
     */
    init {
        giftRv.layoutManager = GridLayoutManager(itemView.context, 2, RecyclerView.VERTICAL, false)
        giftRv.adapter = giftAdapter
    }

    override fun bindBanner(banner: VipBannerModel?) {
        vipBannerModel = banner
        // Null or empty children hide the item and leave the adapter holding its previous data.
        if (CollectionUtils.isEmpty(banner?.bannerChildren)) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        giftAdapter.setData(takeFirstFour(banner?.bannerChildren))
    }

    /**
     * Keeps the first four elements in order: six children give four, three give all three, and
     * null gives an empty list.
     */
    private fun takeFirstFour(list: List<ChildBanner>?): List<ChildBanner> {
        return list?.let {
            val listData = ArrayList<ChildBanner>()
            it.forEachIndexed { index, childBanner ->
                if (index < 4) {
                    listData.add(childBanner)
                }
            }
            return@let listData.toList()
        } ?: arrayListOf()
    }

    companion object {}
}
