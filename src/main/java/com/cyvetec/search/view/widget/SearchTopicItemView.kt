/*
 * Renders one topic cell in the search result grid: a cover image, title, subtitle, a top-left tag
 * and either a bottom-right text or an outer-topic source badge. findViews caches the child views,
 * setAttrs sizes them from dimensions computed once in the companion object, and callers then fill
 * content through the setters. Every child reference is nullable, so a setter does nothing for a
 * missing view. setRightBottomText hides the outer-topic layout and setOuterTopicView hides the
 * bottom-right text, so on a recycled cell the last of the two calls decides which one shows.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.cyvetec.comic.librarybusinesscomicbase.ColorUtils
import com.cyvetec.comic.rest.model.API.search.LabelDetail
import com.cyvetec.comic.rest.model.API.search.OuterTopicBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.view.BaseRelativeLayout
import com.cyvetec.library.ui.view.BorderView

/**
 *search_topic_item_view
 */

class SearchTopicItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseRelativeLayout(context, attrs, defStyleAttr) {
    override fun layoutId() = R.layout.search_topic_item_view

    private var coverView: KKSimpleDraweeView? = null
    private var rightBottomTextView: TextView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    // 外投tab样式的容器
    private var outerTopicLayout: View? = null
    // 外投tab的来源标题
    private var outerTopicTitleView: TextView? = null
    // 外投tab的来源图标
    private var outerTopicIconView: KKSimpleDraweeView? = null
    private var tagView: BorderView? = null

    override fun findViews() {
        coverView = findViewById(R.id.cover)
        rightBottomTextView = findViewById(R.id.right_bottom_text)
        titleView = findViewById(R.id.title)
        subtitleView = findViewById(R.id.subtitle)
        outerTopicLayout = findViewById(R.id.layout_outer_topic)
        outerTopicTitleView = findViewById(R.id.tv_outer_topic_title)
        outerTopicIconView = findViewById(R.id.iv_outer_topic)
        tagView = findViewById(R.id.tv_tag)
    }

    fun loadCover(url: String?, largePlaceholderId: Int) {
        // A null or empty url hides the cover as INVISIBLE, keeping its size so the views around
        // it keep their places; the same logo serves as both placeholder and error image.
        if (TextUtils.isEmpty(url)) {
            UIUtil.setViewVisibility(coverView, View.INVISIBLE)
        } else {
            UIUtil.setViewVisibility(coverView, View.VISIBLE)
            if (coverView != null) {
                KKImageRequestBuilder.create(false)
                    .setPlaceholderResId(R.drawable.logo_cyvetec_144x144)
                    .setErrorResId(R.drawable.logo_cyvetec_144x144)
                    .setPlaceholderScaleType(KKScaleType.CENTER)
                    .setUriFromString(url)
                    .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                    .setWidthOption(ImageWidth.FULL_SCREEN)
                    .display(coverView!!)
            }
        }
    }

    override fun setAttrs(attrs: AttributeSet?) {
        // Every cell gets the same width from the companion object, and the cover gets the
        // matching height; attrs is not read.
        UIUtil.setViewWidth(this, itemWidth)
        UIUtil.setViewWidth(rightBottomTextView, itemWidth)
        UIUtil.setViewWidth(titleView, itemWidth)
        UIUtil.setViewWidth(subtitleView, itemWidth)
        UIUtil.setViewSize(coverView, itemWidth, itemHeight)
    }

    //左上角标
    fun setLeftTopView(single: LabelDetail?) {
        // With single null the tag's text and colors keep their old values, but the visibility
        // check below still hides it because the title is null.
        if (tagView == null) {
            return
        }
        if (single != null) {
            tagView!!.setText(single.leftTop?.title ?: "")
            tagView!!.setTextColor(ColorUtils.parseColorDefault(single.leftTop?.titleColor))
            tagView!!.setMBackgroundColor(ColorUtils.parseColorDefault(single.leftTop?.backgroundColor))
        }
        // A label with an empty title is hidden even though its colors were applied.
        tagView!!.visibility = if (single?.leftTop?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    // 设置外投来源展示样式
    fun setOuterTopicView(outerTopic: OuterTopicBean) {
        outerTopicLayout?.visibility = View.VISIBLE
        rightBottomTextView?.visibility = View.GONE
        if (outerTopicIconView != null) {
            // The source icon is requested as a fixed 12dp square and center-cropped.
            KKImageRequestBuilder.create(false)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "OUTER_TOPIC"))
                .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                .setHeight(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_12dp))
                .setUriFromString(outerTopic.topicSourceIcon)
                .setScaleType(KKScaleType.CENTER_CROP)
                .display(outerTopicIconView!!)
        }
        outerTopicTitleView?.text = outerTopic.topicSourceName
    }

    //右下角标
    fun setRightBottomText(rightText: String?) {
        rightBottomTextView?.let {
            // 普通样式下隐藏外投来源布局
            outerTopicLayout?.visibility = View.GONE
            // An empty text keeps the slot as INVISIBLE, while the outer layout above is hidden
            // whatever the text.
            if (TextUtils.isEmpty(rightText)) {
                rightBottomTextView?.visibility = View.INVISIBLE
            } else {
                rightBottomTextView?.visibility = View.VISIBLE
                rightBottomTextView?.text = rightText
            }
        }
    }

    fun setTitle(title: String?) {
        titleView?.let {
            // The title uses INVISIBLE to hold its line, whereas setSubtitle uses GONE so that an
            // empty subtitle takes no space.
            if (TextUtils.isEmpty(title)) {
                titleView?.visibility = View.INVISIBLE
            } else {
                titleView?.visibility = View.VISIBLE
                titleView?.text = title
            }
        }
    }

    fun setSubtitle(subtitle: String?) {
        subtitleView?.let {
            if (TextUtils.isEmpty(subtitle)) {
                subtitleView?.visibility = View.GONE
            } else {
                subtitleView?.visibility = View.VISIBLE
                subtitleView?.text = subtitle
            }
        }
    }

    fun setTitleMarginTop(margin: Int) {
        UIUtil.setViewTopMargin(titleView, margin)
    }

    fun setSubtitleMarginTop(margin: Int) {
        UIUtil.setViewTopMargin(subtitleView, margin)
    }

    fun setSubtitleMarginBottom(margin: Int) {
        UIUtil.setViewBottomMargin(subtitleView, margin)
    }

    companion object {
        /**
         * Computed once, the first time the companion is used, from the screen width at that
         * moment; later changes to the screen width do not resize cells.
         */
        private val itemWidth: Int
        private val itemHeight: Int

        init {
            val screenWidth = Global.getContext().resources.displayMetrics.widthPixels
            // Example: on a 1080px-wide screen at density 3, 40dp is 120px, so itemWidth = (1080 -
            // 120) / 3 = 320 and itemHeight = (320 * 1.3363229).toInt() = 427.
            itemWidth = (screenWidth - UIUtil.dp2px(40f)) / 3
            itemHeight = (itemWidth * 1.3363229f).toInt()
        }
    }
}
