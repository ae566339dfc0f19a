/*
 * Holder for a standard recommended comic card. The constructor sets the bottom-right label's
 * gradient once. The base bind calls bindContent, which does four things: it shows the leading
 * margin only at adapter position 0, loads the cover at a width taken from the layout or a 140dp
 * default, shows each label only when its text is non-empty, and sets the title and subtitle.
 * Every view is reset on each bind, so a recycled holder does not show stale visibility or text,
 * except that a null image url leaves the previous image in place.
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

class InfiniteRecommendComicNormalVH(v: View) :
    InfiniteRecommendComicBaseVH(v) {
    private val firstMarginView: View by bindView(R.id.firstMargin)
    private val imgView: KKSimpleDraweeView by bindView(R.id.img)
    private val labelTopLeftView: TextView by bindView(R.id.labelTopLeft)
    private val labelRightBottomView: TextView by bindView(R.id.labelRightBottom)
    private val labelRightBottomBgView: ColorGradientView by bindView(R.id.labelRightBottomBg)
    private val titleView: TextView by bindView(R.id.title)
    private val subTitleView: TextView by bindView(R.id.subTitle)
    /**
     * This 140dp default is used while the image's layout width is not positive, such as
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2). Once bindImage sees a positive width, the field
     * keeps that value for later binds.
     */
    private var imageWidth: Int = 140.dp2px()

    init {
        //label bg
        val color1 = UIUtil.getColorById(R.color.color_FF1A1A1A)
        val color2 = UIUtil.getColorById(R.color.color_00000000)
        // Passes the transparent color first and the opaque dark color second.
        labelRightBottomBgView.setColors(color2, color1)
    }

    /**
     * Returns the raw layout param height, so if the layout declares a MATCH_PARENT or
     * WRAP_CONTENT height this returns a negative constant.
     */
    override fun itemHeight() = imgView.layoutParams.height

    override fun bindContent() {
        //first margin
        if (adapterPosition == 0) {
            // The margin is visible only for the first adapter position. Other positions set it to
            // GONE so a recycled holder drops the margin.
            firstMarginView.visibility = View.VISIBLE
        } else {
            firstMarginView.visibility = View.GONE
        }

        // If currentItem is null, only the margin is updated and the image, labels and texts keep
        // their old content.
        currentItem?.run {
            //img and label
            bindImage(imageUrl)
            bindLabels(label)
            // orEmpty turns a null title into empty text, clearing whatever a recycled holder
            // showed.
            titleView.text = title.orEmpty()
            subTitleView.text = subTitle.orEmpty()
        }
    }

    private fun bindLabels(label: LabelDetail?) {
        // Worked cases: label null gives INVISIBLE; leftTop "" makes let return null, so the elvis
        // gives INVISIBLE; leftTop "Hot" sets the text and gives VISIBLE. INVISIBLE keeps the
        // label's space in the layout, and a hidden label keeps its old text.
        labelTopLeftView.visibility =
            label?.run {
                leftTop?.let { text ->
                    if (text.isNotEmpty()) {
                        labelTopLeftView.text = text
                        View.VISIBLE
                    } else null
                }
            } ?: View.INVISIBLE
        labelRightBottomView.visibility =
            label?.run {
                // Same rule as the top-left label, applied to label.subTitle.text, where either
                // level may be null.
                subTitle?.text?.let { text ->
                    if (text.isNotEmpty()) {
                        labelRightBottomView.text = text
                        View.VISIBLE
                    } else null
                }
            } ?: View.INVISIBLE
    }

    private fun bindImage(url: String?) {
        // A null url skips the request entirely, so the view keeps the image from its last bind.
        url?.run {
            //布局宽度有效时，用作图片宽度
            if (imgView.layoutParams.width > 0) {
                imageWidth = imgView.layoutParams.width
            }
            // Requests the image at imageWidth with 2dp rounded corners and a fixed business-type
            // tag, then displays it in imgView.
            KKImageRequestBuilder.create()
                .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail_infinite", "img", "static"))
                .setWidth(imageWidth)
                .setCornersRadius(2.dp2px().toFloat())
                .setUriFromString(this)
                .display(imgView)
        }
    }

    companion object {
        private val layoutRes = R.layout.recycle_item_infinite_rec_comic_normal
        fun create(parent: ViewGroup): InfiniteRecommendComicNormalVH {
            return InfiniteRecommendComicNormalVH(ViewHolderUtils.inflate(parent, layoutRes))
        }
    }
}
