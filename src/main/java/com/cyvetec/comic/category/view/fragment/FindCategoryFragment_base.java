/*
 * Drives one paged topic list inside a category container: showLoading creates the
 * TopicCategoryListAdapter, attaches it with a linear layout manager to mRecommendView, and wires
 * load-more and exposure tracking. Each response enters through onCategoryLoaded, which stores the
 * `since` cursor and either replaces the list (first page) or appends to it (later pages). The
 * adapter load-more callback then requests the next page from that cursor. Every adapter call goes
 * through initRefreshLayout, so showLoading has to run before the adapter is used.
 */
package com.cyvetec.comic.category.view.fragment;

import com.cyvetec.comic.category.view.adapter.TopicCategoryListAdapter;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.view.ExtraLinearLayoutManager;
import com.cyvetec.library.businessbase.util.FragmentUtils;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;

import java.util.List;

public class FindCategoryFragment_base extends FindCategoryFragment {

    @Override
    public Object getAdapter() {
        return initRefreshLayout();
    }

    @Override
    public void showLoading() {
        // The load-more callback requests from the `since` cursor that onCategoryLoaded stored
        // from the previous response, so pages continue where the last one ended.
        adapter = new TopicCategoryListAdapter(getActivity(), new TopicCategoryListAdapter.CategoryAdapterListener() {
            @Override
            public void onLoadMore() {
                requestData(since, false, false, false);
            }
        });

        // Only the trigger page and the container's scroll listener depend on this null check; the
        // sort type further down reads container without one.
        if (container != null) {
            initRefreshLayout().setTriggerPage(container.getFindTrack());
            if (container.getScrollListener() != null) {
                mRecommendView.addOnScrollListener(container.getScrollListener());
            }
        }
        initRefreshLayout().setSourceModule(title);
        trackContext.addData("actPage", title);
        initRefreshLayout().setSortType(container.getSelectedIndex());
        initRefreshLayout().setSourceTag(clickActionType);

        RecyclerViewUtils.disableItemAnimations(mRecommendView);
        mRecommendView.setHasFixedSize(true);
        // On each change of the visible range the adapter decides whether to load more; horizontal
        // scrolling is refused so the list only moves vertically inside the pager.
        layoutManager = new ExtraLinearLayoutManager(getContext(), mRecommendView){
            @Override
            public void onPositionVisible(int firstPosition, int lastPosition) {
                initRefreshLayout().loadMoreIfNeeded(firstPosition, lastPosition);
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecommendView.setLayoutManager(layoutManager);
        // initRefreshLayout returns the adapter created at the top of this method, so the recycler
        // view gets the same instance that received the tracking settings above.
        mRecommendView.setAdapter(initRefreshLayout());
        setupScrollCallbacks();
        initExposeHelper();

        initRefreshLayout().setImpHelper(recyclerViewImpHelper);
    }

    @Override
    public void onCategoryLoaded(SearchCategoryResponse response, long requestSince, boolean hasMore, String source) {
        // Clears the pending flag and stores the new cursor before any UI work, so the next
        // onLoadMore continues from this response.
        pendingLoad = false;
        since = response.getSince();
        initRefreshLayout().setSourceTag(response.getClickActionType());
        // A request cursor of 0 marks the first page, which replaces the list or shows the empty
        // state. Any other cursor, e.g. 20, appends the topics, and a null topic list appends
        // nothing.
        if (requestSince == 0) {
            if (response.getTopics() == null || response.getTopics().size() == 0) {
                initRefreshLayout().showEmptyState();
            } else {
                showTopics(response.getTopics(), container.getSelectedIndex(), response.getRankType());
                // After a full refresh the list is scrolled back to position 0 so the new first
                // page starts at the top.
                if (!RecyclerViewUtils.isEmpty(initRefreshLayout())&&mRecommendView!=null) {
                    mRecommendView.scrollToPosition(0);
                }
            }

        } else {
            initRefreshLayout().setShowCategory(isFirstTab());
            if (response.getTopics() != null) {
                initRefreshLayout().appendTopics(response.getTopics(), false);
            }
        }
        if (!initRefreshLayout().isTopicsEmpty()) {
            showSuccessState2();
        }
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * Returns without touching the adapter once the fragment is unavailable, because late
     * responses can arrive after it is detached.
     */
    public void showTopics(List<Topic> topics, int categoryOrder, int rankType) {
        if (FragmentUtils.isFragmentUnavailable(this)) {
            return;
        }
        initRefreshLayout().setShowCategory(isFirstTab());
        initRefreshLayout().refreshTopics(topics, categoryOrder);
        initRefreshLayout().setHotSortType(rankType);
        if (!initRefreshLayout().isTopicsEmpty()) {
            showSuccessState2();
        }
    }

    /**
     * Returns the inherited adapter field cast to TopicCategoryListAdapter; before showLoading
     * assigns it, the field's current value is returned as is.
     */
    public TopicCategoryListAdapter initRefreshLayout(){
        return (TopicCategoryListAdapter) adapter;
    }

    /**
     * 当前是否分类数量为空
     */
    @Override
    public boolean isLoadingMore() {
        // A missing adapter is reported as true, the same answer as an adapter with no topics.
        if (initRefreshLayout() == null) {
            return true;
        }
        return initRefreshLayout().isTopicsEmpty();
    }

    @Override
    public void hideLoading() {
        if (initRefreshLayout() != null) {
            initRefreshLayout().clearTopics();
        }
    }
}
