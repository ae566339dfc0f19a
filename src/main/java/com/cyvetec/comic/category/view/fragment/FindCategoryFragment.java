/*
 * Shows one category tab of the discovery page as a pull-to-refresh list of topics, and leaves the
 * list layout, response handling and paging details to a subclass. A first page is requested in
 * several cases: when the tab becomes visible while pendingLoad is set, on pull-to-refresh, on
 * account sign-in or sign-out, and from refreshIfSelected. requestData builds the query from the
 * container's filters and selected index, then hands each response to onCategoryLoaded. The
 * container is taken from the hosting activity or the parent fragment, and every request reads it.
 * getPresent runs from onDestroyView; it resets paging and drops the adapter, so the next visible
 * state reloads from offset zero.
 */
package com.cyvetec.comic.category.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.business.entrances.OperateEntranceManager;
import com.cyvetec.comic.business.entrances.ShowArea;
import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.comic.business.find.category.NewCategoryManageFragment;
import com.cyvetec.comic.category.CategoryUtils;
import com.cyvetec.comic.category.listenter.ICategoryContainer;
import com.cyvetec.comic.category.listenter.IFindCategoryFragment;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.Converts;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.DropDownDerma;
import com.cyvetec.comic.ui.fragment.MainBaseFragment;
import com.cyvetec.comic.ui.view.DropDownDermaRefreshHeader;
import com.cyvetec.github.observeable.ObservableRecyclerView;
import com.cyvetec.github.observeable.ObservableScrollViewCallbacks;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.businessbase.expose.OnScrollStopListener;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.ui.empty.CommonKKResultConfig;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.viewinterface.PriorityFragment;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.homefind.R2;
import com.cyvetec.library.client.homefind.api.provider.other.IKKHomeFindService;
import com.cyvetec.library.client.homefind.net.KKHomeFindInterface;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;
import com.cyvetec.track.TrackHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Abstract base whose newInstance always builds a FindCategoryFragmentImpl; that subclass
 * overrides getAdapter, onCategoryLoaded and the list set-up.
 */
@KKTrackPage(level = Level.DYNAMIC, note = "发现页具体分类")
public abstract class FindCategoryFragment<Adapter> extends MainBaseFragment implements IFindCategoryFragment<Adapter> {
    /**
     * Category being listed, read from the "param_id" argument; refreshIfSelected compares against
     * it and it is part of every cache key.
     */
    protected int categoryId;
    /**
     * Shared list adapter, created by a subclass in initRecyclerView and set to null by
     * getPresent; a null adapter makes isDataEmpty true and showEmptyState return early after
     * stopping the refresh.
     */
    protected RecyclerView.Adapter adapter;
    protected String title;
    /**
     * Taken first from the arguments, then replaced by the value in each loaded response.
     */
    protected String clickActionType;
    /**
     * Exposure helper; its records are cleared before each user-driven reload, and it is released
     * in onDestroyView.
     */
    protected RecyclerViewImpHelper recyclerViewImpHelper;
    protected LinearLayoutManager layoutManager;

    /**
     * Paging cursor for the next page: reset to 0 on view creation and in getPresent, and replaced
     * by the server value after each load; a value of -1 makes requestData refuse to send.
     */
    protected long since;
    /**
     * Host that supplies filters, the selected index and the scroll listener; requestData reads it
     * without a null check, so it must be set before any request.
     */
    protected ICategoryContainer container;

    /**
     * True while a next-page request is in flight; cleared on success and, through showEmptyState,
     * on failure. The subclass checks it to avoid overlapping page loads.
     */
    protected boolean isLoading;

    @BindView(R2.id.swipe_refresh_layout)
    KKPullToLoadLayout mSwipeRefreshLayout;
    @BindView(R2.id.recyclerView)
    ObservableRecyclerView mRecommendView;

    /**
     * On sign-in or sign-out, drops exposure records and reloads the first page with the refresh
     * animation, keeping the current favourite filter.
     */
    private final KKAccountChangeListener accountChangeListener = action -> {
        if (KKAccountAction.ADD.equals(action) || KKAccountAction.REMOVE.equals(action)) {
            if (recyclerViewImpHelper != null) {
                recyclerViewImpHelper.clearAll();
            }
            requestData(0, true, true, isFilterFavourite());
        }
    };

    /**
     * Set while no page has been loaded for the current view; while it is true, becoming visible
     * triggers a first-page load instead of a plain rebind.
     */
    protected boolean pendingLoad = true;

    /**
     * Bundles the id, title and click action type under the keys that onCreateView reads back.
     */
    public static FindCategoryFragment newInstance(int categoryId, String title, String clickActionType) {
        FindCategoryFragment tab = new FindCategoryFragmentImpl();
        Bundle args = new Bundle();
        args.putInt("param_id", categoryId);
        args.putString("param_title", title);
        args.putString("param_click_action_type", clickActionType);
        tab.setArguments(args);
        return tab;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (LogUtil.enabled) {
            LogUtil.logObjects("FindCategoryFragment", "setUserVisibleHint, userVisible: ", isVisibleToUser, ", isFinishing: ", isFinishing());
        }
        // Nothing is loaded or redrawn once the fragment is finishing.
        if (isFinishing()) {
            return;
        }
        if (isVisibleToUser) {
            //刷新数据
            if (pendingLoad) {
                requestData(0, true, false, isFilterFavourite());
            } else {
                // Already loaded: the rows are only rebound, and only when exposure tracking is
                // not running; no request is sent.
                if (adapter != null && recyclerViewImpHelper != null && !recyclerViewImpHelper.isTrackingEnabled()) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity parent = getActivity();
        // The activity is preferred as host; otherwise parentFragment is cast directly and must
        // implement ICategoryContainer.
        if (parent instanceof ICategoryContainer) {
            container = (ICategoryContainer) parent;
        } else {
            container = (ICategoryContainer) parentFragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the list is built because initRecyclerView and the tracking
        // calls use the title and the id.
        Bundle args = getArguments();
        if (args != null) {
            categoryId = args.getInt("param_id");
            title = args.getString("param_title");
            clickActionType = args.getString("param_click_action_type");
        }

        // Must come before initRefreshLayout and initRecyclerView, which use the refresh layout
        // and list view fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        since = 0;
        // The listener registered here is removed again in onDestroyView, pairing one registration
        // with each created view.
        IKKAccountOperation kkAccountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (kkAccountOperation != null) {
            kkAccountOperation.addAccountChangeListener(accountChangeListener);
        }
        initRefreshLayout();
        initRecyclerView();
        return view;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_search_category;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //如果是当前展示tab，刷新数据
        if (getUserVisibleHint()) {
            // Covers a tab that is already visible at creation, loading its first page without
            // waiting for setUserVisibleHint.
            requestData(0, true, false, isFilterFavourite());
        }
        if (LogUtil.enabled) {
            LogUtil.logObjects("FindCategoryFragment", "onActivityCreated, userVisible: ", getUserVisibleHint());
        }
    }

    private void initRefreshLayout() {
        // The custom header is used only when a drop-down config with a non-empty image URL exists
        // for TOPIC_ATTENTION; otherwise the default header shows the success title.
        // Pull-to-load-more is off in both cases because further pages are requested through the
        // adapter's refresh listener.
        DropDownDerma dermaBean = OperateEntranceManager.getInstance().findDropDownDerma(ShowArea.INSTANCE.findBeanByName("TOPIC_ATTENTION"));
        if (dermaBean == null || TextUtils.isEmpty(dermaBean.getImageUrl())) {
            mSwipeRefreshLayout.enablePullRefreshWithHeader(true)
                    .enablePullLoadMore(false)
                    .setInnerSucceedTitle("成功");
        } else {
            mSwipeRefreshLayout.enablePullRefreshWithHeader(true, DropDownDermaRefreshHeader.Companion.create(getContext(), ShowArea.INSTANCE.findBeanByName("DISCOVERY_CLASSIFY")))
                    .enablePullLoadMore(false);
        }

        // A release clears exposure records and reloads the first page with animation; the lambda
        // returns null to satisfy the callback's return type.
        mSwipeRefreshLayout.onReleaseToRefresh(() -> {
            if (null != container) {
                container.getPresent();
            }
            if (recyclerViewImpHelper != null) {
                recyclerViewImpHelper.clearAll();
            }
            requestData(0, true, true, isFilterFavourite());
            return null;
        }).onMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderReleased(RefreshHeader header, int progress, int max) {
                super.onHeaderReleased(header, progress, max);
                if (isFinishing()) return;
                // Header release pushes state 0 to the shared small-icon manager and the start of
                // the header animation pushes state 1; both are skipped once the fragment is
                // finishing.
                SmallIconManager.getInstance().updateState(0);
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int progress, int max) {
                super.onHeaderStartAnimator(header, progress, max);
                if (isFinishing()) return;
                SmallIconManager.getInstance().updateState(1);
            }
        });

    }

    private void startRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.startRefreshing();
        }
    }

    private void finishRefreshing(boolean success) {
        if (mSwipeRefreshLayout != null) {
            // The success title is set before stopping so that the closing header shows it.
            mSwipeRefreshLayout.setInnerSucceedTitle("刷新成功");
            mSwipeRefreshLayout.stopRefreshing();
        }
    }

    public void onSwitchFinished(boolean visible) {
        if (isFinishing()) return;
        // Pull-to-refresh is enabled only while the tab is visible after a switch.
        mSwipeRefreshLayout.enablePullRefresh(visible);
    }

    /**
     * Returns false without sending anything when the fragment is finishing or when offset is -1,
     * the last-page marker, and returns true once the request is enqueued; callers store that as
     * the loading flag. An offset of 0 means the first page and starts the refresh indicator.
     */
    protected boolean requestData(final long offset, boolean updateCache, final boolean showAnimation, boolean filterFavourite){
        if (isFinishing()) return false;
        if (offset == -1 ) return false;
        final long lastTime = offset;
        final String distrikt = Converts.toFilterJson(container.getFilters());
        int category = DataCategoryManager.getInstance().getCategory();
        // Example: category 5, offset 0 and the favourite filter on give a key built from 5, 0,
        // the filter JSON, the selected index and "filterfavourite_yes". The key is passed through
        // to onCategoryLoaded.
        final String cacheKey = CategoryUtils.buildCacheKey(categoryId, offset,
                distrikt, container.getSelectedIndex(), (filterFavourite ? "filterfavourite_yes" : "filterfavourite_no"));
        if (offset == 0) {
            startRefreshing();
        }

        // Asks for 30 topics starting at offset, sending the favourite filter as 1 or 0; this
        // fragment is passed along with the callback.
        KKHomeFindInterface.Companion.getInst().getCategoryTagTopics(categoryId, offset, 30, category, container.getSelectedIndex(),
                Converts.toFilterJson(container.getFilters()), filterFavourite ? 1 : 0)
                .setCache(true).enqueueWith(new UiCallBack<SearchCategoryResponse>() {
            @Override
            public void onSuccessful(SearchCategoryResponse response) {
                isLoading = false;
                if (isFinishing()) return;
                // For the first page, the refresh indicator is stopped and the page state is set
                // before the data is applied; onCategoryLoaded then switches to the success state
                // once items exist.
                if (lastTime == 0) {
                    showEmptyState();
                }
                // A null response ends with the empty handling and never reaches onCategoryLoaded.
                if (response == null) {
                    showEmptyState();
                    return;
                }
                onCategoryLoaded(response, offset, false, cacheKey);
            }
            @Override
            public void onFailure(NetException exception) {
                // Failure leaves the list untouched and settles the state through showEmptyState,
                // which also clears isLoading.
                if (isFinishing()) return;
                showEmptyState();
            }
        }, FindCategoryFragment.this);

        return true;
    }

    @Override
    public void onDestroyView() {
        // The scroll-stop listener is detached and the helper dropped before the view is torn
        // down, so none of its callbacks reach a destroyed view.
        if (recyclerViewImpHelper != null) {
            recyclerViewImpHelper.setScrollStopListener((OnScrollStopListener)null);
            recyclerViewImpHelper.unregisterListeners();
            recyclerViewImpHelper = null;
        }
        // Resets paging so the next view starts again from the first page.
        getPresent();
        LogUtil.logObjects("FindCategoryFragment", "onDestroyView");
        super.onDestroyView();
        IKKAccountOperation kkAccountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (kkAccountOperation != null) {
            kkAccountOperation.removeAccountChangeListener(accountChangeListener);
        }
    }

    /**
     * Returns the tab to its unloaded state: pendingLoad is set, since goes back to 0, items are
     * cleared, list callbacks are detached, and the layout manager and adapter are dropped.
     * clearData runs before adapter is nulled because it works on the adapter.
     */
    public void getPresent() {
        if (LogUtil.enabled) {
            LogUtil.logObjects("FindCategoryFragment", "onPreDestroyView, title: ", getFindTrack());
        }
        pendingLoad = true;
        since = 0;
        if (getAdapter() != null) {
            clearData();
        }
        if (mRecommendView != null) {
            mRecommendView.setTouchInterceptionViewGroup(null);
            mRecommendView.setScrollViewCallbacks(null);
            mRecommendView.removeAllViews();
            mRecommendView.clearOnScrollListeners();
        }

        layoutManager = null;
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests read container, so it is released only when the fragment itself is destroyed.
        container = null;
    }

    @Override
    public PriorityFragment.Priority getPriority() {
        return PriorityFragment.Priority.LOW;
    }

    public void scrollToPosition(int position) {
        if (mRecommendView != null && !isFinishing()) {
            mRecommendView.smoothScrollToPosition(position);
        }
    }

    public String getFindTrack() {
        return title == null ? "" : title;
    }

    public void refreshIfSelected(int categoryId) {
        if (isFinishing()) return;
        // Reloads only when this tab is visible and its id matches, so other tabs keep their data.
        if (getUserVisibleHint() && this.categoryId == categoryId) {
            requestData(0, true, false, isFilterFavourite());
        }
    }

    protected void setupScrollCallbacks() {
        if (null != parentFragment) {
            // The parent's view supplies the touch interception group: the whole view for
            // NewCategoryManageFragment, and its intercept_container child otherwise. Scroll
            // callbacks are forwarded only when the parent implements
            // ObservableScrollViewCallbacks.
            final ViewGroup parentView = (ViewGroup) parentFragment.getView();
            if (parentView != null) {
                // 设置滚动监听
                if (parentFragment instanceof NewCategoryManageFragment) {
                    mRecommendView.setTouchInterceptionViewGroup(parentView);
                } else {
                    mRecommendView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.intercept_container));
                }
                if (parentFragment instanceof ObservableScrollViewCallbacks) {
                    mRecommendView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
                }

            }
        }
    }

    protected void initExposeHelper() {
        // Needs the list view to be set; the helper watches vertical scrolling, and each scroll
        // stop looks up the home-find service again and notifies it if present.
        recyclerViewImpHelper = new RecyclerViewImpHelper(mRecommendView);
        recyclerViewImpHelper.setOrientation(RecyclerViewImpHelper.Orientation.VERTICAL);
        recyclerViewImpHelper.setScrollCheckEnabled(true);
        recyclerViewImpHelper.setScrollStopListener(new OnScrollStopListener() {
            @Override
            public void onScrollStop() {
                IKKHomeFindService homeFindService = ARouter.getInstance().navigation(IKKHomeFindService.class);
                if (homeFindService != null) {
                    homeFindService.notifyScrollStop();
                }
            }
        });
    }

    protected boolean isFirstTab() {
        // True when the host's category id is 0; false when there is no host.
        return container != null && container.getCategoryId() == 0;
    }

    /**
     * Stops the refresh indicator and clears isLoading first, even without an adapter. With no
     * items it shows the common empty page, whose retry shows loading and reloads the first page;
     * otherwise it shows the content.
     */
    protected void showEmptyState() {
        finishRefreshing(false);
        isLoading = false;
        if (adapter == null) return;
        if (isDataEmpty()) {
            getPageStateSwitcher().showCommonEmptyState(false, CommonKKResultConfig.INSTANCE.getCommonDataEmptyStateConfig(() -> {
                getPageStateSwitcher().showLoadingState(false);
                requestData(0, true, false, isFilterFavourite());
                return null;
            }));
        } else {
            getPageStateSwitcher().showSuccessState(false);
        }
    }

    protected void showSuccessState2() {
        // Like showEmptyState, but always shows the content; used after a load has produced items.
        finishRefreshing(false);
        isLoading = false;
        getPageStateSwitcher().showSuccessState(false);
    }

    public boolean isEmptyState() {
        return isDataEmpty();
    }

    @Override
    public String getPageName() {
        return TrackHelper.getDynamicTabPageName(getFindTrack());
    }

    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    /**
     * Sets up the list; subclasses that build their list elsewhere keep this empty.
     */
    public void initRecyclerView() {
    }

    public void clearData() {
    }

    /**
     * The list set-up and clearing of IFindCategoryFragment; FindCategoryFragment_base does them
     * in these methods, other pages in initRecyclerView and clearData.
     */
    @Override
    public void showLoading() {
        initRecyclerView();
    }

    @Override
    public void hideLoading() {
        clearData();
    }

    public boolean isDataEmpty() {
        // A missing adapter counts as empty.
        return adapter == null || adapter.getItemCount() == 0;
    }

    /**
     * Whether only favourited topics are listed; off unless a subclass offers the filter.
     */
    public boolean isFilterFavourite() {
        return false;
    }
}
