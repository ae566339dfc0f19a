package com.cyvetec.pay.member.ui.viewholder

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility

/**
 * 会员中心专区福利卡片：横滑时在当前卡片与目标卡片的专区封面、主色之间渐变
 */
class TopicWelfareCardViewHolder(itemView: View) : BaseMemberCenterNewBannerVH(itemView) {

    override fun updateItemWidth() {
        super.updateItemWidth()
        // Re-read from the current banner each time the base class updates the item width.
        cardList = Utility.nonNullList(banner?.topicWelfareCardResponse?.cardList)
    }

    /**
     * Cross-fades covers and background by offset; abs(offset) 0.25 gives second cover alpha 0.75
     * and image alpha 191.
     */
    override fun onItemScrolled(position: Int, nextPosition: Int, offset: Float) {
        try {
            // Without card data the covers and background stay as they were.
            val cardList = banner?.topicWelfareCardResponse?.cardList ?: return
            val nowTopic = cardList.getOrNull(nextPosition)?.topicInfo
            // getOrNull turns an out-of-range position into a null topic instead of throwing.
            val nextTopic = cardList.getOrNull(position)?.topicInfo
            // Both colours are set to 0.9 alpha before layering, so the fade blends two 90% opaque
            // colours.
            val nowColor = UIUtil.adjustColorAlpha(UIUtil.parseColorSafe(nowTopic?.mainColour), 0.9f)
            val nextColor = UIUtil.adjustColorAlpha(UIUtil.parseColorSafe(nextTopic?.mainColour), 0.9f)
            FrescoImageHelper.create().load(nowTopic?.coverImage)
                .into(itemView.findViewById<KKSimpleDraweeView>(R.id.firstTopicCoverImage))
            FrescoImageHelper.create().load(nextTopic?.coverImage)
                .into(itemView.findViewById<KKSimpleDraweeView>(R.id.secondTopicCoverImage))
            itemView.findViewById<KKSimpleDraweeView>(R.id.firstTopicCoverImage).alpha = 1f
            itemView.findViewById<KKSimpleDraweeView>(R.id.secondTopicCoverImage).alpha = 1f - Math.abs(offset)
            val bg = itemView.findViewById<ImageView>(R.id.mainImageBg)
            // The background holds the first colour and the image the second; only the image alpha
            // changes with offset.
            bg.background = ColorDrawable(nowColor)
            bg.setImageDrawable(ColorDrawable(nextColor))
            bg.alpha = 1f
            bg.imageAlpha = (255 * (1f - Math.abs(offset))).toInt()
        } catch (e: Exception) {
            LogUtil.logTagged("TopicWelfareCardViewHolder", "set background error!")
            e.printStackTrace()
        }
    }
}
