/*
 * Shows a titled banner whose children scroll sideways in a nested list. The view is built by
 * bindBanner, which hides the whole item for a null banner, hides each empty text, and gives the
 * children to a CommonListAdapter that this holder creates.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.client.library.pay.R2
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderType
import com.cyvetec.library.libraryrecycler.viewholder.ButterKnifeViewHolder
import com.cyvetec.pay.comic.model.ChildBanner
import com.cyvetec.pay.comic.model.VipBannerModel

class MemberContentPrivilegeVH(itemView: View) : ButterKnifeViewHolder(itemView), IViewHolderAttachData {

    @BindView(R2.id.title)
    lateinit var title: TextView
    @BindView(R2.id.subTitle)
    lateinit var subTitle: TextView
    @BindView(R2.id.giftRV)
    lateinit var giftRV: RecyclerView
    /**
     * Each holder owns its own adapter, typed by the VIP_CONTENT_PRIVILEGE view type.
     */
    private val adapter: CommonListAdapter<ChildBanner> = CommonListAdapter(ViewHolderType.VIP_CONTENT_PRIVILEGE as IKKViewHolderType)

    /**
     * This block reads giftRV, so the view binding must be done by the time the superclass
     * constructor returns.
     */
    init {
        giftRV.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        giftRV.adapter = adapter
    }

    override fun bindBanner(banner: VipBannerModel?) {
        if (banner == null) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        title.text = banner.title
        // A null or empty title hides the view instead of leaving an empty gap.
        title.visibility = if (banner.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        subTitle.text = banner.mainText
        subTitle.visibility = if (banner.mainText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // When bannerChildren is null the adapter is not updated, so a recycled holder keeps the
        // children from its last bind.
        banner.bannerChildren?.let { adapter.setData(it) }
    }
}
