/*
 * Lists a category's topics in a three-column grid and turns each server page into adapter items.
 * initRecyclerView builds the adapter and wires its filter and page-request callbacks to
 * requestData. onCategoryLoaded stores the returned since cursor, then replaces the items for
 * offset 0 or appends them for later pages. rankOffset numbers topics consecutively across pages
 * and restarts at every first page. initRefreshLayout here only casts the shared adapter field to
 * the grid adapter, returning null when none exists.
 */
package com.cyvetec.comic.category.view.fragment;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.category.CategoryUtils;
import com.cyvetec.comic.category.listenter.FilterFavouriteChangeCallback;
import com.cyvetec.comic.category.listenter.ICategoryAdapterController;
import com.cyvetec.comic.category.view.adapter.TopicCategoryGridAdapter;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.ui.listener.ListRefreshListener;
import com.cyvetec.comic.util.BuildConfigServiceUtil;
import com.cyvetec.library.arch.rv.ViewItemData;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.FragmentUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.search.view.fragment.GridSpaceItemDecoration;

import java.util.Collection;
import java.util.List;

public class FindCategoryFragmentImpl extends FindCategoryFragment {

    /**
     * 当前加载的rank位置偏移
     */
    private int rankOffset = 0;

    /**
     * Feeds page data to the adapter: the host's track title and selected index (an empty string
     * and 0 without a host), the fragment title as page id, and categoryId as the gender type.
     */
    private ICategoryAdapterController adapterController = new ICategoryAdapterController() {

        @Override
        public Activity getActivity() {
            return FindCategoryFragmentImpl.this.getActivity();
        }

        @Override
        public String getPageTitle() {
            return container == null ? "" : container.getFindTrack();
        }

        @Override
        public String getPageId() {
            return title;
        }

        @Override
        public int getGenderType() {
            return categoryId;
        }

        @Override
        public int getCategoryType() {
            return container == null ? 0 : container.getSelectedIndex();
        }
    };

    @Override
    public Object getAdapter() {
        return initRefreshLayout();
    }

    public TopicCategoryGridAdapter initRefreshLayout() {
        return (TopicCategoryGridAdapter) adapter;
    }

    @Override
    public void initRecyclerView() {
        // A new adapter is made on every call, replacing any earlier one.
        adapter = new TopicCategoryGridAdapter(adapterController);
        //滑动AppBarLayout
        if (null != container && container.getScrollListener() != null) {
            mRecommendView.addOnScrollListener(container.getScrollListener());
        }
        TopicCategoryGridAdapter gridAdapter = initRefreshLayout();
        if (gridAdapter == null) return;
        // Toggling the favourite filter reloads the first page with the new selection passed
        // directly, then records the choice.
        gridAdapter.setFilterChangeCallback(new FilterFavouriteChangeCallback() {
            @Override
            public void onFilterChanged(boolean selected) {
                requestData(0, true, true, selected);
                CategoryUtils.trackCategorySelect(UIUtil.getString(R.string.category_has_fav));
            }
        });
        // Page requests are dropped while one is in flight; requestData returns false when since
        // is -1, so the flag stays off on the last page.
        gridAdapter.setRefreshListener(new ListRefreshListener() {
            @Override
            public void onListRefresh(int currentPage) {
                if (isLoading) {
                    return;
                }
                isLoading = requestData(since, false, true, isFilterFavourite());
            }
        });
        trackContext.addData("actPage", title);
        RecyclerViewUtils.disableItemAnimations(mRecommendView);
        layoutManager = new GridLayoutManager(getContext(), 3);
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 102 take one of the three columns and all others take a full
                // row; for example, three 102 items share a row while the 101 filter item spans it
                // alone.
                return initRefreshLayout() != null && initRefreshLayout().getItemViewType(position) == 102 ? 1 : 3;
            }
        });
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The gap between cells is 8dp when the build-config flag is on and 4dp otherwise.
        int spanSpace = BuildConfigServiceUtil.isBuildConfigEnabled() ? UIUtil.getDimensionPixelSize(R.dimen.dimens_8dp) : UIUtil.getDimensionPixelSize(R.dimen.dimens_4dp);
        GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(3, spanSpace, 0, true, false);
        mRecommendView.addItemDecoration(decoration);
        int padding = UIUtil.getDimensionPixelSize(R.dimen.dimens_4dp);
        UIUtil.setPadding(mRecommendView, padding);
        mRecommendView.setLayoutManager(layoutManager);
        mRecommendView.setAdapter(gridAdapter);
        setupScrollCallbacks();
        // The exposure helper must exist before it is handed to the adapter.
        initExposeHelper();
        gridAdapter.setImpHelper(recyclerViewImpHelper);
    }

    @Override
    public void onCategoryLoaded(SearchCategoryResponse response, long offset, boolean updateCache, String cacheKey) {
        // Any successful load, even an empty one, clears pendingLoad, so later visibility only
        // rebinds.
        pendingLoad = false;
        since = response.getSince();
        clickActionType = response.getClickActionType();
        TopicCategoryGridAdapter gridAdapter = initRefreshLayout();
        if (gridAdapter == null) {
            return;
        }

        //是否无数据
        boolean isEmptyData = CollectionUtils.isEmpty((Collection) response.getTopics());
        // First page: ranks restart at 0 and the items are replaced; the list jumps to the top
        // only when both the new data and the adapter are non-empty.
        if (offset == 0) {
            rankOffset = 0;
            showTopics(response.getTopics(), container.getSelectedIndex(), response.getRankType());
            if (!isEmptyData && !RecyclerViewUtils.isEmpty(gridAdapter) && mRecommendView != null) {
                mRecommendView.scrollToPosition(0);
            }
        } else {
            if (!isEmptyData) {
                // Ranks are assigned at once so they continue from the previous page, while the
                // items are appended in a posted task.
                assignRankNumbers(response.getTopics());
                mRecommendView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gridAdapter == null) return;
                        List<ViewItemData> viewItemDataList = CategoryUtils.toViewItems(response.getTopics());
                        gridAdapter.addItems(viewItemDataList, true);
                    }
                });
            }
        }

        // The success state is shown only when items exist; otherwise the state set earlier by
        // showEmptyState stands.
        if (!isDataEmpty()) {
            showSuccessState2();
        }
    }

    public void showTopics(List<Topic> topics, int selectedIndex, int rankType) {
        if (FragmentUtils.isFragmentUnavailable(this)) return;
        assignRankNumbers(topics);
        List<ViewItemData> viewItemDataList = CategoryUtils.toViewItems(topics);
        //增加屏蔽分类项
        if (!BuildConfigServiceUtil.isBuildConfigEnabled()) {
            // Without the build-config flag, a type 101 filter item is placed first; an empty page
            // also gets a type 103 item appended.
            ViewItemData filterItem = new ViewItemData(101, "");
            viewItemDataList.add(0, filterItem);
        }

        //无数据时追加空数据项
        if (CollectionUtils.isEmpty((Collection) topics)) {
            ViewItemData noDataItem = new ViewItemData(103, "");
            viewItemDataList.add(noDataItem);
        }

        initRefreshLayout().setItems(viewItemDataList);
        initRefreshLayout().notifyDataSetChanged();
    }

    private void assignRankNumbers(List<Topic> topics) {
        // Example: a first page of 30 topics gets ranks 0 to 29 and leaves rankOffset at 30, so
        // the next page starts at 30; a null list changes nothing.
        if (topics != null) {
            for (int i = 0; i < topics.size(); i ++, rankOffset++) {
                topics.get(i).setRankNum(rankOffset);
            }
        }
    }

    @Override
    public boolean isDataEmpty() {
        return RecyclerViewUtils.isEmpty(adapter);
    }

    @Override
    public boolean isLoadingMore() {
        return isLoading;
    }

    /**
     * A since of -1 from the server marks the last page; requestData refuses to load past it.
     */
    @Override
    public boolean hasMore() {
        return since != -1;
    }

    @Override
    public void clearData() {
        if (initRefreshLayout() != null) {
            initRefreshLayout().clearItems();
        }
    }

    @Override
    public boolean isFilterFavourite() {
        // Reads the favourite selection from the adapter; false when no adapter exists.
        if (initRefreshLayout() == null) {
            return false;
        }
        return initRefreshLayout().isSelected();
    }
}
