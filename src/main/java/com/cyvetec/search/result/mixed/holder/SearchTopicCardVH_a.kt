/*
 * Renders one topic result card in a mixed search list: cover, title, up to two categories,
 * favourite count, a one-line blurb, a horizontal author strip and a read button. bindTopicCard,
 * the ISearchTopicCardVH entry point, fills every view from a SearchTopicBean. Clicks on the card
 * and on the button are forwarded to the presenter in present, which bindPresent creates and wires
 * through SearchTopicCardVH_a_arch_binding. The button label comes from the topic's history
 * lookup, and that same label is what the button click later hands back to the presenter.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.comic.rest.model.API.search.SearchTopicBean
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.ui.view.EnableGestureRecyclerView
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.db.UIDaoCallback
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.libraryrecycler.ext.preventParentInterceptHorizontal
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.result.SearchResultUser
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.adapter.SearchAuthorAdapter

class SearchTopicCardVH_a(parent: ViewGroup, layoutId: Int) :
    BaseSearchHolder<SearchTopicBean>(parent, layoutId), ISearchTopicCardVH {

    /**
     * Set by SearchTopicCardVH_a_arch_binding from bindPresent; the click listeners read it only
     * when a click happens, so a click before binding throws UninitializedPropertyAccessException.
     */
    lateinit var present: ISearchTopicCardVHPresent

    @BindView(R.id.rv_author)
    lateinit var mRvAuthor: EnableGestureRecyclerView

    @BindView(R.id.tv_comic_info)
    lateinit var mTvComicInfo: KKTextView

    @BindView(R.id.btn_read)
    lateinit var mBtnRead: BorderView

    @BindView(R.id.tv_category1)
    lateinit var mTvCategory1: KKTextView

    @BindView(R.id.tv_category2)
    lateinit var mTvCategory2: KKTextView

    @BindView(R.id.iv_cover)
    lateinit var mIvCover: KKSimpleDraweeView

    @BindView(R.id.tv_title)
    lateinit var mTvTitle: KKTextView

    @BindView(R.id.tv_favourite_count)
    lateinit var mTvFavouriteCount: KKTextView

    @BindView(R.id.split_category)
    lateinit var mSplitCategory: View

    @BindView(R.id.split_favourite)
    lateinit var mSplitFavourite: View

    /**
     * One adapter per holder, reused across binds; each bind with a non-null authors list replaces
     * its items.
     */
    private val authorAdapter = SearchAuthorAdapter()

    init {
        itemView.setOnClickListener {
            present.navToCommonPage()
        }
        mBtnRead.setOnClickListener {
            // The label set by the history callback in bindTopicCard decides which string the
            // presenter receives, for example the continue-read text when a history record exists.
            val readText = mBtnRead.text
            present.handleButtonClick(readText?.toString() ?: "")
        }
        mRvAuthor.adapter = authorAdapter
        mRvAuthor.layoutManager = LinearLayoutManager(mRvAuthor.context, RecyclerView.HORIZONTAL, false)
        // The author strip's own size does not depend on its items, so adapter changes skip a new
        // layout request on the RecyclerView.
        mRvAuthor.setHasFixedSize(true)
        RecyclerViewUtils.disableItemAnimations(mRvAuthor)
        mRvAuthor.preventParentInterceptHorizontal()
    }

    override fun bindTopicCard(topic: SearchTopicBean) {
        KKImageRequestBuilder.createForType(false)
            .setUriFromString(topic.imageUrl ?: "")
            .setPlaceholderResId(R.drawable.ic_common_placeholder_96)
            .setErrorResId(R.drawable.ic_common_placeholder_96)
            .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
            .setPlaceholderScaleType(KKScaleType.FIT_XY)
            .setAspectRatio(ResourcesUtils.dpToPx(112f).toFloat())
            .display(mIvCover)
        mTvTitle.text = topic.title ?: ""
        updateCategories(topic.category)
        val formatCount = UIUtil.formatNumberWithSpace(topic.favouriteCount)
        mTvFavouriteCount.text = ResourcesUtils.getFormattedString(R.string.find_fav_txt, formatCount)
        // The trimmed value is only used for the emptiness test; the untrimmed oneSentence is
        // displayed. Example: "  " trims to empty, so description is used, and "" if description
        // is null too.
        val oneSentence = topic.oneSentence?.trim()
        val contentDesc = if (oneSentence.isNullOrEmpty()) {
            topic.description
        } else {
            topic.oneSentence
        } ?: ""
        mTvComicInfo.text = contentDesc
        // Deferred until the view's message queue runs; when authors is null the adapter keeps the
        // items it already had.
        mRvAuthor.post {
            topic.authors?.run {
                authorAdapter.setItems(buildItems(this))
            }
        }
        val id = topic.id
        // No history model for this id gives the read label, any model gives the continue-read
        // label, and the same label is reported as the tracked element text.
        HistoryCache.getTopicHistory(id, object : UIDaoCallback<TopicHistoryInfoModel?> {
            override fun onCallback(model: TopicHistoryInfoModel?) {
                if (model == null) {
                    mBtnRead.text = ResourcesUtils.getString(R.string.topic_detail_read)
                    SearchTrackUtil.reportElement(
                        mBtnRead,
                        ResourcesUtils.getString(R.string.topic_detail_read),
                        ResourcesUtils.getString(R.string.detail_read_btn)
                    )
                } else {
                    mBtnRead.text = ResourcesUtils.getString(R.string.topic_detail_continue_read)
                    SearchTrackUtil.reportElement(
                        mBtnRead,
                        ResourcesUtils.getString(R.string.topic_detail_continue_read),
                        ResourcesUtils.getString(R.string.detail_read_btn)
                    )
                }
            }
        })
        // Reports the card with the topic id as a string and a fixed content-type label on every
        // bind.
        SearchTrackUtil.reportContentClick(
            itemView,
            topic,
            topic.id.toString(),
            "专题"
        )
        ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(itemView)
    }

    /**
     * Null or empty hides both category texts and both separators; otherwise the favourite
     * separator shows. Example: ["A"] shows category1 "A" with the category separator and
     * category2 gone, while ["A","B"] shows both with the separator between.
     */
    private fun updateCategories(categories: List<String>?) {
        if (categories.isNullOrEmpty()) {
            mTvCategory1.visibility = View.GONE
            mSplitCategory.visibility = View.GONE
            mTvCategory2.visibility = View.GONE
            mSplitFavourite.visibility = View.GONE
            return
        }
        mSplitFavourite.visibility = View.VISIBLE
        // keep at most the first two categories
        CollectionUtils.removeRange(categories as MutableList<String>, 2, categories.size - 1)
        if (categories.size == 2) {
            mTvCategory1.text = categories[0]
            mTvCategory1.visibility = View.VISIBLE
            mSplitCategory.visibility = View.VISIBLE
            mTvCategory2.text = categories[1]
            mTvCategory2.visibility = View.VISIBLE
        } else {
            mTvCategory1.text = categories[0]
            mTvCategory1.visibility = View.VISIBLE
            mSplitCategory.visibility = View.GONE
            mTvCategory2.visibility = View.GONE
        }
    }

    /**
     * Always starts with a type-0 entry with null data, even for an empty author list; each author
     * follows as a type-1 entry. Example: two authors give three items.
     */
    private fun buildItems(authors: List<SearchResultUser>): List<ViewItemData<*>> {
        val items = mutableListOf<ViewItemData<*>>()
        items.add(ViewItemData<Any?>(0, null))
        if (authors.isEmpty()) {
            return items
        }
        val authorItems = authors.map { ViewItemData<Any>(1, it) }
        items.addAll(authorItems)

        return items
    }

    /**
     * Attaches the presenter after the base setup so present is assigned before any click can
     * reach it.
     */
    override fun bindPresent() {
        super.bindPresent()
        SearchTopicCardVH_a_arch_binding(this)
    }

    companion object {
        fun create(parent: ViewGroup): SearchTopicCardVH_a {
            return SearchTopicCardVH_a(parent, R.layout.listitem_search_topic_card_a)
        }
    }
}
