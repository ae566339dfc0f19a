/*
 * Drives a category browsing screen: a ViewPager of category pages with a tab strip, an order
 * selector and paying and update-status filter groups, all held by a CategoryCoordinatorLayout.
 * The constructor reads an optional JSON filter string into the starting tab, filters and sort
 * order. It then wires listeners and builds a first adapter with no categories. loadCategories
 * fetches topics and caches the response; only an Activity host applies it at once through
 * refreshWithResponse, which rebuilds filters, categories, tabs and labels. selectedTab holds a
 * category id, and mapToTabPosition turns it into a pager position. Label tracking stays off until
 * the first load attempt ends.
 */
package com.cyvetec.comic.category;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.comic.category.data.CategoryTabRepository;
import com.cyvetec.comic.category.track.CategoryTrackImpl;
import com.cyvetec.comic.category.track.FindCategoryTracker;
import com.cyvetec.comic.category.view.CategoryFragmentAdapter;
import com.cyvetec.comic.category.view.fragment.FindCategoryFragment;
import com.cyvetec.comic.category.widget.CategoryCoordinatorLayout;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.comic.ui.view.FilterContainerView;
import com.cyvetec.comic.util.BuildConfigServiceUtil;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.ui.BaseFragment;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CategoryViewController {

    /**
     * Holds a category id, not a pager index: onPageSelected stores CategoryUtils.getCategoryId
     * for the page, and mapToTabPosition maps it back.
     */
    private int selectedTab = 0;
    private int categoryOrder = 1;
    /**
     * Category id that rebuildTabs selects after a response; it comes from the constructor's int
     * or from the JSON targetId.
     */
    private int initialTab = 0;

    //筛选参数
    private int payingRuleFilter = 1;
    /**
     * Both filters start at 1, and updateFilterState treats any other value as an active filter.
     */
    private int updateStatusFilter = 1;

    /**
     * Read from DataCategoryManager in setupLayout; this class only exposes it through its getter
     * and setter.
     */
    private int categoryId;
    /**
     * Stays null until applyCategories runs, so initViews builds the first adapter with a null
     * list.
     */
    private List<SearchCategory> searchCategories;
    private CategoryFragmentAdapter adapter;
    private String clickActionType;
    /**
     * Cached by loadCategories so that refreshWithResponse can apply it later.
     */
    private SearchCategoryResponse response;

    /**
     * Each handler refreshes the current page and then mirrors the choice into the top view or the
     * overlay view, depending on whether the app bar is expanded.
     */
    private final FilterContainerView.FilterClickListener filterClickListener = new FilterContainerView.FilterClickListener() {

        @Override
        public void onOrderChanged(int order) {
            // Ignores callbacks that arrive after the host activity or fragment is gone.
            if (isContainerGone()) return;
            // In build-config mode, picking the order that is already set does nothing; otherwise
            // the same order still refreshes the page.
            if (BuildConfigServiceUtil.isBuildConfigEnabled() && categoryOrder == order) return;
            categoryOrder = order;
            if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                // The tracked type is "Follow" only when order equals 6; every other value is
                // tracked as "New".
                String typeName = order == 6 ? "Follow" : "New";
                BuildConfigServiceUtil.getIAbroadTrackService().trackTagClick(layout.getTabLayout().getFilterContainer(), categoryOrder, typeName);
            }
            updateLabel4(CategoryTabRepository.getOrderName(categoryOrder));
            CategoryUtils.refreshCategoryFragment(adapter, selectedTab);
            // When expanded, syncs the top tabs, hides the overlay and collapses the app bar; when
            // collapsed, only the overlay tab is synced.
            if (layout.isExpanded()) {
                layout.selectTopTab(order);
                layout.setOverlayTabVisible(false);
                layout.setAppBarExpanded(false);
            } else {
                layout.selectOverlayTab(order);
            }
        }

        @Override
        public void onFilterPanelToggled(boolean expanded, int containHeight) {
        }

        @Override
        public void onFilterItemSelected(int categoryIndex, int filterIndex, FilterContainerView.Filter filter) {
            // Group index 0 updates label 2 and index 1 updates label 3; any other index changes
            // no label but still refreshes the page.
            if (categoryIndex == 0) {//付费
                updateLabel2(filter.name);
            } else if (categoryIndex == 1) {//状态
                updateLabel3(filter.name);
            }
            CategoryUtils.refreshCategoryFragment(adapter, selectedTab);
            if (layout.isExpanded()) {
                layout.setTopFilterSelection(categoryIndex, filterIndex);
                layout.setTopFilterState(categoryIndex, filterIndex);
                layout.setAppBarExpanded(false);
            } else {
                layout.setOverlayFilterSelection(categoryIndex, filterIndex);
            }
        }

        @Override
        public void onSelectedFilterRemoved(FilterContainerView.Filter filter) {
            // Shows the removed filter's label again before reloading the current page.
            layout.showFilterLabel(filter);
            CategoryUtils.refreshCategoryFragment(adapter, selectedTab);
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Turns the pager position into a category id; an unknown position yields whatever
            // CategoryUtils.getCategoryId returns.
            selectedTab = CategoryUtils.getCategoryId(searchCategories, position);
            if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                BuildConfigServiceUtil.getIAbroadTrackService().trackTopicView(layout.getTabLayout().getTabLayout(), selectedTab);
            }
            FindCategoryTracker.trackCategoryItemClick(searchCategories, position);
            // updateCategoryLabel takes the pager position here, not the category id.
            updateCategoryLabel(position);
            if (layout.isExpanded()) {
                layout.setAppBarExpanded(false);
            }
            // The tracker is optional and is set only through setTracker.
            if(tracker != null){
                tracker.trackCategoryClick(hostIsActivity, searchCategories, position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Last scroll direction, kept so that overlay visibility changes only when the direction
     * flips.
     */
    private boolean scrollingUp = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return;
            SmallIconManager.getInstance().updateState(newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) return;
            // Outside build-config mode, every scroll hides the overlay. In that mode, dy below
            // zero shows it and dy of zero or more hides it. Example: dy 8 and then dy -5 flips
            // scrollingUp to true and shows the overlay; a further dy -3 does nothing.
            if (!BuildConfigServiceUtil.isBuildConfigEnabled()) {
                layout.setOverlayTabVisible(false);
            } else if (scrollingUp != (dy < 0)) {
                layout.setOverlayTabVisible(dy < 0);
                scrollingUp = dy < 0;
            }
        }
    };

    /**
     * Gives the adapters their FragmentManager; isContainerGone recognises only Activity and
     * BaseFragment hosts and treats any other implementation as gone.
     */
    public interface IContainer {
        FragmentManager getSupportFragmentManager();
    }

    /**
     * Reports from loadCategories whether the fetch succeeded.
     */
    public interface Action {
        void onResult(boolean success);
    }

    /**
     * Weak, so the controller does not keep the host alive; initViews and rebuildTabs call
     * container.get() expecting the host still to be reachable.
     */
    private final WeakReference<IContainer> container;
    private final CategoryCoordinatorLayout layout;
    private CategoryTabRepository tabRepository;
    private Action callback;
    /**
     * Set true after the first load attempt, whether it succeeded or failed; until then, label
     * updates are not tracked.
     */
    private boolean dataLoaded;

    /**
     * Passes tab 0 and an empty filter string, so applyFilterParams parses no JSON.
     */
    public CategoryViewController(IContainer iContainer, CategoryCoordinatorLayout categoryCoordinatorLayout) {
        this(iContainer, categoryCoordinatorLayout, 0, "");
    }

    /**
     * Fixed in the constructor; it decides whether onResponse applies data at once and is passed
     * to the tracker.
     */
    private final boolean hostIsActivity;

    private CategoryTrackImpl tracker;
    public void setTracker(CategoryTrackImpl tracker) {
        this.tracker = tracker;
    }

    /**
     * applyFilterParams must run before setupLayout, because setupLayout passes categoryOrder to
     * the layout.
     */
    public CategoryViewController(IContainer iContainer, CategoryCoordinatorLayout categoryCoordinatorLayout, int i, String str) {
        hostIsActivity = iContainer instanceof Activity;
        this.container = new WeakReference<>(iContainer);
        this.layout = categoryCoordinatorLayout;
        applyFilterParams(i, str);
        setupLayout();
        dataLoaded = false;
    }

    private void applyFilterParams(int defaultTab, String defaultFilter) {
        // An empty string or a null parse result keeps the default filters and uses defaultTab; a
        // parsed bean overrides the tab, both filters and the sort, and defaultTab is ignored.
        if (TextUtils.isEmpty(defaultFilter)) {
            initialTab = defaultTab; return;
        }
        CategoryFilterParamBean bean = GsonUtil.fromJson(defaultFilter, CategoryFilterParamBean.class);
        if (bean == null) {
            initialTab = defaultTab; return;
        }
        initialTab = bean.getTargetId();
        payingRuleFilter = bean.getPayStatus();
        updateStatusFilter = bean.getUpdateStatus();
        categoryOrder = bean.getSort();
    }

    private void setupLayout() {
        tabRepository = new CategoryTabRepository();
        // Tabs stay hidden until applyResponse shows them.
        layout.setTabVisible(false);
        layout.setOverlayTabVisible(false);
        layout.setIndicatorCorner(true);
        layout.setOnFilterClickListener(filterClickListener);
        layout.setCategoryOrder(categoryOrder);
        layout.setAction(new CategoryCoordinatorLayout.Action() {

            @Override
            public void onHeaderClick() {
                layout.setOverlayTabVisible(true);
            }

            @Override
            public void onExpandChanged(boolean expanded) {
                propagateCanScroll(expanded);
            }
        });
        // Posted, so scrolling is enabled on a later turn of the UI thread rather than during
        // construction.
        layout.post(new Runnable() {
            @Override
            public void run() {
                layout.setCanScroll(true);
            }
        });
        // initViews runs here while searchCategories is still null.
        categoryId = DataCategoryManager.getInstance().getCategory();
        initViews();
    }

    public void setCallback(Action action) {
        this.callback = action;
    }

    public void release() {
        // Does nothing without a pager; otherwise detaches the adapter, the offset listener and
        // the page listener.
        if (layout.getViewPager() == null) return;
        layout.getViewPager().setAdapter(null);
        layout.removeOffsetListener();
        layout.getViewPager().removeOnPageChangeListener(pageChangeListener);
        adapter.notifyDataSetChanged();
        layout.getViewPager().removeAllViews();
    }

    public void initViews() {
        // The host must still be reachable here, because container.get() is dereferenced directly.
        adapter = new CategoryFragmentAdapter(container.get().getSupportFragmentManager());
        adapter.setCategories(searchCategories);
        adapter.setSource(clickActionType);
        layout.getViewPager().setCanScrollHorizontal(false);
        layout.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        layout.getViewPager().addOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side of the current page alive.
        layout.getViewPager().setOffscreenPageLimit(1);
        layout.bindViewPager();
        selectCurrentTab();
    }

    /**
     * Replaces the adapter with one holding the fetched categories and selects initialTab, not
     * selectedTab. The page listener added by initViews stays attached, so it is not added again.
     */
    private void rebuildTabs() {
        if (layout.getViewPager() == null) return;
        layout.getViewPager().removeAllViews();
        adapter = new CategoryFragmentAdapter(container.get().getSupportFragmentManager());
        adapter.setCategories(searchCategories);
        adapter.setSource(clickActionType);
        layout.setAdapter(adapter);
        layout.setCurrentTab(mapToTabPosition(initialTab));
        layout.notifyTabsChanged();
        // The scroll is posted so that the tab strip has laid out its new tabs first.
        layout.getTabLayout().getTabLayout().post(new Runnable() {
            @Override
            public void run() {
                layout.scrollTabsToCurrent();
            }
        });
    }

    public void selectCurrentTab() {
        if (layout != null) {
            // Maps selectedTab through the current category list; before any response, that list
            // is null.
            layout.setCurrentTab(mapToTabPosition(selectedTab));
            layout.getTabLayout().getTabLayout().post(new Runnable() {
                @Override
                public void run() {
                    layout.scrollTabsToCurrent();
                }
            });
        }
    }

    private void updateCategoryLabel(int index) {
        // A category missing at that index leaves label 1 unchanged.
        SearchCategory category = Utility.getOrNull(searchCategories, index);
        if (category != null) {
            layout.setLabel1Text(category.getTitle());
            if (dataLoaded) CategoryUtils.trackCategorySelect(category.getTitle());
        }
    }

    private void updateLabel2(String label) {
        layout.setLabel2Text(label);
        // An empty or null label still clears the view text but is never tracked; tracking also
        // waits for dataLoaded.
        if (!TextUtils.isEmpty(label) && dataLoaded) {
            CategoryUtils.trackCategorySelect(label);
        }
    }

    private void updateLabel3(String label) {
        layout.setLabel3Text(label);
        if (!TextUtils.isEmpty(label) && dataLoaded) {
            CategoryUtils.trackCategorySelect(label);
        }
    }

    private void updateLabel4(String label) {
        layout.setLabel4Text(label);
        if (!TextUtils.isEmpty(label) && dataLoaded) {
            CategoryUtils.trackCategorySelect(label);
        }
    }

    /**
     * Loads the category topics from the server
     */
    public void loadCategories() {
        tabRepository.loadCategoryTopics(0L, new UiCallBack<SearchCategoryResponse>() {
            @Override
            public void onSuccessful(SearchCategoryResponse searchCategoryResponse) {
                onResponse(searchCategoryResponse);
            }

            @Override
            public void onFailure(NetException exception) {
                // A failure reports false to the callback and still marks loading as done, which
                // turns on label tracking.
                if (isContainerGone()) return;
                if (callback != null) callback.onResult(false);
                dataLoaded = true;
            }

            public void onResponse(SearchCategoryResponse response) {
                if (isContainerGone()) return;
                CategoryViewController.this.response = response;
                // Only Activity hosts apply the data at once; other hosts keep it until
                // refreshWithResponse is called.
                if (hostIsActivity) refreshWithResponse();
                if (callback != null) callback.onResult(true);
                dataLoaded = true;
            }
        });
    }

    /**
     * Filters are built first and the categories stored next. Tabs are then rebuilt from those
     * categories, so labels read the new tabs and the selected filters.
     */
    private void applyResponse(SearchCategoryResponse response) {
        if (layout != null) layout.setTabVisible(true);
        buildFilters(response);
        applyCategories(response);
        rebuildTabs();
        updateFilterState();
        updateLabels();
    }

    /**
     * Does nothing until a response has been cached; after applying one, it tracks position 0 as
     * clicked.
     */
    public void refreshWithResponse() {
        if (this.response != null) {
            applyResponse(this.response);
            if (tracker != null)
                tracker.trackCategoryClick(hostIsActivity, searchCategories, 0);
        }
    }

    /**
     * Groups are built only outside build-config mode; in that mode an empty list is set, which
     * leaves no filters. Each group preselects the saved filter value.
     */
    private void buildFilters(SearchCategoryResponse response) {
        if (response == null) return;
        List<List<FilterContainerView.Filter>> filterGroups = new ArrayList<>();
        layout.clearFilters();
        if (!BuildConfigServiceUtil.isBuildConfigEnabled()) {
            if (!CollectionUtils.isEmpty(response.payingRuleStatus)) {
                List<FilterContainerView.Filter> filters = CategoryTabRepository.buildFiltersWithSelection(response.payingRuleStatus, "paying_rule_status", payingRuleFilter);
                // An empty group is skipped, so the remaining groups move up an index.
                if (filters.size() > 0) filterGroups.add(filters);
            }
            if (!CollectionUtils.isEmpty(response.updateStatus)) {
                List<FilterContainerView.Filter> filters = CategoryTabRepository.buildFiltersWithSelection(response.updateStatus, "update_status", updateStatusFilter);
                if (filters.size() > 0) filterGroups.add(filters);
            }
        }
        layout.setFilters(filterGroups);
    }

    private void applyCategories(SearchCategoryResponse response) {
        // A response without categories keeps the previous list and clickActionType.
        if (response == null || response.getSearchCategory() == null) return;
        this.searchCategories = response.getSearchCategory();
        this.clickActionType = response.getClickActionType();
        if (tracker != null) {
            tracker.trackCategoryExposure(this.searchCategories);
            tracker.trackCategoryExposureAt(this.searchCategories, 0);
        }
    }

    private void updateFilterState() {
        // any filter differing from its default value
        boolean hasFilter = payingRuleFilter != 1 || updateStatusFilter != 1;
        // The filter view is reset only when some filter differs from its default.
        if (hasFilter) {
            layout.resetFilterView();
        }
    }

    public void collapseFilters() {
        layout.setAppBarExpanded(false);
    }

    private void updateLabels() {
        // Label 1 is the category and label 4 the order. Labels 2 and 3 take the first and second
        // selected filters by position, and a missing one is cleared with null.
        updateCategoryLabel(mapToTabPosition(selectedTab));
        updateLabel4(CategoryTabRepository.getOrderName(categoryOrder));
        List<FilterContainerView.Filter> filters = getSelectedFilters();
        if (CollectionUtils.isEmpty(filters)) {
            updateLabel2(null);
            updateLabel3(null);
        } else {
            FilterContainerView.Filter filter = Utility.getOrNull(filters, 0);
            updateLabel2(filter == null ? null : filter.name);
            filter = Utility.getOrNull(filters, 1);
            updateLabel3(filter == null ? null : filter.name);
        }
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int id) {
        categoryId = id;
    }

    public void setSelectedTab(int tab) {
        selectedTab = tab;
    }

    public void setCategoryOrder(int order) {
        categoryOrder = order;
    }

    public int getCategoryOrder() {
        return categoryOrder;
    }

    public List<FilterContainerView.Filter> getSelectedFilters() {
        return layout.getTabLayout().getFilterContainer().getSelectedFilters();
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    public int getCurrentTabPos() {
        return layout.getTabLayout().getTabLayout().getTabCurrentPos();
    }

    /**
     * Returns the empty state of the first FindCategoryFragment in the adapter; with no adapter or
     * no such page, the answer is true.
     */
    public boolean isAtTop() {
        if (adapter == null) return true;

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment page = adapter.getFragment(i);
            if (page instanceof FindCategoryFragment) {
                return ((FindCategoryFragment) page).isEmptyState();
            }
        }
        return true;
    }

    /**
     * Forwarded from onExpandChanged to every FindCategoryFragment page in the adapter.
     */
    private void propagateCanScroll(boolean canScroll) {
        if (adapter == null) return;

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Fragment page = adapter.getFragment(i);
            if (page instanceof FindCategoryFragment) {
                ((FindCategoryFragment) page).onSwitchFinished(canScroll);
            }
        }
    }

    private int mapToTabPosition(int categoryId) {
        // Passes selectedTab along with the id to CategoryUtils.indexOfCategory; callers use the
        // result as a pager position.
        return CategoryUtils.indexOfCategory(searchCategories, categoryId, selectedTab);
    }

    private boolean isContainerGone() {
        // A null or cleared reference counts as gone, as does any host that is neither an Activity
        // nor a BaseFragment. A fragment host also counts as gone when its activity is gone or it
        // is finishing.
        if (container == null) return true;
        IContainer iContainer = container.get();
        if (iContainer instanceof Activity) {
            return Utility.isActivityGone((Activity) iContainer);
        }
        if (iContainer instanceof BaseFragment) {
            return Utility.isActivityGone(((BaseFragment) iContainer).getActivity()) || ((BaseFragment) iContainer).isFinishing();
        }
        return true;
    }

    public void trackCurrentCategory() {
        // Tracks exposure at the pager position of the current category.
        if (tracker != null)
            tracker.trackCategoryExposureAt(searchCategories, mapToTabPosition(selectedTab));
    }

    public void onPause() {
    }

    public boolean isFirstTab(){
        // Any mapped position of zero or less counts as the first tab, which also covers a
        // negative result.
        return mapToTabPosition(selectedTab) <=0;
    }
}
