/*
 * Sets a leaderboard banner card's height from the screen width and blends cover images and
 * background colours while the user scrolls between cards. applyMargins works out the height
 * before handing over to the base class. updateItemWidth reloads the inherited cardList from the
 * banner's leaderboard response. onItemScrolled reads that same response to blend the current card
 * into the target card.
 */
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
import com.cyvetec.library.businessbase.util.dpToPx

class LeaderBoardCardViewHolder(itemView: View) : BaseMemberCenterNewBannerVH(itemView) {


    override fun applyMargins() {
        // Only the first card decides whether room is kept for a button; a missing response or an
        // empty list gives false.
        val hasButton = banner?.leaderBoardCardResponse?.cardList?.getOrNull(0)?.hasChargeButtonText()==true
        // Example: a 1080px screen at density 3 gives (1080 - 180) / 3 = 300, doubled to 600, plus
        // 492 = 1092px; the cast truncates before doubling.
        val containerHeight = (((UIUtil.getScreenWidth(context) - 60.dpToPx())/3f).toInt())*2+164.dpToPx()
        val layoutParams = itemView.layoutParams
        // With a button, the height grows by 60dp, so 1092 becomes 1272px in the example above.
        layoutParams.height =  containerHeight+if(hasButton)60.dpToPx() else 0
        itemView.layoutParams = layoutParams
        super.applyMargins()
    }

    override fun updateItemWidth() {
        super.updateItemWidth()
        // Reloads the list after the base width update, so cardList follows the banner's current
        // leaderboard response.
        cardList = Utility.nonNullList(banner?.leaderBoardCardResponse?.cardList)
    }




    override fun onItemScrolled(position: Int, oPosition: Int, positionOffset: Float) {
        // 按滑动偏移在当前卡片与目标卡片的封面、主色之间渐变

        try {
            // Leaves the views unchanged when there are no cards.
            val cardList = banner?.leaderBoardCardResponse?.cardList?:return
            // oPosition is the card being left and position is the target; each uses only its
            // first topic, and an index out of range gives null.
            val nowCard = cardList.getOrNull(oPosition)?.topicList?.getOrNull(0)
            val nextCard = cardList.getOrNull(position)?.topicList?.getOrNull(0)

            val nowColor =  UIUtil.adjustColorAlpha(UIUtil.parseColorSafe(nowCard?.mainColour),0.9f)
            val nextColor = UIUtil.adjustColorAlpha(UIUtil.parseColorSafe(nextCard?.mainColour),0.9f)
            if (itemView != null) {
                FrescoImageHelper.create().load(nowCard?.coverImage)
                    .into(itemView.findViewById<KKSimpleDraweeView>(R.id.firstTopicCoverImage))
                FrescoImageHelper.create().load(nextCard?.coverImage)
                    .into(itemView.findViewById<KKSimpleDraweeView>(R.id.secondTopicCoverImage))
                itemView.findViewById<KKSimpleDraweeView>(R.id.firstTopicCoverImage).setAlpha(1f)
                // The second cover fades out as the offset grows: an offset of 0.25 gives alpha
                // 0.75.
                itemView.findViewById<KKSimpleDraweeView>(R.id.secondTopicCoverImage).setAlpha((1f-Math.abs(positionOffset)))

                // The current colour sits in the background and the next colour is drawn as the
                // image on top, so image alpha alone sets the blend.
                itemView.findViewById<ImageView>(R.id.mainImageBg).background = ColorDrawable(nowColor)

                itemView.findViewById<ImageView>(R.id.mainImageBg).setImageDrawable(ColorDrawable(nextColor))
                itemView.findViewById<ImageView>(R.id.mainImageBg).alpha = 1f
                // imageAlpha runs from 0 to 255: an offset of 0.25 gives 255 * 0.75 = 191.
                itemView.findViewById<ImageView>(R.id.mainImageBg).imageAlpha =(255*(1f-Math.abs(positionOffset))).toInt()
            }
        } catch (e: Exception) {
            // Any failure is logged and swallowed, so a bad colour or view lookup does not stop
            // the scroll.
            LogUtil.logTagged("TopicWelfareCardViewHolder","set background error!");
            e.printStackTrace()
        }
    }


}
