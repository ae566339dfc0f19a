/*
 * Shows one search result topic as a fixed-width grid cell with a cover, favourite count, title
 * and up to two categories. The cell size is computed once per process from the screen width and
 * applied in the constructor. bindTopic is called by the presenter: it fills the views, then
 * reports the topic and passes it to ISearchService. Tapping the cell calls present.load, which is
 * skipped while no presenter is attached.
 */
package com.cyvetec.search.view.holder

import android.view.ViewGroup
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchTopicBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.result.mixed.holder.BaseSearchHolder
import com.cyvetec.search.utils.SearchTrackUtil

/**
 * 搜索页-漫画指向
 */
class SearchTopicVH(
    parent: ViewGroup,
    layoutRes: Int
) : BaseSearchHolder<SearchTopicBean>(parent, layoutRes), ISearchTopicVH {

    /**
     * Assigned by SearchTopicVH_arch_binding during init(), and null until then.
     */
    var present: ISearchTopicVHPresent? = null

    @BindView(R2.id.mCover)
    lateinit var mCover: KKSimpleDraweeView

    @BindView(R2.id.mTvFavCount)
    lateinit var mTvFavCount: KKTextView

    @BindView(R2.id.mTvTitle)
    lateinit var mTvTitle: KKTextView

    @BindView(R2.id.mTvSubtitle)
    lateinit var mTvSubtitle: KKTextView

    companion object {
        /**
         * Computed in the companion init, which runs once when the class is first used. Later
         * changes in display width are not picked up.
         */
        private var itemWidth: Int = 0
        private var itemHeight: Int = 0

        init {
            val ctx = Global.getContext()
            // Three columns across the screen width minus 42dp. For example, 1080px at density 3
            // gives (1080 - 126) / 3 = 318, and then height 318 * 1.3423424 = 426.86, truncated to
            // 426.
            itemWidth = (ctx.resources.displayMetrics.widthPixels - ResourcesUtils.dp2px(42f)) / 3
            itemHeight = (itemWidth * 1.3423424f).toInt()
        }

        fun create(parent: ViewGroup): SearchTopicVH {
            return SearchTopicVH(
                    parent,
                    R.layout.listitem_search_topic
            )
        }
    }

    init {
        // The width applies to the whole cell, while the height applies only to the cover.
        UIUtil.setViewWidth(itemView, itemWidth)
        UIUtil.setViewHeight(mCover, itemHeight)

        itemView.setOnClickListener {
            // Because of the safe call, taps before the presenter is attached do nothing.
            present?.load()
        }
    }

    override fun bindTopic(topic: SearchTopicBean) {
        KKImageRequestBuilder.create(false)
                .setUriFromString(topic.imageUrl ?: "")
                .setPlaceholderResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setErrorResId(R.drawable.ic_common_placeholder_f5f5f5)
                .setPlaceholderScaleType(KKScaleType.CENTER)
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setWidthOption(ImageWidth.FULL_SCREEN)
                .display(mCover)
        // The count is formatted by UIUtil.formatNumberWithSpace and inserted into the s_fav
        // string resource.
        mTvFavCount.text = ResourcesUtils.getFormattedString(R.string.s_fav, UIUtil.formatNumberWithSpace(topic.favouriteCount, false))
        mTvTitle.text = topic.title
        mTvSubtitle.text = joinCategories(topic.category)
        // Runs on every bind, after the views are filled.
        trackAndNavigate(topic)
    }

    private fun joinCategories(categories: List<String>?): String {
        // A null or empty category list gives an empty subtitle.
        if (categories.isNullOrEmpty()) {
            return ""
        }
        // Joins at most the first two categories with spaces, then trims the trailing one. For
        // example, ["A","B","C"] gives "A B".
        return categories.take(2).fold(StringBuilder()) { acc, s ->
            acc.append(s).append(" ")
            acc
        }.toString().trim()
    }

    /**
     * 统计和调起搜索
     */
    private fun trackAndNavigate(
        bean: SearchTopicBean
    ) {
        // Passes adapterPosition at bind time as the in-item position.
        SearchTrackUtil.reportContentClick(
            itemView,
            bean,
            inItemPos = adapterPosition
        )
        // ISearchService is looked up separately for each call. fillTopicContent receives the
        // topic's actionType and title before unbindSearchView runs on the same itemView.
        ARouter.getInstance().navigation(ISearchService::class.java)
            .fillTopicContent(
                itemView,
                bean.actionType,
                bean.title
            )
        ARouter.getInstance().navigation(ISearchService::class.java)
            .unbindSearchView(itemView)
    }

    override fun init() {
        super.init()
        // Runs after the base init and attaches the presenter that clicks depend on.
        SearchTopicVH_arch_binding(this)
    }
}
