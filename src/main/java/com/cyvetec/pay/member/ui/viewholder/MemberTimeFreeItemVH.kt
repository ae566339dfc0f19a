/*
 * Sizes and binds one limited-free card. The aspect ratio comes from the banner's picHeight and
 * picWidth, using 310 or 224 when either is 0. The card width is a third of the screen width minus
 * 48.dp2px().
 */
package com.cyvetec.pay.member.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.pay.comic.model.Banner

class MemberTimeFreeItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val topicViewDelegate: Lazy<MemberTimeFreeItemLayout> = bindView(R.id.memberTimeFreeView)

    fun bindBanner(banner: Banner?, position: Int) {
        banner?.let {
            //第一个的宽高被认为合法，其他的图直接按照此宽高比进行展示
            val height = if (banner.picHeight != 0) banner.picHeight else 310
            val width = if (banner.picWidth != 0) banner.picWidth else 224
            val ratio: Float = height.toFloat() / width
            //内容宽度是屏幕宽度减去边距后三等分
            val contentWidth = (ScreenUtils.getScreenWidth() - 48.dp2px()) / 3
            // For example, the fallback ratio 310/224 is about 1.384. A 1080 px screen where
            // 48.dp2px() is 144 gives a width of 312 and a height of 431 after truncation.
            val contentHeight = (contentWidth * ratio).toInt()
            topicView.bindBanner(it, intArrayOf(contentWidth, contentHeight), position)
        }
    }

    private val topicView: MemberTimeFreeItemLayout
        get() = topicViewDelegate.value
}
