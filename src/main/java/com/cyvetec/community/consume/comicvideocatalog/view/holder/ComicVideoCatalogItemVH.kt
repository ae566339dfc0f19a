/*
 * Renders one comic video catalog entry in a RecyclerView: cover, optional VIP icon, title, date,
 * play count, length and read mark. create inflates the row, and bind stores the model before
 * rendering it. Read state drives the styling: readStatus 0 gets a dark title on a transparent
 * background, and anything else gets a grey title on a light background. A click marks the post
 * read, applies the read styling at once, then passes the model and adapter position to the
 * listener. Image request widths start from dp defaults and switch to measured view widths once
 * the views are laid out.
 */
package com.cyvetec.community.consume.comicvideocatalog.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.social.biz.R
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.comment.extractPost
import com.cyvetec.community.consume.comicvideocatalog.adapter.IComicVideoCatalogItemClk
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.consume.feed.model.titleForGridPostCard
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.ui.holder.ViewHolderUtils

import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.textColor

class ComicVideoCatalogItemVH (

    private val clkListener: IComicVideoCatalogItemClk,
    v: View

) : RecyclerView.ViewHolder(v) {

    private val imgView: KKSimpleDraweeView = itemView.findViewById(R.id.img)
    private val vipIconView: KKSimpleDraweeView = itemView.findViewById(R.id.vipIcon)

    private val titleView: TextView = itemView.findViewById(R.id.title)

    private val readMarkView = itemView.findViewById<View>(R.id.readMark)
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val playTimesView: TextView = itemView.findViewById(R.id.playTimes)
    private val lengthView: TextView = itemView.findViewById(R.id.length)

    /**
     * Kept in a field because the click listener, set once in init, must act on whichever model
     * was bound most recently.
     */
    private var model: KUniversalModel? = null

    /**
     * These are default request widths, used until the views have a measured width. After that,
     * the measured value is kept for later binds.
     */
    private var imgWidth = 70.dp2px()
    private var vipIconWidth = 26.dp2px()

    /**
     * isFirst only controls whether the read mark is visible.
     */
    fun bind(model: KUniversalModel?, isFirst: Boolean) {

        this.model = model
        render(isFirst)

    }

    init {

        itemView.setOnClickListener {

            // The click is handled only when UIUtil.isClickIntervalElapsed(300) returns true.
            if (UIUtil.isClickIntervalElapsed(300)) {

                // Setting readStatus on the post means a later render of this model shows read
                // styling. The colors are set directly here because no re-render follows the
                // click.
                extractPost(model)?.let {
                    it.readStatus = 1
                }
                titleView.textColor = UIUtil.getColorById(R.color.color_FF999999)
                itemView.backgroundColor = UIUtil.getColorById(R.color.color_FFF7F9FA)
                clkListener.onItemClick(model, adapterPosition)

            }

        }

    }

    /**
     * INVISIBLE rather than GONE keeps the mark's space, so row layout does not change between
     * items.
     */
    fun setReadMarkVisible(visible: Boolean) {

        if (visible) {
            readMarkView.visibility = View.VISIBLE
        } else {
            readMarkView.visibility = View.INVISIBLE
        }

    }

    private fun render(isFirst: Boolean) {

        val post = extractPost(model)

        // A missing post gives isUnread false, so it gets the read styling.
        val isUnread = post?.readStatus == 0

        val title = post?.run {
            titleForGridPostCard(true)
        } ?: ""

        // 上新日期
        val date = post?.createTimeStr ?: ""

        // When there is no post, the play count string is formatted with "0".
        val playTimes = UIUtil.getFormattedString(R.string.video_play_count, post?.getComicVideoPlayCount() ?: "0")

        val length = post?.getComicVideoLength() ?: ""

        val isVipFree = post?.comicVideoExtendInfo?.vipAdvance ?: false

        if (isUnread) {
            titleView.textColor = UIUtil.getColorById(R.color.color_19191A)
            itemView.backgroundColor = UIUtil.getColorById(R.color.color_transparent)
        } else {
            titleView.textColor = UIUtil.getColorById(R.color.color_FF999999)
            itemView.backgroundColor = UIUtil.getColorById(R.color.color_FFF7F9FA)
        }

        setReadMarkVisible(isFirst)

        titleView.text = title
        dateView.text = date
        playTimesView.text = playTimes
        lengthView.text = length

        // Width is 0 before layout. For example, the first bind requests 70dp converted to px, and
        // a bind after layout uses the actual measured width.
        if (imgView.width > 0) {
            imgWidth = imgView.width
        }

        val coverUrl = post?.getThumbOriginalUrl()
        val vipIconUrl = post?.comicVideoExtendInfo?.miniVipAdvanceIconUrl
        // No image request is issued when the cover URL is null.
        if (coverUrl != null) {
            KKImageRequestBuilder.newBuilder()
                .setTag(
                    ImageBizTypeUtils.buildImageBizType(
                        "comic_video",
                        "img",
                        "static"
                    )
                )
                .setWidth(imgWidth)
                .setPlaceholderResId(R.drawable.ic_common_placeholder_192)
                .setUriFromString(coverUrl)
                .display(imgView)
        }

        // The icon is hidden on every bind, so a recycled holder never keeps the previous item's
        // icon. It is shown only when vipAdvance is true and an icon URL exists.
        vipIconView.visibility = View.INVISIBLE
        if (isVipFree && vipIconUrl != null) {

            if (vipIconView.width > 0) {
                vipIconWidth = vipIconView.width
            }

            vipIconView.visibility = View.VISIBLE
            KKImageRequestBuilder.newBuilder()
                .setTag(
                    ImageBizTypeUtils.buildImageBizType(
                        "comic_video",
                        "img",
                        "static"
                    )
                )
                .setWidth(vipIconWidth)
                .setUriFromString(vipIconUrl)
                .display(vipIconView)

        }

    }

    companion object {

        private val LAYOUT = R.layout.listitem_comic_video_catalog_item

        /**
         * Inflates the row layout against the parent and wraps it with the given click listener.
         */
        fun create(clkListener: IComicVideoCatalogItemClk, parent: ViewGroup): ComicVideoCatalogItemVH {
            val view = ViewHolderUtils.inflate(parent, LAYOUT)
            return ComicVideoCatalogItemVH(clkListener,view)
        }

    }

}
