/*
 * Shows one recommended topic card when a search has no results, and passes user actions on to a
 * presenter. During init, a binding class creates that presenter. The presenter then calls
 * bindNoResultTopic with the card and the keyword. That call fills in the name, cover, background
 * colour and category chips, then starts refreshReadView. refreshReadView reads the topic's
 * history on a pool thread and sets the read button label back on the main thread. Clicks on the
 * card body and on the read button go to the presenter, while category chips start a new search
 * directly.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindView

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.history.db.HistoryCache
import com.cyvetec.comic.rest.model.API.search.ResultTopicStyleCard
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.community.rxjava.runOnMainThread
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.view.BorderView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.utils.SearchTrackUtil
import com.cyvetec.search.view.holder.TopicCategoryViewFactory
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 描述: 搜索无结果时的专题推荐
 */
class SearchNoResultTopicVH(parent: ViewGroup, layoutId: Int) :
    BaseSearchHolder<ResultTopicStyleCard>(parent, layoutId), View.OnClickListener, ISearchNoResultTopicVH {

    companion object {
        /**
         * Builds the holder with its fixed item layout, so callers only supply the parent.
         */
        fun create(parent: ViewGroup): SearchNoResultTopicVH {
            return SearchNoResultTopicVH(parent, R.layout.listitem_search_no_result_topic)
        }
    }

    @BindView(R2.id.contentLayout)
    lateinit var mContentLayout: ConstraintLayout

    @BindView(R2.id.topic_cover)
    lateinit var mTopicCover: KKSimpleDraweeView

    @BindView(R2.id.topic_name)
    lateinit var mTopicName: TextView

    @BindView(R2.id.topic_update_desc)
    lateinit var mTopicUpdateDesc: TextView

    @BindView(R2.id.topic_update_desc_bg)
    lateinit var mTopicUpdateDescBg: KKSimpleDraweeView

    //话题类目
    @BindView(R2.id.category_layout)
    lateinit var mCategoryLayout: LinearLayout

    @BindView(R2.id.viewTopicCover)
    lateinit var mViewTopicCover: View

    //继续阅读按钮
    @BindView(R2.id.borderview_read)
    lateinit var mLayoutRead: BorderView

    private var searchKey: String? = null

    private var card: ResultTopicStyleCard? = null

    /**
     * Assigned by SearchNoResultTopicVH_arch_binding inside init; because it is lateinit, reading
     * it before init has run throws.
     */
    lateinit var present: ISearchNoResultTopicVHPresent

    override fun bindNoResultTopic(topic: ResultTopicStyleCard?, searchKey: String) {
        this.searchKey = searchKey
        this.card = topic
        //没有内容，没数据就隐藏
        if (topic == null) {
            // GONE rather than INVISIBLE, so the empty item takes no space; the early return also
            // skips listeners, image loading and tracking for a null card.
            itemView.visibility = View.GONE
            return
        } else {
            // Needed because holders are recycled: an item hidden for a null card must be shown
            // again when a later bind carries one.
            itemView.visibility = View.VISIBLE
        }

        mContentLayout.setOnClickListener(this)
        mLayoutRead.setOnClickListener(this)

        // Both update-description views are hidden on every bind, and nothing in this holder shows
        // them again.
        mTopicUpdateDescBg.visibility = View.GONE
        mTopicUpdateDesc.visibility = View.GONE
        mTopicName.text = topic.topicName

        // Color.WHITE is passed as the fallback for the card's backgroundColor string.
        mViewTopicCover.setBackgroundColor(
            UIUtil.parseColorOrDefault(topic.backgroundColor, Color.WHITE)
        )
        // Loads the cover at full-screen width, with the same placeholder drawable for both
        // loading and error.
        KKImageRequestBuilder.create(false)
            .setUriFromString(topic.topicCoverImageUrl)
            .setWidthOption(ImageWidth.FULL_SCREEN)
            .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
            .setPlaceholderResId(R.drawable.ic_search_result_cover_placeholder)
            .setErrorResId(R.drawable.ic_search_result_cover_placeholder)
            .display(mTopicCover)


        generateCategory(topic.categorys)

        // The label is set asynchronously, so until the pool task finishes the button keeps
        // whatever text an earlier bind left on it.
        refreshReadView(topic)

        // 曝光埋点
        SearchTrackUtil.reportContentClick(mContentLayout, topic, topic.topicId.toString(), "专题")
        ARouter.getInstance().navigation(ISearchService::class.java).unbindSearchView(mContentLayout)
    }

    //刷新 继续阅读
    private fun refreshReadView(topic: ResultTopicStyleCard?) {
        ThreadPoolUtils.execute(
            Runnable {
                // Runs on a pool thread; a null topic looks up id 0.
                val currentHistory = HistoryCache.getCurrentTopicHistory(topic?.id() ?: 0)
                runOnMainThread {
                    val itemName: String
                    // Shows "continue" only when history exists and both topicId and
                    // continueReadComicId are positive; for example, a history row with
                    // continueReadComicId 0 gets the plain read label, matching the branch the
                    // presenter takes on click.
                    if (currentHistory != null && currentHistory!!.topicId > 0 && currentHistory!!.continueReadComicId > 0) {
                        mLayoutRead.text = ResourcesUtils.getFormattedString(R.string.topic_detail_continue_read)
                        itemName = ResourcesUtils.getFormattedString(R.string.topic_detail_continue_read)
                    } else {
                        mLayoutRead.text = ResourcesUtils.getFormattedString(R.string.topic_detail_read)
                        itemName = ResourcesUtils.getFormattedString(R.string.topic_detail_read)
                    }
                    //上报元素曝光
                    SearchTrackUtil.reportElement(
                        mLayoutRead, itemName, ResourcesUtils.getFormattedString(R.string.detail_read_btn)
                    )
                }
            })
    }

    //生成分类标签
    private fun generateCategory(data: List<String>) {
        // A recycled holder would otherwise pile up chips from earlier binds.
        mCategoryLayout.removeAllViews()
        val context = itemView.context
        // The factory turns the category strings into TextViews, passing 2 as its extra argument;
        // each view returned then gets the layout and click setup below.
        val textViews = TopicCategoryViewFactory.createCategoryViews(context, data, 2)
        for (textView in textViews) {
            //设置布局参数
            val layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 20.dpToPx())
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            layoutParams.setMargins(UIUtil.dpToPx(6f), 0, 0, 0)
            textView.layoutParams = layoutParams

            // A chip click skips the presenter: it opens tab 4 and then runs a new search for the
            // chip's own text.
            textView.setOnClickListener {
                if (TeenageAspect.isClickAllowed(it)) {
                    return@setOnClickListener
                }
                TrackAspect.onViewClickBefore(it)

                //跳转到搜索结果页
                ARouter.getInstance().navigation(ISearchService::class.java).openTab(4, "标签")
                ARouter.getInstance().navigation(ISearchService::class.java).openSearchResult(
                    itemView.context, textView.text.toString(),
                    "SearchResult", "标签"
                )

                TrackAspect.onViewClickAfter(it)
            }

            mCategoryLayout.addView(textView)
        }

    }


    /**
     * Routes by view id: the read button calls loadNoResultTopic and the card body calls
     * refreshNoResultTopic; any other id does nothing, but still passes through the TrackAspect
     * before and after calls.
     */
    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            //点击 继续阅读
            R.id.borderview_read -> {
                present.loadNoResultTopic()
            }
            R.id.contentLayout -> {
                present.refreshNoResultTopic()
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    override fun init() {
        super.init()
        // Creating the binding makes the presenter and links it both ways, so present is usable
        // once this returns.
        SearchNoResultTopicVH_arch_binding(this)
    }
}
