/*
 * Shows one comic topic as a card: a vertical cover image, title and subtitle, an optional rank
 * number, coupon badge, corner label and animated recommendation text. Callers set the topic with
 * updateTopic and then call bindData, which fills each child in turn. It ends with bindLabels,
 * because the recommendation depends on the rank and coupon visibility set just before.
 */
package com.cyvetec.comic.category.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.cyvetec.comic.business.find.recmd2.view.CoverBelowTxtContent
import com.cyvetec.comic.business.find.recmd2.view.CoverTopLabelView
import com.cyvetec.comic.business.find.recmd2.view.KKHFViewPreCreator
import com.cyvetec.comic.category.CategoryUtils
import com.cyvetec.comic.librarybusinesscomicbase.CoverLabelPosition
import com.cyvetec.comic.librarybusinesscomicbase.TopicCouponView
import com.cyvetec.comic.rest.model.API.topic.TopicCoupon
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.comic.ui.view.TopicRecommendView
import com.cyvetec.comic.util.BuildConfigServiceUtil
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class CategoryView : FrameLayout, View.OnClickListener {
    var model: Topic? = null
    val cover: KKSimpleDraweeView
    private val recommendView: TopicRecommendView
    private val coverTopLabel: CoverTopLabelView
    private var coverBelowTxtContentView: CoverBelowTxtContent? = null
    private var rankNumber: KKTextView
    private val couponView: TopicCouponView

    /**
     * Forces the text area visible on each read. If the view was never found it stays null, and
     * the non-null coverBelowTxtContent below then throws NullPointerException.
     */
    private val coverBelowTxtContentInner: CoverBelowTxtContent?
        get() {
            if (coverBelowTxtContentView == null || coverBelowTxtContentView?.visibility != View.VISIBLE) {
                coverBelowTxtContentView?.visibility = View.VISIBLE
            }
            return coverBelowTxtContentView
        }

    /**
     * 封面下方的文字区域，返回前会设为可见
     */
    val coverBelowTxtContent: CoverBelowTxtContent
        get() = coverBelowTxtContentInner!!

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    ) {
        // The tree comes from KKHFViewPreCreator's category template, not from inflateLayout, and
        // becomes the only child; every cached view is looked up inside it.
        val viewPreCreator = KKHFViewPreCreator
        val v = viewPreCreator.createView(
            context,
            viewPreCreator.categoryViewTemplate
        ) as LinearLayout
        addView(v)
        cover = v.findViewById<KKSimpleDraweeView>(R.id.image)
        recommendView = v.findViewById<TopicRecommendView>(R.id.layout_recommend)
        coverTopLabel = v.findViewById<CoverTopLabelView>(R.id.cover_top_label)
        coverBelowTxtContentView = v.findViewById<CoverBelowTxtContent>(R.id.card_below_txt)
        rankNumber = v.findViewById<KKTextView>(R.id.topic_rank_number)
        couponView = v.findViewById<TopicCouponView>(R.id.coupon_view)
    }

    /**
     * Only stores the topic; nothing is redrawn until bindData runs.
     */
    fun updateTopic(topic: Topic?) {
        this.model = topic
    }

    /**
     * Returns early when TeenageAspect.isClickAllowed reports true; otherwise it only runs the
     * TrackAspect before and after hooks.
     */
    override fun onClick(view: View?) {
        if (TeenageAspect.isClickAllowed(view)) return
        TrackAspect.onViewClickBefore(view)
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * bind data
     */
    fun bindData(clickType: Int) {
        // With no topic the card turns INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (model == null) {
            visibility = View.INVISIBLE
            return
        }
        visibility = View.VISIBLE
        coverBelowTxtContent.setTexts(model?.title, model?.subTitle)
        // In rank mode (clickType 4) the subtitle keeps its space but is hidden when
        // weekPopularity is zero or less; in other modes it is always shown.
        if (isRankMode(clickType)) {
            if (model!!.weekPopularity > 0) {
                coverBelowTxtContent.getSubTitle()?.visibility = View.VISIBLE
            } else {
                coverBelowTxtContent.getSubTitle()?.visibility = View.INVISIBLE
            }
        } else {
            coverBelowTxtContent.getSubTitle()?.visibility = View.VISIBLE
        }
        KKImageRequestBuilder
            .skipSuffixResolve()
            .setTag(ImageBizTypeUtils.buildImageBizType("label_image_view_label_vertical"))
            .setWidth(ImageWidth.ONE_THIRD_SCREEN.width)
            .setCornersRadius(dp2px(6).toFloat())
            // 设置空资源占位图
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .setUriFromString(model?.verticalImageUrl)
            .display(cover)
        // Removing before adding leaves one listener on the cover when the card is bound again.
        cover.removeOnAttachStateChangeListener(attachListener)
        cover.addOnAttachStateChangeListener(attachListener)

        if (isRankMode(clickType)) {
            // Rank numbers below 30 are drawn, so rankNum 29 shows the badge and 30 hides it;
            // outside rank mode it is always hidden.
            if (model!!.rankNum < 30) {
                rankNumber.visibility = View.VISIBLE
                CategoryUtils.bindRankView(rankNumber, model!!.rankNum)
            } else {
                rankNumber.visibility = View.INVISIBLE
            }
        } else {
            rankNumber.visibility = View.INVISIBLE
        }

        // Without a coupon the badge is GONE; otherwise it goes on the side away from the rank
        // number.
        if ((model?.coupon ?: null) == null) {
            couponView.visibility = View.GONE
        } else {
            val layoutParams = couponView.layoutParams as RelativeLayout.LayoutParams
            val showRank = rankNumber.visibility == View.VISIBLE
            // With a rank shown the badge aligns right with a 6.5dp right margin, else left with a
            // 6.5dp left margin. The opposite rule is removed first because the same layout params
            // are reused on every bind.
            layoutParams.leftMargin = if (showRank) 0 else dp2px(6.5f)
            layoutParams.rightMargin = if (showRank) dp2px(6.5f) else 0
            layoutParams.removeRule(if (showRank) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.addRule(if (showRank) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
            layoutParams.width = dp2px(23f)
            layoutParams.height = dp2px(27f)
            layoutParams.topMargin = dp2px(6.5f)
            couponView.layoutParams = layoutParams
            bindCouponView()
        }

        bindLabels()
    }

    private fun bindCouponView() {
        // Null or empty colors fall back to white text and a fully transparent background, and a
        // missing icon becomes an empty string.
        val textColor = if (model?.coupon?.textColor.isNullOrEmpty()) {
            "#FFFFFF"
        } else {
            model?.coupon?.textColor
        }

        val backgroundColor = if (model?.coupon?.backgroundColor.isNullOrEmpty()) {
            "#00000000"
        } else {
            model?.coupon?.backgroundColor
        }
        val copyWriting = model?.coupon?.icon ?: ""
        val viewBefore = TopicCoupon(
            "", textColor,
            backgroundColor, "", copyWriting
        )

        couponView.bindCoupon(
            viewBefore,
            dp2px(6),
            true,
            false
        )
    }

    private fun bindLabels() {
        coverTopLabel.hideAll()
        // Earlier labels are cleared first; the corner text then shows at the bottom right only
        // when it is non-empty and the build-config flag is off.
        if (!TextUtils.isEmpty(model?.cornerText) && !BuildConfigServiceUtil.isBuildConfigEnabled()) {
            coverTopLabel.setLabelText(
                model?.cornerText,
                CoverLabelPosition.RIGHT_BOTTOM
            )
        }
        // Stops any running animation first, so a reused card does not keep animating old text.
        recommendView.stopAnimation()
        val recommendationText = model?.strategyRecommendation
        // The recommendation is hidden when the rank number and coupon are both visible, as set
        // earlier in bindData.
        if (!TextUtils.isEmpty(recommendationText) && !isRankAndCouponVisible) {
            UIUtil.setViewVisibility(recommendView, View.VISIBLE)
            recommendView.setText(recommendationText)
            recommendView.startAnimation()
        } else {
            UIUtil.setViewVisibility(recommendView, View.INVISIBLE)
        }
    }

    private val isRankAndCouponVisible: Boolean
        get() = rankNumber.visibility == View.VISIBLE && couponView.visibility == View.VISIBLE

    // 类型 4 显示排名数字
    private fun isRankMode(clickType: Int): Boolean {
        return clickType == 4
    }

    /**
     * Starts the cover's Fresco animation when it is attached to a window and stops it on detach,
     * ignoring views that are not KKSimpleDraweeView.
     */
    private val attachListener = object : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(view: View) {
            if (view is KKSimpleDraweeView) {
                FrescoImageHelper.startAnimatable(view)
            }
        }

        override fun onViewDetachedFromWindow(view: View) {
            if (view is KKSimpleDraweeView) {
                FrescoImageHelper.stopAnimatable(view)
            }
        }
    }

    companion object {

        /**
         * inflate布局
         */
        fun inflateLayout(context: Context): LinearLayout {
            // Inflates view_category with no parent, so the root gets no parent layout params; a
            // non-LinearLayout root makes the cast throw.
            return LayoutInflater.from(context).inflate(
                R.layout.view_category,
                null
            ) as LinearLayout
        }
    }


}
