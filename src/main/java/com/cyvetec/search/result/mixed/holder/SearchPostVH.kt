/*
 * Shows the post section of mixed search results. A tab strip with sort and filter controls sits
 * above a two-column staggered post list, and an empty-state view takes the list's place when it
 * has no items. The presenter is attached in init() through SearchPostVH_arch_binding. It pushes
 * tab titles, the selected tab and post items into this holder. Tab, sort and filter events go
 * back to the presenter, and each of them marks the posts as loading. onBind rebuilds the adapter
 * and the list setup every time the row is bound.
 */
package com.cyvetec.search.result.mixed.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.PostBeanX
import com.cyvetec.comic.ui.view.SpeedyStaggeredGridLayoutManager
import com.cyvetec.community.ui.autoplay.AutoPlayRecyclerViewManager
import com.cyvetec.community.ui.view.GradientItemDecoration
import com.cyvetec.community.utils.CMConstant
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.callback.OnResultCallback
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.client.pageswitcher.KKLoadViewContainer
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.search.data.PostTabSelectedModel
import com.cyvetec.search.refactor.tacker.SearchTracker
import com.cyvetec.search.result.mixed.SearchResultMixedFragment
import com.cyvetec.search.view.widget.ChildRecyclerView
import com.cyvetec.search.view.widget.PostTabLayout
import com.cyvetec.search.view.widget.PostTabLayout_a
import com.cyvetec.search.view.widget.SearchPostFilterView

/**
 * 搜索 - 中控 - 帖子
 */
public class SearchPostVH(
    parent: ViewGroup,
    layoutRes: Int,
) : BaseSearchHolder<PostBeanX>(parent, layoutRes), ISearchPostVH {

    /**
     * Set by SearchPostVH_arch_binding during init(). The listeners below read it only when they
     * fire, so it must be set before any tab or filter event arrives.
     */
    public lateinit var present: ISearchPostVHPresent

    private lateinit var mSearchResultPostAdapter: SearchResultPostAdapter

    @BindView(R2.id.tab_post)
    lateinit var mLayoutPostTab: PostTabLayout

    @BindView(R2.id.tab_post_a)
    lateinit var mLayoutPostTabA: PostTabLayout_a

    @BindView(R2.id.rv_post)
    lateinit var mRvPost: ChildRecyclerView

    @BindView(R2.id.kkload)
    lateinit var kkload: KKLoadViewContainer

    private var impHelper: RecyclerViewImpHelper? = null

    init {
        // Shared by both tab strips. It marks posts as loading and records a result click with the
        // current keyword, the subtitle and the fixed label.
        val tabSelectListener = {
            present.setPostLoading(true)
            SearchTracker.trackResultClick(present.getPostKeyword(), present.getPostSubtitle(), "帖子tab")
        }
        mLayoutPostTab.setTabSelectedListener(object : OnResultCallback<PostTabSelectedModel> {
            override fun onResult(model: PostTabSelectedModel?) {
                tabSelectListener.invoke()
            }
        })
        mLayoutPostTab.setFilterClickListener(object : OnResultCallback<PostTabSelectedModel> {
            override fun onResult(model: PostTabSelectedModel?) {
                present.setPostLoading(true)
            }
        })
        mLayoutPostTabA.setTabSelectedListener(object : OnResultCallback<Int> {
            override fun onResult(model: Int?) {
                tabSelectListener.invoke()
            }
        })
        mLayoutPostTabA.setOnFilterChangeListener(object :
            SearchPostFilterView.OnFilterChangeListener {
            override fun onSortChanged(sort: CMConstant.SearchPostFilter) {
                present.setPostLoading(true)
            }

            // The presenter gets the new filter type first, then the loading flag.
            override fun onFilterTypeChanged(filterType: Int) {
                present.onPostClick(filterType)
                present.setPostLoading(true)
            }
        })
    }

    override fun onBind() {
        super.onBind()
        // Only the PostTabLayout_a strip is shown. The other strip keeps its listeners but stays
        // hidden.
        mLayoutPostTab.visibility = View.GONE
        mLayoutPostTabA.visibility = View.VISIBLE
        // A fresh adapter on every bind drops any items from an earlier bind. Items return only
        // through bindPostItems.
        mSearchResultPostAdapter = SearchResultPostAdapter()
        (getArchView() as? SearchResultMixedFragment)?.let {
            AutoPlayRecyclerViewManager.attachToFragment(mRvPost, it)
        }
        RecyclerViewUtils.disableItemAnimations(mRvPost)
        mRvPost.setHasFixedSize(true)
        // Two columns, laid out vertically.
        mRvPost.layoutManager =
            SpeedyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvPost.adapter = mSearchResultPostAdapter
        mRvPost.addItemDecoration(
            GradientItemDecoration(
                Color.WHITE,
                ResourcesUtils.getColor(R.color.color_F4F5F6),
                ResourcesUtils.dp(125f)
            )
        )

        // When the service lookup returns null, the helper stays null and the adapter receives
        // null.
        impHelper = ARouter.getInstance().navigation(ISearchService::class.java)?.createExposureHelper(mRvPost)
        mSearchResultPostAdapter.setExposeHelper(impHelper)
    }

    /**
     * Read from the visible PostTabLayout_a strip, not from mLayoutPostTab.
     */
    override val postTitle: String?
        get() = mLayoutPostTabA.getSelectedTitle()

    override fun bindPostItems(list: List<ViewItemData<*>>, isRefresh: Boolean) {
        // The keyword is set before the items change, so rows built by this update see the current
        // keyword.
        mSearchResultPostAdapter.setKeyword(present.getPostKeyword())
        // A refresh replaces every item with list, while a later page appends list to the existing
        // items.
        if (isRefresh) {
            mSearchResultPostAdapter.clearItems()
            mSearchResultPostAdapter.setItems(list)
        } else {
            mSearchResultPostAdapter.appendItems(list)
        }
        // Checked after the update. For example, a refresh with an empty list shows the empty
        // state, while appending an empty page to ten items keeps the list visible.
        if (RecyclerViewUtils.isEmpty(mSearchResultPostAdapter)) {
            mRvPost.visibility = View.GONE
            kkload.visibility = View.VISIBLE
            val config = KKVResultConfig.Builder()
                .setStyle(KKVResultState.stateContentComic)
                .setSubTitle("呜呜，再怎么找也找不到啦...T_T")
                .build()
            // Shows the result state with the comic-content style and a fixed subtitle, using an
            // empty callback.
            kkload.show(
                KKVResultState::class.java,
                true, config
            ) {}
        } else {
            kkload.visibility = View.GONE
            mRvPost.visibility = View.VISIBLE
        }
    }

    override fun bindPostTags(list: List<String>) {
        mLayoutPostTabA.setTabs(list)
    }

    /**
     * Moves only the tab strip's selection, and the post list is not scrolled here.
     */
    override fun scrollToPost(position: Int) {
        mLayoutPostTabA.setSelectedPosition(position)
    }

    public fun getRvPost(): ChildRecyclerView {
        return mRvPost
    }

    override fun init() {
        super.init()
        // The binding object is used only for the wiring its constructor performs, so it is not
        // stored.
        SearchPostVH_arch_binding(this)
    }

    public companion object {
        /**
         * Inflates the post section layout under parent.
         */
        fun create(parent: ViewGroup): SearchPostVH {
            return SearchPostVH(
                parent,
                R.layout.holder_search_post
            )
        }
    }

}
