/*
 * Runs the category page of the find screen by building a CategoryViewController over the inflated
 * coordinator layout and passing lifecycle, visibility and paging signals to it. Loading waits
 * until the page is visible, and firstLoad together with the controller's current category id
 * decides whether becoming visible triggers a full load or only reselects the tab. Gender results
 * come from the controller callback and from GenderChangeEvent on EventBus, and animationFinished
 * holds a refresh back while the switch animation runs. onDestroyView releases the controller and
 * sets it to null, so every accessor checks it for null.
 */
package com.cyvetec.comic.business.find.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.app.floatwindow.HomeFloatWindowUtils;
import com.cyvetec.app.floatwindow.SignInPopViewCloseEvent;
import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.comic.business.find.FindFragmentListener;
import com.cyvetec.comic.business.find.event.VisitUserDefinedTabFindPageEvent;
import com.cyvetec.comic.business.find.fragment.MainTabFindFragment;
import com.cyvetec.comic.category.CategoryViewController;
import com.cyvetec.comic.category.listenter.ICategoryContainer;
import com.cyvetec.comic.category.track.CategoryTrackImpl;
import com.cyvetec.comic.category.widget.CategoryCoordinatorLayout;
import com.cyvetec.comic.ui.fragment.MainBaseFragment;
import com.cyvetec.comic.ui.view.FilterContainerView;
import com.cyvetec.comic.ui.view.GenderSwitchView;
import com.cyvetec.comic.util.BuildConfigServiceUtil;
import com.cyvetec.community.eventbus.GenderChangeEvent;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.route.Level;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@KKTrackPage(level = Level.DYNAMIC, note = "新版发现页分类页")
public class NewCategoryManageFragment extends MainBaseFragment implements FindFragmentListener, CategoryViewController.IContainer, ICategoryContainer, GenderSwitchView.OnSwitchAnimationFinish {

    /**
     * Starts true, becomes false when onPageSelected switches category, and becomes true again in
     * onSwitchFinished; onGenderSwitch refreshes at once only while it is true.
     */
    private boolean animationFinished = true;
    private boolean firstLoad = true; // 是否第一次加载
    private CategoryCoordinatorLayout categoryLayout;
    private GenderSwitchView genderSwitchView = null;
    private CategoryViewController categoryViewController;
    /**
     * Only changes of this flag have an effect: setPageActive ignores a repeated value, so
     * category tracking fires once for each change from inactive to active.
     */
    private boolean pageActive;//页面是否处于激活状态

    /**
     * The page name goes into the arguments bundle so that getPageName can read it back after the
     * framework recreates the fragment.
     */
    public static NewCategoryManageFragment newInstance(String pageName) {
        Bundle args = new Bundle();
        args.putString("pageName", pageName);
        NewCategoryManageFragment fragment = new NewCategoryManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_category_manage_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the build config service is disabled, the root gets top padding equal to the status
        // bar height plus 44dp, so the content starts below both.
        if (!BuildConfigServiceUtil.isBuildConfigEnabled()){
            view.setPadding(0,
                    UIUtil.getStatusBarHeight(getActivity()) +
                            UIUtil.getDimensionPixelSizeById(R.dimen.dimens_44dp), 0, 0);
        }
        categoryLayout = view.findViewById(R.id.coordinator_layout);
        categoryViewController = new CategoryViewController(this, categoryLayout);
        categoryViewController.setTracker(new CategoryTrackImpl());
        // Gender switch results from the controller go to onGenderSwitch, which either refreshes
        // now or leaves the refresh to the end of the switch animation.
        categoryViewController.setCallback(new CategoryViewController.Action() {
            @Override
            public void onResult(boolean isMale) {
                onGenderSwitch(isMale);
            }
        });

        // Pairs with unregister in onDestroyView, so each created view registers exactly once;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);

        if (LogUtil.isEnabled) {
            LogUtil.logUnchecked("KKMH_NewCategoryManageFragment", "onCreateView....");
        }
        categoryLayout.setAppBarExpanded(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tab is selected and the filters are collapsed whether or not the page is visible,
        // but categories load here only when it is visible; otherwise setUserVisibleHint(true)
        // loads them later while firstLoad is still true.
        if (!isFinishing() && categoryViewController != null) {
            categoryViewController.selectCurrentTab();
            categoryViewController.collapseFilters();
            if (getUserVisibleHint()) {
                categoryViewController.loadCategories();
            }
        }

        if (LogUtil.isEnabled) {
            LogUtil.logObjects("KKMH_NewCategoryManageFragment", "onActivityCreated, isFinishing: ", isFinishing(), ", userVisibleHint: ", getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the page counts as active only if it is visible and its parent's tab index is
        // the category tab, so a resumed page that is off screen does not track.
        if (!isFinishing() && getUserVisibleHint() && MainTabFindFragment.isParentTabActive(this)) {
            setPageActive(true);
        }
        if (LogUtil.isEnabled) {
            LogUtil.logObjects("KKMH_NewCategoryManageFragment", "onResume, isFinishing: ", isFinishing(), ", userVisibleHint: ", getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (LogUtil.isEnabled) {
            LogUtil.logObjects("KKMH_NewCategoryManageFragment", "setUserVisibleHint, isFinishing: ", isFinishing(), ", userVisibleHint: ", getUserVisibleHint());
        }
        // setUserVisibleHint can be called before onCreateView has built the controller, which is
        // why both branches below check it for null.
        if (isFinishing()) return;

        if (isVisibleToUser) {
            setPageActive(true);
            // Only onGenderSwitch(true) sets firstLoad to false, so until then every time the page
            // becomes visible it does a full load instead of a plain tab reselect.
            if (firstLoad) {
                if (categoryViewController != null)
                    categoryViewController.loadCategories();
            } else {
                if (categoryViewController != null)
                    categoryViewController.selectCurrentTab();
            }
        } else {
            setPageActive(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isFinishing() && getUserVisibleHint()) {
            setPageActive(false);
        }
        if (LogUtil.isEnabled) {
            LogUtil.logObjects("KKMH_NewCategoryManageFragment", "onPause, isFinishing: ", isFinishing(), ", userVisibleHint: ", getUserVisibleHint());
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Resetting firstLoad makes the next view that is created do a full load when it first
        // becomes visible.
        firstLoad = true;
        if (categoryViewController != null) {
            categoryViewController.release();
        }
        super.onDestroyView();
        // After this, lifecycle calls and EventBus callbacks find a null controller and do
        // nothing.
        categoryViewController = null;
    }

    @Override
    public void onPageSelected(int position) {
        if (LogUtil.isEnabled) {
            LogUtil.logObjects("KKMH_NewCategoryManageFragment", "onChange, isFinishing: ", isFinishing(), ", userVisibleHint: ", getUserVisibleHint());
        }

        if (isFinishing() || categoryViewController == null)
            return;

        // The pager position is used as the category id, so selecting the current one does
        // nothing; for example, with id 3, a call with position 3 returns here.
        if (categoryViewController.getCategoryId() == position) return;

        // A new category resets to the first tab and order 1. If the page is hidden, firstLoad is
        // set to true so the next visibility does a full load instead of a tab reselect.
        setTabIndex(0);
        animationFinished = false;
        categoryViewController.setCategoryOrder(1);
        categoryViewController.setCategoryId(position);
        if (getUserVisibleHint()) {
            categoryViewController.collapseFilters();
            categoryViewController.loadCategories();
        } else {
            firstLoad = true;
        }
    }

    public void setTabIndex(int index) {
        if (categoryViewController != null) {
            categoryViewController.setSelectedTab(index);
        }
    }

    @Override
    public void getPresent() {
        // Filters collapse only when the list is at the top, so a scrolled list keeps its filter
        // state.
        if (categoryViewController != null && categoryViewController.isAtTop()) {
            categoryViewController.collapseFilters();
        }
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    public void onPrepare() {

    }

    @Override
    public int getSelectedIndex() {
        // After the controller is released this returns 0, while getFilters and getScrollListener
        // return null, so callers must handle those defaults.
        return categoryViewController == null ? 0 : categoryViewController.getCategoryOrder();
    }

    @Override
    public List<FilterContainerView.Filter> getFilters() {
        return categoryViewController == null ? null : categoryViewController.getSelectedFilters();
    }

    @Override
    public RecyclerView.OnScrollListener getScrollListener() {
        return categoryViewController == null ? null : categoryViewController.getScrollListener();
    }

    @Override
    public int getCategoryId() {
        return categoryViewController == null ? 0 : categoryViewController.getCategoryId();
    }

    @Override
    public void onSwitchFinished(boolean isMale) {
        if (LogUtil.isEnabled) {
            LogUtil.logObjects("KKMH_NewCategoryManageFragment", "animatorFinish, isFinishing: ", isFinishing(), ", userVisibleHint: ", getUserVisibleHint());
        }
        animationFinished = true;
        loadCategories(isMale);
    }

    /**
     * Only a true status refreshes; a false status just logs.
     */
    private void loadCategories(boolean status) {
        if (isFinishing()) return;

        if (status && categoryViewController != null) {
            categoryViewController.refreshWithResponse();
        }

        if (LogUtil.isEnabled) {
            LogUtil.logObjects("KKMH_NewCategoryManageFragment", "animatorFinish, loadingStatus: ", status);
        }
    }

    private void onGenderSwitch(boolean status) {
        if (isFinishing()) return;

        // A false result sets the switch view's finish state to false. A true result clears
        // firstLoad and refreshes now if the animation has ended; otherwise it sets the finish
        // state to true and onSwitchFinished performs the refresh.
        if (!status) {
            if (genderSwitchView != null) {
                genderSwitchView.setFinishState(false);
            }
        } else {
            firstLoad = false;
            if (animationFinished) {
                if (categoryViewController != null) {
                    categoryViewController.refreshWithResponse();
                }
            } else {
                if (genderSwitchView != null) {
                    genderSwitchView.setFinishState(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addEvent(GenderChangeEvent event) {
        // Only changed events reach loadCategories, and they always pass true, so each one
        // refreshes unless the fragment is finishing or has no controller.
        if (event != null && event.isChanged()) {
            loadCategories(event.isChanged());
        }
    }

    @Override
    public void onUserVisible() {
        // The visit event is posted before the base class handles visibility, then float windows
        // are enabled and the trigger page is tracked.
        new VisitUserDefinedTabFindPageEvent().post();
        super.onUserVisible();
        HomeFloatWindowUtils.enableFloatWindows(this);
        SmallIconManager.getInstance().trackTriggerPage(UIUtil.getFormattedString(R.string.RouterFind2Tab, "分类"));
    }

    /**
     * 监听签到浮层关闭事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInPopViewCloseEvent(SignInPopViewCloseEvent event) {
        if (isFinishing()) {
            return;
        }
        // The small icon is updated only when this page is on screen, so hidden pages ignore the
        // close event.
        if (isFragmentVisible()) {
            updateSmallIcon(true);
        }
    }

    @Override
    public String getPageName() {
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            return "TypeHome";
        } else {
            // Returns "无" when the key is missing from the arguments.
            return getArguments().getString("pageName", "无");
        }
    }

    @Override
    public boolean isScrollAtTop() {
        // Always reports being at the top, so the parent's onHiddenChanged never passes the unhide
        // on to this page.
        return true;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public String getFindTrack() {
        return "CategoryPage";
    }

    private void setPageActive(boolean active) {
        // Repeated calls with the same value return here, so trackCurrentCategory runs only on a
        // real change to active.
        if (pageActive == active) return;
        pageActive = active;
        if (active) {
            if (categoryViewController != null) {
                categoryViewController.trackCurrentCategory();
            }
        }
    }
}
