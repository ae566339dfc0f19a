/*
 * Shows one cover cell of a ranking card: the cover square is sized once at creation, and each
 * bind fills the cover, rank badge and title. bind stores the topic and banner in fields that the
 * click listener set up in init reads later, so a click acts on the most recently bound topic. The
 * badge shows the position plus one on a drawable from getRankDrawable, or is hidden when the
 * caller does not ask for it.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.model.MemberCenterTopicInfo
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.MemberCenterActionHelper
import com.cyvetec.pay.member.util.VipTriggerItemConstants
import com.cyvetec.pay.member.util.VipTriggerTrackData

class ItemLeaderBoardCardTopicVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var topicInfo: MemberCenterTopicInfo? = null
    private val context = itemView.context
    private var banner: Banner? = null
    init {
        // Three covers share the screen width minus 60dp; e.g. a 1080px screen at density 3 gives
        // (1080 − 180) / 3 = 300px, with any fraction dropped by toInt.
        val imageWidth = ((UIUtil.getScreenWidth(context) - dp2px(60)) / 3f).toInt()
        itemView.findViewById<KKSimpleDraweeView>(R.id.topicImageCover).apply {
            layoutParams.apply {
                height = imageWidth
                width = imageWidth
            }
        }
        // Capping the title at the cover width keeps a long title from growing wider than the
        // image above it.
        itemView.findViewById<KKTextView>(R.id.topicTitle).apply {
            this.maxWidth = imageWidth
        }
        itemView.setOnClickListener {
            // The banner's type name, or the rank card name when there is none, labels both the
            // click event and the track data stored below.
            val bannerTitle = banner?.bannerTypeName?:VipTriggerItemConstants.getRankCardName()
            MemberTrack.TrackMemberClickBuilder.create()
                .setButtonName("\u70b9\u51fb\u5c01\u9762")
                .setItemName(bannerTitle)
                .setActivityName(banner?.title.toString()).setTopicId(topicInfo?.topicId).track()
            // The block handed to the action helper opens the comic pay page for this topic,
            // sending 0 when no topic is bound and skipping the call if no IKKPayService is found;
            // it then stores the trigger track data in MemberDataContainer.
            MemberCenterActionHelper.handleActionTargetBehavior(context, topicInfo?.behaviorView) {
                (ARouter.getInstance().navigation(IKKPayService::class.java)
                    ?.openComicPayWithType(context, topicInfo?.topicId?:0, 19))
                MemberDataContainer.trackData = VipTriggerTrackData(bannerTitle, banner?.title)
            }
        }
    }
    fun bind(info: MemberCenterTopicInfo?, position: Int, showTopIcon: Boolean?, banner: Banner?) {
        topicInfo = info
        this.banner = banner
        bindContent(position, showTopIcon)
    }

    private fun bindContent(position: Int, showTopIcon: Boolean?) {
        itemView.run {
            // With a null topic nothing is updated, so the views keep what an earlier bind put
            // there.
            topicInfo?.let {
                FrescoImageHelper.create()
                    .load(it.coverImage)
                    .into(findViewById<KKSimpleDraweeView>(R.id.topicImageCover))
                findViewById<KKSimpleDraweeView>(R.id.topicImageCover).hierarchy.apply {
                    roundingParams = KKRoundingParam.ofRadius(dp2px(4))
                }
                // A null showTopIcon counts as false and hides the badge; position 0 shows "1".
                if (showTopIcon == true) {
                    findViewById<KKTextView>(R.id.topIcon).apply {
                        text = (position + 1).toString()
                        background = getRankDrawable(position)
                        visibility = View.VISIBLE
                    }
                } else {
                    findViewById<KKTextView>(R.id.topIcon).visibility = View.GONE
                }
                findViewById<KKTextView>(R.id.topicTitle).apply {
                    text = it.topicTitle
                }
            }
        }
    }

    private fun getRankDrawable(position: Int): Drawable? {
        // Positions 0 to 2 each get their own badge, and all later positions share the fourth
        // drawable.
        val resourceId = when (position) {
            0 -> R.drawable.ic_new_rank_one
            1 -> R.drawable.ic_new_rank_two
            2 -> R.drawable.ic_new_rank_three
            else -> R.drawable.ic_new_rank_four
        }
        return UIUtil.getDrawableById(resourceId)
    }
}
