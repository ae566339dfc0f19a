/*
 * Hosts the category pages of the find tab: a ViewPager of category fragments with a tab strip and
 * a filter panel, and acts as their container through ICategoryContainer, giving them the sort
 * order (getSelectedIndex) and the selected filters. Categories come first from a repository cache
 * and then from a network request whose response is kept in cachedResponse. The response is shown
 * at once when animationFinished is true; otherwise it waits for onSwitchFinished or a
 * GenderChangeEvent. needReload decides whether becoming visible starts a new network load. Order
 * and filter changes refresh the fragment of currentTagId.
 */
package com.cyvetec.comic.category.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyvetec.app.floatwindow.HomeFloatWindowUtils;
import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.comic.business.find.FindFragmentListener;
import com.cyvetec.comic.business.find.fragment.MainTabFindFragment;
import com.cyvetec.comic.category.CategoryUtils;
import com.cyvetec.comic.category.data.CategoryTabRepository;
import com.cyvetec.comic.category.listenter.ICategoryContainer;
import com.cyvetec.comic.category.track.FindCategoryTracker;
import com.cyvetec.comic.category.view.CategoryFragmentAdapter;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.comic.ui.fragment.AbstractHeaderScrollFragment;
import com.cyvetec.comic.ui.view.FilterContainerView;
import com.cyvetec.comic.ui.view.GenderSwitchView;
import com.cyvetec.comic.ui.view.find.FindCategoryViewPager;
import com.cyvetec.community.eventbus.GenderChangeEvent;
import com.cyvetec.github.observeable.ScrollState;
import com.cyvetec.github.observeable.Scrollable;
import com.cyvetec.github.observeable.TouchInterceptionFrameLayout;
import com.cyvetec.library.base.utils.NoLeakRunnable;
import com.cyvetec.library.businessbase.callback.OnResultCallback;
import com.cyvetec.library.businessbase.ui.BaseFragment;
import com.cyvetec.library.businessbase.util.FragmentUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.homefind.net.KKHomeFindInterface;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.OnTabSelectListener;
import com.cyvetec.library.ui.view.FlowSlidingTabLayout;
import com.cyvetec.library.ui.view.KKCircleProgressView;
import com.cyvetec.librarybase.viewinterface.ScrollToTopable;
import com.cyvetec.track.entity.VisitSubFindCatModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现页推荐
 */
@KKTrackPage(level = Level.DYNAMIC, note = "发现页推荐")
@ModelTrack(modelName = "FindCategoryManagerFragment")
public class FindCategoryManagerFragment extends AbstractHeaderScrollFragment implements FindFragmentListener, ICategoryContainer, GenderSwitchView.OnSwitchAnimationFinish, ScrollToTopable {
    /**
     * Category list shared by the pager adapter, the trackers and the tab-position lookup; null
     * until categories are first stored, then replaced only by storeCategories.
     */
    private List<SearchCategory> searchCategories;
    /**
     * Sort order that child fragments read through getSelectedIndex; reset to 1 whenever
     * onPageSelected receives a different tag.
     */
    private int categoryOrder = 1;
    /**
     * Category id of the selected page, used to find the tab position and the child fragment; set
     * from the pager position on each page change and reset to 0 on a tag change.
     */
    private int currentTagId = 0;
    private View statusBarView;
    private String clickActionType;
    private boolean userVisible;
    /**
     * Category value from DataCategoryManager, used for the cached-category load and compared in
     * onPageSelected to detect a real change.
     */
    private int tagId;
    /**
     * True when the next visibility should start a network load: initially, after the view is
     * destroyed, or after a tag change while hidden. Cleared only on a non-null network response.
     */
    private boolean needReload = true;
    /**
     * False between a tag change and onSwitchFinished; while false, a network response is held in
     * cachedResponse instead of being shown.
     */
    private boolean animationFinished = true;

    private GenderSwitchView genderSwitchView = null;
    private CategoryFragmentAdapter pagerAdapter;
    /**
     * Last network response, including null. While it is non-null, the cache callback in
     * loadCategoryData leaves the UI alone, so cached categories never replace network data.
     */
    private SearchCategoryResponse cachedResponse = null;

    @BindView(R.id.category_filter_container)
    ViewGroup mCategoryFilterContainer;
    @BindView(R.id.view_page)
    FindCategoryViewPager mFindViewPager;
    @BindView(R.id.tab_layout)
    FlowSlidingTabLayout mTabLayout;
    @BindView(R.id.card_progress_root_container)
    FrameLayout mFrameLayout;
    @BindView(R.id.filter_container)
    FilterContainerView mFilterContainer;
    @BindView(R.id.loading_progress)
    KKCircleProgressView mLoadingProgress;

    /**
     * Any order or filter change refreshes only the fragment of currentTagId through
     * CategoryUtils; that fragment reads the new state back through getSelectedIndex and
     * getFilters.
     */
    private FilterContainerView.FilterClickListener filterClickListener = new FilterContainerView.FilterClickListener() {
        @Override
        public void onFilterPanelToggled(boolean show, int toggledCount) {

        }

        @Override
        public void onOrderChanged(int order) {
            if (isFinishing()) {
                return;
            }
            // The order is stored before the refresh so that the refreshed fragment reads the new
            // value.
            categoryOrder = order;
            CategoryUtils.refreshCategoryFragment(pagerAdapter, currentTagId);
        }

        @Override
        public void onFilterItemSelected(int categoryId, int filterId, FilterContainerView.Filter filter) {
            CategoryUtils.refreshCategoryFragment(pagerAdapter, currentTagId);
        }

        @Override
        public void onSelectedFilterRemoved(FilterContainerView.Filter filter) {
            CategoryUtils.refreshCategoryFragment(pagerAdapter, currentTagId);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tracks the click with the new position first, then updates currentTagId, so
            // getFragment and scrollToTop point at the new page.
            FindCategoryTracker.trackCategoryItemClick(searchCategories, position);
            currentTagId = CategoryUtils.getCategoryId(searchCategories, position);
            trackPageSelected(position);

            if (LogUtil.enabled) {
                LogUtil.logObjects("FindCategoryManagerFragment", "onPageSelected, position: ", position, ", mCurrentTagId: ", currentTagId);
            }

            trackSubCategoryVisit(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {

            if (LogUtil.enabled) {
                LogUtil.logObjects("FindCategoryManagerFragment", "onTabSelect, tab name: ", pagerAdapter.getPageTitle(position));
            }
        }

        @Override
        public void onTabReselect(int position) {
            // Reselecting the current tab tells its fragment that the switch finished, passing
            // whether the header is hidden.
            Fragment fragment = pagerAdapter.getFragment(position);
            if (fragment instanceof FindCategoryFragment) {
                ((FindCategoryFragment) fragment).onSwitchFinished(!isHeaderShown());
            }
        }
    };

    /**
     * Returns the sort order, not a tab position; child fragments pass it on as their sort type
     * and category order.
     */
    @Override
    public int getSelectedIndex() {
        return categoryOrder;
    }

    @Override
    public List<FilterContainerView.Filter> getFilters() {
        return mFilterContainer.getSelectedFilters();
    }

    @Override
    public void getPresent() {
    }

    /**
     * Becoming visible either loads from cursor 0 (when needReload) or just restores the tab strip
     * to currentTagId; becoming hidden only updates the tracked visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (LogUtil.enabled) {
            LogUtil.logObjects("FindCategoryManagerFragment", "setUserVisibleHint, isVisibleToUser: ", isVisibleToUser,
                    ", isFinishing: ", this.isFinishing(), ", isNeedReload: ", this.needReload);
        }
        if (isFinishing()) {
            return;
        }

        if (isVisibleToUser) {
            updateUserVisible(true);
            if (this.needReload) {
                this.loadData(true, 0);
            } else {
                if (mTabLayout != null) {
                    mTabLayout.setCurrentTab(getTabPositionForTag(currentTagId));
                    // Posted so the strip scrolls after layout; the owner check skips the scroll
                    // if the fragment is gone by then.
                    mTabLayout.post(new NoLeakRunnable<BaseFragment>(this) {
                        @Override
                        public void run() {
                            if (FragmentUtils.isFragmentUnavailable(getOwner())) {
                                return;
                            }
                            mTabLayout.scrollToCurrentTab();
                        }
                    });
                }
            }
        } else {
            updateUserVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (LogUtil.enabled) {
            LogUtil.logTagged("FindCategoryManagerFragment", "onCreateView");
        }
        // The bound views are used right after this call, so super.onCreateView must run first.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // From KitKat on, the top padding equals the status bar height so the content starts below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mFrameLayout.setPadding(0, UIUtil.getStatusBarHeight(getActivity()), 0, 0);
        }

        UIUtil.setViewBottomMargin(mCategoryFilterContainer, 0);
        animationFinished = true;
        // This tagId is the category that loadCategoryData in onActivityCreated requests.
        tagId = DataCategoryManager.getInstance().getCategory();
        // The tab strip stays invisible until categories or a network response arrive and
        // showTabLayout reveals it.
        mTabLayout.setVisibility(View.INVISIBLE);
        mTabLayout.showIndicatorCorner(true);
        mFilterContainer.setOnFilterClickListener(filterClickListener);
        mFilterContainer.setCategoryOrder(categoryOrder);

        // Registration made here for GenderChangeEvent is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LogUtil.enabled) {
            LogUtil.logObjectsIfEnabled("FindCategoryManagerFragment", "onActivityCreated, isVisibleToUser: ", getUserVisibleHint());
        }
        // The pager and tab strip are wired before any data arrives, so the cache and network
        // callbacks can rebuild them through refreshViewPager.
        initViewPager();

        loadCategoryData();

        // Only a visible page loads now; a hidden one keeps needReload true and loads when
        // setUserVisibleHint(true) arrives.
        if (getUserVisibleHint()) {
            loadData(true, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is reported only when the parent find tab is active as well, and
        // updateUserVisible ignores repeats.
        if(!this.isFinishing() && getUserVisibleHint() && MainTabFindFragment.isParentTabActive(this)) {
            updateUserVisible(true);
        }
        if (LogUtil.enabled) {
            LogUtil.logObjectsIfEnabled("FindCategoryManagerFragment", "onResume, isVisibleToUser: ", getUserVisibleHint());
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_seatch_category;
    }

    @Override
    public void findViews(View view) {
        touchInterceptionLayout = (TouchInterceptionFrameLayout) view.findViewById(R.id.intercept_container);
    }

    @Override
    public String getFindTrack() {
        return "CategoryPage";
    }

    @Override
    public final boolean isScrollAtTop() {
        return true;
    }

    /**
     * Finds the recyclerView inside the current category fragment; returns null when there is no
     * fragment or it has no view yet.
     */
    @Override
    public Scrollable getScrollable() {
        Fragment fragment = getFragment();
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (null == view) {
            return null;
        }
        return (Scrollable) view.findViewById(R.id.recyclerView);
    }

    @Override
    public View getRefreshView() {
        return null;
    }

    @Override
    public View getProgressView() {
        return mLoadingProgress;
    }

    @Override
    public View getOverlayView() {
        return mCategoryFilterContainer;
    }

    @Override
    public boolean isHeaderShown() {
        return super.isHeaderShown();
    }

    /**
     * Both parameters are ignored; the current category's fragment is told that the switch
     * finished, with whether the header is hidden.
     */
    @Override
    public void scrollToTop(boolean exposure, boolean scrollToTop) {
        if (null != mFindViewPager && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragmentByCategoryId(currentTagId);
            if (fragment instanceof FindCategoryFragment) {
                ((FindCategoryFragment) fragment).onSwitchFinished(!isHeaderShown());
            }
        }
    }

    @Override
    public void onHeaderVisibilityChanged(boolean visible) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState state) {
        super.onUpOrCancelMotionEvent(state);
        // Lifting the finger after an upward scroll collapses the filter panel.
        if (state == ScrollState.UP) {
            mFilterContainer.collapse();
        }
    }

    /**
     * Horizontal swiping is turned off, so pages change only through the tab strip; the offscreen
     * limit of 1 keeps one neighbour page alive on each side.
     */
    private void initViewPager() {
        pagerAdapter = new CategoryFragmentAdapter(getChildFragmentManager());
        pagerAdapter.setCategories(searchCategories);
        pagerAdapter.setSource(clickActionType);
        mFindViewPager.setCanScrollHorizontal(false);
        mFindViewPager.setAdapter(pagerAdapter);
        mFindViewPager.addOnPageChangeListener(pageChangeListener);
        mFindViewPager.setOffscreenPageLimit(1);
        mTabLayout.setViewPager(mFindViewPager);
        mTabLayout.setOnTabSelectListener(tabSelectListener);
        mTabLayout.setCurrentTab(getTabPositionForTag(currentTagId));
        mTabLayout.post(new NoLeakRunnable<BaseFragment>(this) {
            @Override
            public void run() {
                if (FragmentUtils.isFragmentUnavailable(getOwner())) {
                    return;
                }
                mTabLayout.scrollToCurrentTab();
            }
        });
    }

    private void loadCategoryData() {
        CategoryTabRepository.loadCachedCategories(tagId, new OnResultCallback<SearchCategoryResponse>() {
            @Override
            public void onResult(SearchCategoryResponse searchCategory) {
                // Besides the finishing check, the callback returns when network data already
                // exists or the cache has no categories.
                if (FindCategoryManagerFragment.this.isFinishing()) { // 页面finish时，不再刷新界面
                    return;
                }
                if (cachedResponse != null) {
                    return;
                }

                if (searchCategory == null || Utility.isEmpty(searchCategory.getSearchCategory())) {
                    return;
                }

                // Filters and categories are stored before refreshViewPager, because the new
                // adapter is built from searchCategories and clickActionType.
                FindCategoryManagerFragment.this.showTabLayout();
                FindCategoryManagerFragment.this.setupFilters(searchCategory);
                FindCategoryManagerFragment.this.storeCategories(searchCategory);
                FindCategoryManagerFragment.this.refreshViewPager();
            }
        });
    }

    /**
     * A cursor of -1 stops here without a request; the category tag is read fresh from
     * DataCategoryManager instead of from tagId.
     */
    private void loadData(boolean isShowProgress, long since) {
        if (LogUtil.enabled) {
            LogUtil.logObjects("FindCategoryManagerFragment", "loadData, isShowProgress: ", isShowProgress, ", since: ", since);
        }
        if (since == -1) {
            return;
        }

        int tag = DataCategoryManager.getInstance().getCategory();
        if (isShowProgress) {
            showRefreshProgress();
        }

        KKHomeFindInterface.Companion.getInst().getCategoryTagTopics(0, since, KKHomeFindInterface.Companion.getLimit(), tag, 1,null, 0).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object data) {
                SearchCategoryResponse response = (SearchCategoryResponse) data;
                handleSearchResponse(response);
            }

            public void handleSearchResponse(SearchCategoryResponse data) {
                // Even a null response overwrites the previous one, so an empty result also lets
                // the cache callback run again.
                cachedResponse = data;

                // With no data, the gender switch view is told that no data is ready and nothing
                // else changes.
                if (cachedResponse == null) {
                    if (genderSwitchView != null) {
                        genderSwitchView.setFinishState(false);
                    }
                    if (LogUtil.enabled) {
                        LogUtil.logObjects("FindCategoryManagerFragment", "loadData, onResponse, dataLoadingState: ", false);
                    }
                    return;
                }
                getPageStateSwitcher().showSuccessState(false);
                showTabLayout();

                // needReload is cleared only here, so a failed or empty load is retried on the
                // next visibility.
                needReload = false;

                // Example: after a tag change animationFinished is false, so the response only
                // sets the finish state to true; onSwitchFinished(true) later shows it through
                // showCachedData.
                if (animationFinished) {
                    showCachedData();
                    hideRefreshProgress();
                    if (LogUtil.enabled) {
                        LogUtil.logTagged("FindCategoryManagerFragment","loadData, onResponse, AnimationEnd");
                    }
                } else {
                    if (genderSwitchView != null) {
                        genderSwitchView.setFinishState(true);
                    }
                    if (LogUtil.enabled) {
                        LogUtil.logObjects("FindCategoryManagerFragment", "loadData, onResponse, dataLoadingState: ", true);
                    }
                }
            }

            @Override
            public void onFailure(NetException exception) {
                // A failure hides the progress, reports no data ready to the gender switch view,
                // and shows the common empty state with style 2 and the given subtitle.
                hideRefreshProgress();
                if (genderSwitchView != null) {
                    genderSwitchView.setFinishState(false);
                }
                KKVResultConfig config = new KKVResultConfig.Builder().setStyle(2)
                        .setSubTitle("\u54ce\u54df\uff5e\u8fc7\u7a0b\u51fa\u4e86\u70b9\u610f\u5916\uff0c\u5237\u65b0\u8bd5\u8bd5\u770b").build();
                getPageStateSwitcher().showCommonEmptyState(false, config);
            }
        }, this);
    }

    private void showTabLayout() {
        if (mTabLayout != null) {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A response without categories keeps the previous list and source; exposure is tracked each
     * time a list is stored.
     */
    private void storeCategories(SearchCategoryResponse searchCategory) {
        if (searchCategory == null) {
            return;
        }

        if (searchCategory.getSearchCategory() != null) {
            searchCategories = searchCategory.getSearchCategory();
            clickActionType = searchCategory.getClickActionType();
            FindCategoryTracker.trackCategoryListExposure(searchCategories);
        }
    }

    /**
     * A new adapter is built instead of updating the old one, so the child fragments are recreated
     * for the new categories; the tab strip is then resynced to currentTagId.
     */
    public void refreshViewPager() {
        if (mFindViewPager == null) {
            return;
        }

        mFindViewPager.removeAllViews();
        pagerAdapter = new CategoryFragmentAdapter(getChildFragmentManager());
        pagerAdapter.setCategories(searchCategories);
        pagerAdapter.setSource(clickActionType);
        mFindViewPager.setAdapter(pagerAdapter);
        mTabLayout.setCurrentTab(getTabPositionForTag(currentTagId));
        mTabLayout.notifyDataSetChanged();
        mTabLayout.post(new NoLeakRunnable<BaseFragment>(this) {
            @Override
            public void run() {
                if (FragmentUtils.isFragmentUnavailable(getOwner())) {
                    return;
                }
                mTabLayout.scrollToCurrentTab();
            }
        });

    }

    public void setCurrentTagId(int currentTagId) {
        this.currentTagId = currentTagId;
    }

    /**
     * Every caller in this class passes currentTagId, so the same value goes in as both the
     * requested and the current tag.
     */
    private int getTabPositionForTag(int tagId) {
        return CategoryUtils.indexOfCategory(searchCategories, tagId, currentTagId);
    }

    private void trackPageSelected(int position) {
        if (pagerAdapter == null) {
            return;
        }
        String searchCategory = String.valueOf(pagerAdapter.getPageTitle(position));
        FindCategoryTracker.setTabCategoryName(searchCategory);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: a visible page that is not finishing reports itself hidden.
        if(!this.isFinishing() && getUserVisibleHint()) {
            updateUserVisible(false);
        }
        if (LogUtil.enabled) {
            LogUtil.logObjects("FindCategoryManagerFragment", "onPause, userVisibleHint: ", getUserVisibleHint());
        }
    }

    @Override
    public RecyclerView.OnScrollListener getScrollListener() {
        return null;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // The next view starts without data, so the following visibility must load again.
        needReload = true;
        if (this.mFindViewPager != null) {
            this.mFindViewPager.removeOnPageChangeListener(pageChangeListener);
            this.mFindViewPager.clearOnPageChangeListeners();
            this.mFindViewPager.removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }

    private void trackSubCategoryVisit(int position) {
        if (pagerAdapter != null){
            CharSequence title = pagerAdapter.getPageTitle(position);
            if(title != null) {
                String subPage = title.toString();
                VisitSubFindCatModel.create()
                        .categoryPage(subPage)
                        .genderType(DataCategoryManager.getInstance().getCurrentEditionName())
                        .track();
            }
        }
    }

    @Override
    public Fragment getFragment() {
        // Looks the fragment up by category id, not by pager position; null before the adapter
        // exists.
        return pagerAdapter == null ? null : pagerAdapter.getFragmentByCategoryId(currentTagId);
    }

    @Override
    public void onPageSelected(int tag) {
        // Example: a hidden page receiving tag B while on tag A resets the selection and order,
        // sets needReload, and loads on the next setUserVisibleHint(true); a visible page loads at
        // once without progress.
        if (this.tagId != tag && !isFinishing()) {
            setCurrentTagId(0);
            animationFinished = false;
            categoryOrder = 1;
            this.tagId = tag;
            if (getUserVisibleHint()) {
                loadCategoryData();
                loadData(false, 0);
            } else {
                needReload = true;
            }
        }
    }

    @Override
    public void onSwitchFinished(boolean finished) {
        // The flag is set before showing data so that responses arriving afterwards are shown
        // directly in loadData.
        animationFinished = true;
        handleAnimatorFinish(finished);
    }

    private void handleAnimatorFinish(boolean dataLoadingState) {

        // Cached data is shown only when the caller reports success and the page is still alive.
        if (dataLoadingState && !isFinishing()) {
            showCachedData();
        }

        if (LogUtil.enabled) {
            LogUtil.logObjectsIfEnabled("FindCategoryManagerFragment", "animatorFinish, loadingStatus: ", dataLoadingState);
        }
    }

    private void showCachedData() {
        if (cachedResponse != null) {
            setupFilters(cachedResponse);
            storeCategories(cachedResponse);
            refreshViewPager();
        }
    }

    private void setupFilters(SearchCategoryResponse categoryResponse) {
        if (categoryResponse == null) {
            return;
        }

        // Builds up to two filter groups, paying-rule status then update status, adding each only
        // if it yields filters. Example: an empty payingRuleStatus and a non-empty updateStatus
        // give one group. The old filters are cleared first.
        List<List<FilterContainerView.Filter>> filters = new ArrayList<>();
        mFilterContainer.clearFilters();
        if (!Utility.isEmpty(categoryResponse.payingRuleStatus)) {
            List<FilterContainerView.Filter> filterList = CategoryTabRepository.buildFilters(categoryResponse.payingRuleStatus,
                    "paying_rule_status");

            if (filterList.size() > 0) {
                filters.add(filterList);
            }
        }

        if (!Utility.isEmpty(categoryResponse.updateStatus)) {
            List<FilterContainerView.Filter> filterList = CategoryTabRepository.buildFilters(categoryResponse.updateStatus,
                    "update_status");

            if (filterList.size() > 0) {
                filters.add(filterList);
            }
        }
        mFilterContainer.setFilters(filters);
    }

    @Override
    public int getCategoryId() {
        // Returns the current tab position rather than a category id, and -1 before the tab strip
        // exists.
        if (mTabLayout == null) {
            return -1;
        }

        return mTabLayout.getTabCurrentPos();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (LogUtil.enabled) {
            LogUtil.logObjects("FindCategoryManagerFragment", "onHiddenChanged, hidden: ", hidden, ", mCurrentTagId: ", currentTagId);
        }
    }

    private void updateUserVisible(boolean newVisibility) {
        // Only real transitions act, so repeated calls from onResume and setUserVisibleHint track
        // the category click once.
        if (this.userVisible == newVisibility) {
            return;
        }
        this.userVisible = newVisibility;
        if (newVisibility) {
            getParentFragment();
            FindCategoryTracker.trackCategoryItemClick(searchCategories, mTabLayout.getTabCurrentPos());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addEvent(GenderChangeEvent changed) {
        // A changed gender event shows cached data the same way a finished animation does, but
        // leaves animationFinished unchanged.
        if (changed != null && changed.isChanged()) {
            handleAnimatorFinish(changed.isChanged());
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Each time the page becomes visible, float windows are enabled for it and the small-icon
        // trigger page is tracked with the formatted tab name.
        HomeFloatWindowUtils.enableFloatWindows(this);
        SmallIconManager.getInstance().trackTriggerPage(UIUtil.getFormattedString(R.string.RouterFind2Tab, "分类"));
    }
}
