/*
 * Renders one ranking card: header titles, a three-column grid of topic covers, a read-more link
 * and a bottom button. The holder builds its own LeaderBoardCardTopicListAdapter once, and on each
 * bind hands it the card's topic list, the rank-number flag and the outer banner. bind picks the
 * card from the banner's card list by position, and refreshView and onClick both read the stored
 * card and banner, so clicks act on the last bound card. Both clickable views share onClick, which
 * tells them apart by view id.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.applyTextSpanBuilder
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.model.LeaderBoardCardBanner
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants

class LeaderBoardCardItemVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private var cardBanner: LeaderBoardCardBanner? = null
    private var banner: Banner? = null
    private val context = itemView.context
    private val topicAdapter: LeaderBoardCardTopicListAdapter
    init {
        // Each card is the screen width minus 24dp wide, e.g. 1080 − 72 = 1008px at density 3; the
        // params are assigned back so the new width is applied.
        itemView.layoutParams = itemView.layoutParams.apply {
            width = UIUtil.getScreenWidth(context) - dp2px(24)
        }
        topicAdapter = LeaderBoardCardTopicListAdapter()
        itemView.findViewById<RecyclerView>(R.id.topicRv).apply {
            // Three columns match the cover width that ItemLeaderBoardCardTopicVH computes as a
            // third of the screen.
            layoutManager = GridLayoutManager(itemView.context, 3)
            adapter = topicAdapter
        }
        itemView.findViewById<LinearLayout>(R.id.bottomButtonLayout).setOnClickListener(this)
        itemView.findViewById<KKTextView>(R.id.clickReadMore).setOnClickListener(this)
    }

    fun bind(banner: Banner?, position: Int) {
        this.banner = banner
        // An index beyond the card list, or a missing response, leaves cardBanner null, and
        // refreshView then changes nothing.
        cardBanner = banner?.leaderBoardCardResponse?.cardList?.getOrNull(position)
        refreshView()
    }

    private fun refreshView() {
        itemView.run {
            cardBanner?.let {
                topicAdapter.updateData(it.topicList, it.isShowChartsNum, banner)
                findViewById<KKTextView>(R.id.mainTitle).text = it.mainTitle
                findViewById<KKTextView>(R.id.subTitle).text = it.subTitle

                findViewById<KKTextView>(R.id.clickReadMore)
                    .apply {
                        text = it.checkAllText
                        // The link and the button icon are shown only when their text is
                        // non-empty, and the bottom layout likewise depends on buttonText.
                        visibility = if (!it.checkAllText.isNullOrEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                findViewById<LinearLayout>(R.id.bottomButtonLayout)
                    .visibility = if (!it.buttonText.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The button text is styled in segments split at '#', using the two colors given.
                applyTextSpanBuilder(
                        findViewById<KKTextView>(R.id.buttonText),
                        it.buttonText,
                        '#',
                        R.color.color_FF442509,
                        R.color.color_FF6860
                )
                findViewById<KKTextView>(R.id.buttonIcon).apply {
                    text = it.btnIconText
                    visibility = if (!it.btnIconText.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        v ?: return
        when(v.id) {
            R.id.bottomButtonLayout -> {
                val mainTitle = cardBanner?.mainTitle
                // The button opens the card's actionTarget with the rank-card button name, while
                // read-more below opens topActionTarget with "MembershipCenter" and the pool name;
                // both pass the rank-card button name when the banner has no type name.
                MemberCenterActionHelper.openMemberCenter(context, cardBanner?.actionTarget,
                    VipTriggerItemConstants.getRankCardWithButtonName(), null,
                    null, mainTitle, null, null, null, banner?.bannerTypeName
                    ?:VipTriggerItemConstants.getRankCardWithButtonName(), banner?.title)
                // The tracked item name falls back to the rank card name instead, unlike the item
                // passed to openMemberCenter above.
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName("\u7acb\u5373\u5f00\u901a(\u6392\u884c\u699c\u5361\u7247)")
                    .setItemName(banner?.bannerTypeName?: VipTriggerItemConstants.getRankCardName())
                    .setActivityName(banner?.title).track()
            }
            R.id.clickReadMore -> {
                val showPoolName = cardBanner?.showPoolName
                MemberCenterActionHelper.openMemberCenter(context, cardBanner?.topActionTarget,
                    "MembershipCenter", null, null, null, null, null,
                    showPoolName, banner?.bannerTypeName
                    ?:VipTriggerItemConstants.getRankCardWithButtonName(), banner?.title)
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName("\u67e5\u770b\u5168\u90e8(\u6392\u884c\u699c\u5361\u7247)")
                    .setItemName(banner?.bannerTypeName?: VipTriggerItemConstants.getRankCardName())
                    .setActivityName(banner?.title).track()
            }
        }
    }
}
