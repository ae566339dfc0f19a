/*
 * Holder for a ranked recommended comic card. It binds the same image, title, subtitle, margin and
 * bottom-right label as the normal card, with a 109dp default image width. Its top-left label
 * shows a two-digit rank taken from adapterPosition instead of label text, and the background
 * behind that label changes for ranks 1 to 3. Because the rank comes from position, it is correct
 * only when bindContent runs after the holder has a valid adapter position.
 */
package com.cyvetec.comic.infinitecomic.view.holder.recommendcomic

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.business.find.recmd2.view.ColorGradientView
import com.cyvetec.comic.librarybusinesscomicbase.LabelDetail
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils

class InfiniteRecommendComicRankVH(v: View) :
    InfiniteRecommendComicBaseVH(v) {
    private val firstMarginView: View by bindView(R.id.firstMargin)
    private val imgView: KKSimpleDraweeView by bindView(R.id.img)
    private val labelTopLeftView: TextView by bindView(R.id.labelTopLeft)
    private val labelTopLeftBgView: ViewGroup by bindView(R.id.labelTopLeftBg)
    private val labelRightBottomView: TextView by bindView(R.id.labelRightBottom)
    private val labelRightBottomBgView: ColorGradientView by bindView(R.id.labelRightBottomBg)
    private val titleView: TextView by bindView(R.id.title)
    private val subTitleView: TextView by bindView(R.id.subTitle)

    /**
     * This 109dp default is used until the image's layout params report a positive width. After
     * that, the field keeps the layout width for all later binds.
     */
    private var imageWidth: Int = 109.dp2px()

    init {
        //label bg
        val color1 = UIUtil.getColorById(R.color.color_FF1A1A1A)
        val color2 = UIUtil.getColorById(R.color.color_00000000)
        // Sets the bottom-right label's gradient once per holder, passing the transparent color
        // first and the opaque dark color second.
        labelRightBottomBgView.setColors(color2, color1)
    }

    /**
     * Reports the image's layout param height as declared, which is negative if the layout uses
     * MATCH_PARENT or WRAP_CONTENT.
     */
    override fun itemHeight() = imgView.layoutParams.height

    override fun bindContent() {
        //first margin
        if (adapterPosition == 0) {
            // Only adapter position 0 shows the leading margin. The else branch hides it so
            // recycled holders do not carry it over.
            firstMarginView.visibility = View.VISIBLE
        } else {
            firstMarginView.visibility = View.GONE
        }

        // When currentItem is null, everything except the margin keeps its previous content.
        currentItem?.run {
            //img and label
            bindImage(imageUrl)
            bindLabels(label)
            titleView.text = title.orEmpty()
            subTitleView.text = subTitle.orEmpty()
        }
    }

    private fun bindLabels(label: LabelDetail?) {
        // The top-left text comes from the position, not from label.leftTop. Its visibility is
        // never changed here, so it stays as the layout declares it.
        bindRankNumber()

        labelRightBottomView.visibility =
            label?.run {
                // Shown only when label, label.subTitle and its text are all non-null and the text
                // is non-empty. Otherwise the label becomes INVISIBLE, keeping its space and its
                // old text.
                subTitle?.text?.let { text ->
                    if (text.isNotEmpty()) {
                        labelRightBottomView.text = text
                        View.VISIBLE
                    } else null
                }
            } ?: View.INVISIBLE
    }

    private fun bindRankNumber() {
        // Position 0 gives rank 1. Ranks below 10 are padded to two digits, so position 8 gives
        // "09" and position 11 gives "12". An adapterPosition of NO_POSITION (-1) gives rank 0,
        // shown as "00".
        val rankNum = adapterPosition + 1
        val rankText = if (rankNum < 10) "0$rankNum" else rankNum.toString()
        labelTopLeftView.text = rankText
        labelTopLeftBgView.setBackgroundResource(
            when (rankNum) {
                1 -> R.drawable.ic_infinite_rec_comic_rank1
                2 -> R.drawable.ic_infinite_rec_comic_rank2
                3 -> R.drawable.ic_infinite_rec_comic_rank3
                else -> R.drawable.ic_infinite_rec_comic_rank4
            }
        )
    }

    private fun bindImage(url: String?) {
        // A null url sends no request and leaves the previously loaded image visible.
        url?.run {
            //布局宽度有效时，用作图片宽度
            if (imgView.layoutParams.width > 0) {
                // A positive layout width replaces imageWidth and is kept for later binds, even if
                // a later layout width is not positive.
                imageWidth = imgView.layoutParams.width
            }
            // Loads the image at imageWidth with 2dp rounded corners and the same business-type
            // tag the normal card uses.
            KKImageRequestBuilder.create()
                .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail_infinite", "img", "static"))
                .setWidth(imageWidth)
                .setCornersRadius(2.dp2px().toFloat())
                .setUriFromString(this)
                .display(imgView)
        }
    }

    companion object {
        private val layoutRes = R.layout.recycle_item_infinite_rec_comic_rank
        fun create(parent: ViewGroup): InfiniteRecommendComicRankVH {
            // Inflates the rank layout into parent and wraps it in a new holder.
            return InfiniteRecommendComicRankVH(ViewHolderUtils.inflate(parent, layoutRes))
        }
    }
}
