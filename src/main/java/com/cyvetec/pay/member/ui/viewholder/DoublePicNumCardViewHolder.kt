/*
 * Shows one banner as two cards side by side. The first and second entries of its card list go to
 * itemLayout1 and itemLayout2. On release, both layouts are asked to record their banner view
 * tracking.
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.pay.comic.model.Banner
import com.cyvetec.pay.member.ui.view.DoublePictureNumberCardItemLayout

class DoublePicNumCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    IViewHolderSelfTrack {

    fun bindBanner(banner: Banner?) {
        // A null banner leaves both layouts with the content they showed before.
        banner ?: return
        itemView?.let {
            // Each card is a quarter of the screen width after 40dp is removed. For example, a
            // 1080px screen at 3x density gives (1080 - 120) / 4 = 240px.
            val itemWidth = (UIUtil.getScreenWidth(it.context) - dp2px(40)) / 4
            // If the list has fewer than two cards, getOrNull passes null to the layout instead of
            // throwing.
            it.findViewById<DoublePictureNumberCardItemLayout>(R.id.itemLayout1)
                .refreshWithData(
                    banner,
                    banner.doublePictureNumberCardResponse?.cardList?.getOrNull(0),
                    itemWidth,
                    4 / 3f,
                    false
                )
            it.findViewById<DoublePictureNumberCardItemLayout>(R.id.itemLayout2)
                .refreshWithData(
                    banner,
                    banner.doublePictureNumberCardResponse?.cardList?.getOrNull(1),
                    itemWidth,
                    4 / 3f,
                    true
                )
        }
    }

    /**
     * Release is used here only to fire tracking on both layouts, not to free anything.
     */
    override fun release() {
        itemView?.let {
            it.findViewById<DoublePictureNumberCardItemLayout>(R.id.itemLayout1)?.trackBannerView()
            it.findViewById<DoublePictureNumberCardItemLayout>(R.id.itemLayout2)?.trackBannerView()
        }
    }
}
