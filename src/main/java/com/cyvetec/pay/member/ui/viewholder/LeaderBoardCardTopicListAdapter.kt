/*
 * Feeds the topic cells of one ranking card, each row built as ItemLeaderBoardCardTopicVH from the
 * same layout. LeaderBoardCardItemVH calls updateData, which swaps in the list, the rank-badge
 * flag and the banner together and redraws the rows.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.model.MemberCenterTopicInfo

class LeaderBoardCardTopicListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var topicList: ArrayList<MemberCenterTopicInfo>? = null
    private var showTopIcon: Boolean = false
    private var banner: Banner? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            ViewHolderUtils.inflate(parent, R.layout.item_member_center_leader_board_card_topic)
        return ItemLeaderBoardCardTopicVH(view)
    }

    override fun getItemCount(): Int {
        return Utility.size(topicList)
    }

    /**
     * A position with no topic binds null, and the cell then keeps its previous content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemLeaderBoardCardTopicVH)?.bind(
            topicList?.getOrNull(position),
            position,
            showTopIcon,
            banner
        )
    }

    fun updateData(topicList: ArrayList<MemberCenterTopicInfo>?, showTopIcon: Boolean, banner: Banner?) {
        this.topicList = topicList
        this.showTopIcon = showTopIcon
        this.banner = banner
        // Replacing the whole list rebinds every row, since no item-level change is reported.
        notifyDataSetChanged()
    }
}
