/*
 * Shows one list item with a title, a two-column grid of hot search words and a refresh button.
 * Refresh taps go to the presenter, then the holder spins the refresh icon and records a click.
 * The presenter later pushes data back through bindHotWordModule. The presenter is attached by the
 * arch binding during initBinding, so until then present is null and a refresh tap only animates
 * and tracks.
 */
package com.cyvetec.search.view.holder

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.search.SearchHotWord
import com.cyvetec.comic.rest.model.API.search.SearchHotWordResponse
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils
import com.cyvetec.library.search.R
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.librarysearch.ISearchService
import com.cyvetec.search.refactor.presenter.ISearchHotWordModuleVHPresent
import com.cyvetec.search.view.adapter.SearchHomeHotWordAdapter

class SearchHotWordModuleVH(
    parent: ViewGroup,
    layoutId: Int
) : BaseArchViewHolder<SearchHotWordResponse>(parent, layoutId), ISearchHotWordModuleVH {
    companion object {
        /**
         * Always inflates the hot-word module layout, so callers only supply the parent.
         */
        fun create(parent: ViewGroup): SearchHotWordModuleVH {
            return SearchHotWordModuleVH(parent, R.layout.listitem_search_hot_word_module)
        }
    }

    /**
     * Set by SearchHotWordModuleVH_arch_binding. It is nullable, so the click listener tolerates
     * it being unset.
     */
    var present: ISearchHotWordModuleVHPresent? = null

    /**
     * These views must already be bound when the init block runs, because init dereferences them
     * and an unbound lateinit throws UninitializedPropertyAccessException.
     */
    @BindView(5729)
    lateinit var mTvTitle: KKTextView
    @BindView(4499)
    lateinit var mBtnRefresh: View
    @BindView(4921)
    lateinit var mIvRefresh: View
    @BindView(5324)
    lateinit var mRvHotWord: RecyclerView
    /**
     * One adapter per holder, reused across binds; each setItems call replaces what it shows.
     */
    private val adapter = SearchHomeHotWordAdapter()

    init {
        // The presenter request is made first, but the animation and the tracking run straight
        // away, whatever the request returns.
        mBtnRefresh.setOnClickListener {
            present?.refreshHotWordModule()
            animateRefreshIcon()
            showRefreshTip()
        }
        mRvHotWord.setHasFixedSize(true)
        RecyclerViewUtils.disableItemAnimations(mRvHotWord)
        // Two columns, so six hot words fill three rows.
        mRvHotWord.layoutManager = GridLayoutManager(itemView.context, 2)
        mRvHotWord.adapter = adapter
        mTvTitle.paint.isFakeBoldText = true
    }

    override fun bindHotWordModule(data: SearchHotWordResponse) {
        mTvTitle.text = data.title
        // The title is applied at once, and the items on a later message-loop pass. A null list
        // leaves the previously shown items in place.
        mRvHotWord.post {
            data.list?.let {
                adapter.setItems(buildViewItems(it))
            }
        }
    }

    /**
     * Every word is wrapped with view type 0, so the adapter renders all entries with one item
     * layout.
     */
    private fun buildViewItems(list: List<SearchHotWord>): List<ViewItemData<out Any>> {
        return list.map {
            ViewItemData(0, it)
        }
    }

    private fun animateRefreshIcon() {
        // Rotates from 0 to 720 degrees, which is two full turns in 500 ms. Each tap starts a new
        // animator from 0.
        val oa = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 0f, 360f * 2f)
        oa.duration = 500
        oa.start()
    }

    private fun showRefreshTip() {
        // The resource string becomes the label of the tracked click, which is sent through the
        // ISearchService that ARouter looks up.
        val tip = ResourcesUtils.getString(R.string.track_search_hot_word_refresh)
        ARouter.getInstance().navigation(ISearchService::class.java)
            .trackClick(mBtnRefresh, tip)
    }

    // Attaches the generated presenter binding to this holder.
    override fun initBinding() {
        super.initBinding()
        SearchHotWordModuleVH_arch_binding(this)
    }
}
