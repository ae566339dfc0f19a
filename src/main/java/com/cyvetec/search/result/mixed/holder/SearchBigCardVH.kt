/*
 * Shows one search label hit as a large card with a cover avatar, a bold title, a subtitle of
 * short-formatted read and participant counts, and a looping marquee of the label's posts.
 * bindLabel stores the bean and fills the views. The attach listener reuses that stored bean to
 * rebuild the marquee each time the item view returns to a window. Taps on the card and on its
 * next button both go to the presenter's navToLabelDetail. That presenter is assigned by
 * SearchBigCardVH_arch_binding during initPresents, so clicks depend on that having run.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import butterknife.BindView
import com.cyvetec.comic.rest.model.API.search.LabelBean
import com.cyvetec.comic.rest.model.API.search.SearchHotPost
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.MarqueeViewAniBuilder
import com.cyvetec.search.result.mixed.holde.ISearchBigCardVHPresent
import com.cyvetec.search.view.widget.SearchHomePostMarqueeItem

/**
 * @description: 搜索大卡
 *
 */
class SearchBigCardVH(parent: ViewGroup, layoutId: Int) :
    BaseSearchHolder<LabelBean.LabelHitBean>(parent, layoutId), ISearchBigCardVH {
    /**
     * Assigned only by SearchBigCardVH_arch_binding from initPresents; both click listeners read
     * it, so it must be set before any tap.
     */
    lateinit var present: ISearchBigCardVHPresent

    /**
     * The last bound bean, kept so the marquee can be rebuilt on reattach; it is null until the
     * first bindLabel, and until then reattach does nothing.
     */
    private var labelBean: LabelBean.LabelHitBean? = null

    @BindView(R.id.mBtnNext)
    lateinit var mBtnNext: View

    @BindView(R.id.mIvCover)
    lateinit var mIvCover: KKSimpleDraweeView

    @BindView(R.id.mTvTitle)
    lateinit var mTvTitle: KKTextView

    @BindView(R.id.mTvSubtitle)
    lateinit var mTvSubtitle: KKTextView

    @BindView(R.id.mFlPostMarquee)
    lateinit var mFlPostMarquee: FrameLayout

    companion object {
        fun create(parent: ViewGroup): SearchBigCardVH {
            return SearchBigCardVH(parent, R.layout.holder_search_big_card)
        }
    }

    init {
        itemView.setOnClickListener {
            present.navToLabelDetail()
        }
        mBtnNext.setOnClickListener {
            present.navToLabelDetail()
        }
        // 重新 attach 时重建跑马灯
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                labelBean?.let { buildMarquee(it.posts) }
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }

        })
    }

    override fun bindLabel(labelBean: LabelBean.LabelHitBean) {
        this.labelBean = labelBean
        KKImageRequestBuilder.newBuilder()
            .setWidth(ResourcesUtils.dpToPx(44))
            .setUriFromString(labelBean.avatarUrl)
            .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
            .display(mIvCover)
        mTvTitle.text = labelBean.name ?: ""
        mTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        // Both counts go through formatNumberShort before they fill the two placeholders of
        // search_big_card_desc.
        mTvSubtitle.text = ResourcesUtils.getFormattedString(
            R.string.search_big_card_desc, UIUtil.formatNumberShort(labelBean.readCount, false, false),
            UIUtil.formatNumberShort(labelBean.participants, false, false)
        )
        // Called again from the attach listener with the same stored posts.
        buildMarquee(labelBean.posts)
    }

    private fun buildMarquee(list: MutableList<SearchHotPost>?) {
        // Clearing first keeps a rebind or a reattach from leaving the old marquee views under the
        // new one.
        mFlPostMarquee.removeAllViews()
        // A null or empty post list hides the whole marquee area and builds nothing.
        if (list == null || list.isEmpty()) {
            mFlPostMarquee.visibility = View.GONE
            return
        } else {
            mFlPostMarquee.visibility = View.VISIBLE
        }
        // Builds one marquee item per post into mFlPostMarquee, with a duration of 2000, repeat on
        // and noAnimationFirst set.
        MarqueeViewAniBuilder.create(itemView.context)
            .setItemViewHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDurationTime(2000)
            .noAnimationFirst(true)
            .repeat(true)
            .apply {
                list.forEach {
                    addView(createPostItem(it))
                }
            }
            .build(mFlPostMarquee)
    }

    /**
     * Returns null when the item view has no context; otherwise returns a new
     * SearchHomePostMarqueeItem bound to the post.
     */
    private fun createPostItem(post: SearchHotPost): View? {
        itemView.context?.let {
            val item = SearchHomePostMarqueeItem(it)
            item.bindPost(post)
            return item
        } ?: return null
    }

    /**
     * Runs the base setup first, then the binding that creates the presenter and assigns present.
     */
    override fun initPresents() {
        super.initPresents()
        SearchBigCardVH_arch_binding(this)
    }
}
