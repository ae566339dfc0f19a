package com.cyvetec.search.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import butterknife.BindView
import com.cyvetec.comic.rest.model.API.search.SearchHotLabel
import com.cyvetec.comic.rest.model.API.search.SearchHotPost
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.MarqueeViewAniBuilder
import com.cyvetec.search.refactor.presenter.SearchHomeLabelVHPresent
import com.cyvetec.search.view.widget.SearchHomePostMarqueeItem

/**
 * 搜索首页标签模块的一行标签：图标、标题、副标题和帖子轮播
 */
class SearchHomeLabelVH(parent: ViewGroup, layoutId: Int) : BaseArchViewHolder<SearchHotLabel>(parent, layoutId),
    ISearchHomeLabelVH {

    companion object {
        fun create(parent: ViewGroup): SearchHomeLabelVH {
            return SearchHomeLabelVH(parent, R.layout.listitem_search_home_label)
        }
    }

    /**
     * Assigned in init; until then, clicks on the row do nothing.
     */
    private var present: SearchHomeLabelVHPresent? = null
    private var posts: List<SearchHotPost>? = null

    @BindView(R2.id.iv_icon)
    lateinit var mIvIcon: KKSimpleDraweeView

    @BindView(R2.id.tv_title)
    lateinit var mTvTitle: KKTextView

    @BindView(R2.id.tv_subtitle)
    lateinit var mTvSubtitle: KKTextView

    @BindView(R2.id.post_marquee_widget)
    lateinit var mPostMarqueeWidget: FrameLayout

    init {
        // A tap anywhere on the row asks the present to refresh the labels.
        itemView.setOnClickListener { present?.refreshLabels() }
    }

    override fun bindLabel(label: SearchHotLabel) {
        // A null image URL becomes an empty string. The icon is requested at 40dp square.
        KKImageRequestBuilder.createForType(false).setUriFromString(label.imageUrl ?: "")
            .setWidth(ResourcesUtils.dp2px(40f))
            .setHeight(ResourcesUtils.dp2px(40f))
            .display(mIvIcon)
        mTvTitle.text = label.title ?: ""
        mTvSubtitle.text = label.subtitle ?: ""
        posts = label.posts
        // Clears marquee items left from a previous bind of this recycled holder. The marquee
        // itself is built in bindLabelRange.
        mPostMarqueeWidget.removeAllViews()
        mPostMarqueeWidget.visibility = if (posts.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * [start] is the first visible list position, [end] the position of the first label row (-1
     * without label rows). The post marquee runs only in a label row at or below the first visible
     * position.
     */
    override fun bindLabelRange(start: Int, end: Int) {
        // Cleared first, so a row that ends up outside the range shows no stale marquee.
        mPostMarqueeWidget.removeAllViews()
        // Local copy so the non-null smart cast after isNullOrEmpty also holds inside the builder
        // block.
        val posts = posts
        // Example: with start 3 and end 5, a row at position 2 stays empty, while rows at 3 and
        // later run. Any end below 0 stops every row.
        if (end < 0 || adapterPosition < start || posts.isNullOrEmpty()) {
            return
        }
        // One marquee item per post. Items switch every 2000 ms, with no animation for the first,
        // and the loop repeats.
        MarqueeViewAniBuilder.create(itemView.context)
            .setItemViewHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDurationTime(2000)
            .noAnimationFirst(true)
            .repeat(true)
            .apply {
                posts.forEach { post ->
                    addView(SearchHomePostMarqueeItem(itemView.context).also { it.bindPost(post) })
                }
            }
            .build(mPostMarqueeWidget)
    }

    override fun init() {
        super.init()
        // The present is stored before it is registered and given this holder, so the click
        // listener can reach it.
        val present = SearchHomeLabelVHPresent()
        this.present = present
        addPresenter(present)
        present.setHolder(this)
        present.init()
    }
}
