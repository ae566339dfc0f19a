/*
 * Lays out one fixed-size card in a horizontal category strip: a cover image with an optional
 * bottom tip, a title, a subtitle, a recommend label and a rank badge. findViews looks up the
 * children from category_horizontal_scroll_card_view and then applies sizes derived from the
 * screen width. Each card is a third of the width left after spacing and padding. The owner calls
 * the setters for each item. An empty value hides its view with INVISIBLE, which keeps the view's
 * layout space, so cards keep the same height. Most setters dereference the looked-up views with
 * !!, so findViews must have run first.
 */
package com.cyvetec.comic.business.find.recmd2.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.cyvetec.comic.ui.view.TopicRecommendView
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BaseLinearLayout

class CategoryHorizontalScrollItemView : BaseLinearLayout {
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)

    private var coverImage: KKSimpleDraweeView? = null
    private var bottomTipView: TextView? = null
    private var bottomTipBg: View? = null
    private var titleView: TextView? = null
    private var subTitleView: KKTextView? = null
    private var rankView: KKTextView? = null
    private var recommendView: TopicRecommendView? = null
    private var iconView: KKSimpleDraweeView? = null
    private var coverLayout: ViewGroup? = null
    override fun layoutId(): Int = R.layout.category_horizontal_scroll_card_view
    override fun findViews() {
        coverImage = findViewById(R.id.topic_cover)
        bottomTipView = findViewById(R.id.bottom_tip_view)
        bottomTipBg = findViewById(R.id.bottom_tip_bg)
        titleView = findViewById(R.id.topic_title)
        subTitleView = findViewById(R.id.topic_sub_title)
        recommendView = findViewById(R.id.recommendView)
        iconView = findViewById(R.id.icon)
        rankView = findViewById(R.id.mTvRank)
        coverLayout = findViewById(R.id.cover_layout)
        applySizes()
    }

    override fun setAttrs(attrs: AttributeSet) {
        // Orientation is forced to vertical regardless of attrs.
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The cover container gets the computed card width and height, and the title and subtitle get
     * the same width so they line up with the cover. Any view whose layoutParams are null is
     * skipped.
     */
    fun applySizes() {
        coverLayout?.let {
            it.layoutParams?.let { layout ->
                layout.height = CARD_HEIGHT.toInt()
                layout.width = CARD_WIDTH.toInt()
            }
        }

        titleView?.layoutParams?.let {
            it.width = CARD_WIDTH.toInt()
        }
        subTitleView?.layoutParams?.let {
            it.width = CARD_WIDTH.toInt()
        }
        // Fake bold thickens the title through its paint without a bold typeface, and
        // postInvalidate schedules a redraw so the change appears.
        titleView?.paint?.isFakeBoldText = true
        titleView?.postInvalidate()
    }

    /**
     * The tip text and its background are shown and hidden together.
     */
    fun setBottomTipText(text: String?) {
        if (TextUtils.isEmpty(text)) {
            bottomTipView!!.visibility = View.INVISIBLE
            bottomTipBg?.visibility = View.INVISIBLE
        } else {
            bottomTipView!!.visibility = View.VISIBLE
            bottomTipBg?.visibility = View.VISIBLE
            bottomTipView!!.text = text
        }
    }

    fun setTitle(title: String?) {
        if (TextUtils.isEmpty(title)) {
            titleView!!.visibility = View.INVISIBLE
        } else {
            titleView!!.visibility = View.VISIBLE
            titleView!!.text = title
        }
    }

    fun setRecommendText(text: String?) {
        if (TextUtils.isEmpty(text)) {
            recommendView!!.visibility = View.INVISIBLE
        } else {
            recommendView!!.visibility = View.VISIBLE
            recommendView!!.setText(text)
        }
    }


    fun setSubTitle(subTitle: String?) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitleView!!.visibility = View.INVISIBLE
        } else {
            subTitleView!!.visibility = View.VISIBLE
            subTitleView!!.text = subTitle
        }
    }

    /**
     * Always makes the badge visible and draws the number as decimal text over the rankRes
     * drawable; for example, rank 3 shows "3".
     */
    fun setRank(rankRes: Int, rank: Int) {
        rankView?.visibility = View.VISIBLE
        rankView?.background = AppCompatResources.getDrawable(context, rankRes)
        rankView?.text = "$rank"
    }

    fun setTitleColor(color: Int) {
        titleView!!.setTextColor(color)
    }

    fun setSubTitleColor(color: Int) {
        subTitleView!!.setTextColor(color)
    }

    /**
     * An empty url hides the cover and sends no request; otherwise the image is requested at the
     * card's pixel width with a placeholder shown until it loads.
     */
    fun setCover(url: String?) {
        if (TextUtils.isEmpty(url)) {
            coverImage!!.visibility = View.INVISIBLE
        } else {
            coverImage!!.visibility = View.VISIBLE
            KKImageRequestBuilder.create()
                    .setTag(ImageBizTypeUtils.buildImageBizType(
                            "recmd2", "category_horizontal_scroll_card", "cover"))
                    .setPlaceholderResId(
                            R.drawable.ic_common_placeholder_f5f5f5)
                    .setUriFromString(url)
                    .setWidth(CARD_WIDTH.toInt())
                    .display(coverImage!!)
        }
    }

    /**
     * These sizes are computed once, when the companion is first initialized, from the screen
     * width at that moment.
     */
    companion object {

        private val ITEM_SPACING = dp2px(8)

        private val CARD_PADDING = dp2px(12)

        /**
         * Three spacings, one padding and a further 39dp are taken off before dividing by three.
         * For example, on a 1080 px screen where dp2px(n) gives 3n: (1080 - 72 - 36 - 117) / 3 =
         * 285 px.
         */
        private val CARD_WIDTH = (ScreenUtils.getScreenWidth() - ITEM_SPACING * 3 - CARD_PADDING - dp2px(39)) / 3f

        private val COVER_RATIO = 1.34f

        /**
         * With that example width, 285 × 1.34 = 381.9, which applySizes truncates to 381 px.
         */
        private val CARD_HEIGHT = CARD_WIDTH * COVER_RATIO
    }
}
