/*
 * Manages the main activity's tabs in this mode. On create it marks a fragment switch as in
 * progress, builds the tab-id-to-fragment cache from MainAbTestUtils.getTabIds, refreshes tab data
 * and restores the saved tab. delayInit also shows the award layer, which onDestroy tears down.
 * onResume updates the home-tab red dot from the subscribe unread count and records the default
 * tab as the visible page.
 */
package com.cyvetec.main.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.cyvetec.comic.business.home.HomeNavigationManager;
import com.cyvetec.comic.business.tracker.HomePageTracker;
import com.cyvetec.comic.event.guide.ShowGuideEvent;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.view.CommonTabLayout;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.abtest.MainAbTestUtils;
import com.cyvetec.main.baseFragment.MainTabCyveTecBaseFragment;
import com.cyvetec.main.home.HomeBookShelfFragment;
import com.cyvetec.main.home.HomeFragment;
import com.cyvetec.main.mine.MainTabProfileFragment;
import com.cyvetec.popView.manager.PopWindowController;

/**
 * ================================================
 * com.cyvetec.main.controller.AdultModeController
 * <p>
 * 青壮模式统一管理类
 * 管理tab的显示和切换、未读状态等
 * ================================================
 */
class AdultModeController extends AbstractModeController {
    private String tag = "AdultModeController";
    private PopWindowController popWindowController;

    AdultModeController(MainActivity mainActivity, MainAccess mainAccess) {
        super(mainActivity, mainAccess);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showGuide is false here, so initialize takes the restoreTab branch.
        initialize(savedInstanceState, false);
    }

    private void showAwardLayer() {
        LogUtil.logTagged(tag, "showAwardLayer");
        popWindowController = new PopWindowController(activity);
        popWindowController.showAwardLayer();
    }

    private void dismissAwardLayer() {
        // The null check makes a repeated dismiss a no-op, because the field is cleared after
        // onDestroy.
        if (popWindowController != null) {
            popWindowController.onDestroy();
            popWindowController = null;
        }
    }

    private void initialize(Bundle savedInstanceState, boolean showGuide) {
        // The switching flag is set before the fragments and tab data are rebuilt, and onResume
        // sets it again.
        mainAccess.setSwitchingFragment(true);
        MainAbTestUtils.prepare();
        initFragmentMap();
        refreshTabData();
        if (showGuide) {
            resolveCurrentTab();
            mainAccess.selectTab(mainAccess.getDefaultTab());
        } else {
            restoreTab(savedInstanceState);
        }
    }

    @Override
    void delayInit() {
        LogUtil.logTagged(tag, "delayInit");
        super.delayInit();
        showAwardLayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        mainAccess.setSwitchingFragment(true);
        refreshProfileRedDot();
        // Records the default tab, not necessarily the tab the user currently has selected.
        HomePageTracker.trackVisiblePage(mainAccess.getDefaultTab());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        dismissAwardLayer();
    }

    private void initFragmentMap() {
        // The fragments for ids 0, 3 and 2 are found or created before the cache is filled. The
        // casts require each id to yield the matching fragment type.
        clearFragments();
        HomeFragment fragmentMain = (HomeFragment) findOrCreateFragment(0);
        MainTabProfileFragment fragmentMine = (MainTabProfileFragment) findOrCreateFragment(3);
        HomeBookShelfFragment bookShelfFragmentNew = (HomeBookShelfFragment) findOrCreateFragment(2);

        SparseArray<Fragment> fragmentMap = mainAccess.getFragmentCache();
        SparseArray<Integer> visibleTabs = MainAbTestUtils.getTabIds();
        // Returns early when either collection is missing; the fragments created above are still
        // kept.
        if (fragmentMap == null || visibleTabs == null) return;
        fragmentMap.clear();
        int tabCount = visibleTabs.size();
        Integer tabId;
        for (int i = 0; i < tabCount; i++) {
            tabId = visibleTabs.get(i);
            // getTabIds gives ids 0, 2 and 3 at positions 0 to 2, so the cache ends as {0: home,
            // 2: bookshelf, 3: profile}. A null id stops the loop, and any other id is skipped.
            if (tabId == null) break;
            if (tabId == 0) {
                fragmentMap.put(tabId, fragmentMain);
            } else if (tabId == 3) {
                fragmentMap.put(tabId, fragmentMine);
            } else if (tabId == 2) {
                fragmentMap.put(tabId, bookShelfFragmentNew);
            }
        }
    }

    @Override
    void refreshTabData() {
        super.refreshTabData();

        // With a switch pending, the tabs are recreated; otherwise navigation resources are
        // fetched.
        if (mainAccess.hasPendingSwitch()) {
            mainAccess.recreateTabs();
        } else {
            HomeNavigationManager.getInstance().fetchNavigationResource(activity);
        }
    }

    @Override
    protected int parseTabTag(String tabTag) {
        // Both branches return getDefaultTab, so every tag, empty or not, resolves to tab 0.
        if (TextUtils.isEmpty(tabTag)) {
            return MainAbTestUtils.getDefaultTab();
        }
        return MainAbTestUtils.getDefaultTab();
    }

    @Override
    void refreshProfileRedDot() {
        // Skips the refresh when the activity is already gone.
        if (Utility.isActivityGone(activity)) return;
        CommonTabLayout tabs = mainAccess.getNavBar();
        if (tabs == null) return;
        refreshTabRedDot(tabs);
        super.refreshProfileRedDot();
    }

    private void refreshTabRedDot(CommonTabLayout tabs) {
        // The dot is driven only when tab 0 holds the shared base fragment.
        Fragment fragment = mainAccess.getFragment(0);
        if (fragment instanceof MainTabCyveTecBaseFragment) {
            int index = TransUtils.toTabIndex(0);
            // Shows the dot only when there are unread subscriptions and another tab is current.
            // On the home tab itself the dot is hidden.
            if (MainAbTestUtils.hasUnread() && tabs.getCurrentTab() != index) {
                tabs.showMsg(index);
            } else {
                tabs.hideMsg(index);
            }
            ((MainTabCyveTecBaseFragment) fragment).scrollToTop();
        }
    }

    @Override
    protected void handleShowGuide(ShowGuideEvent event) {
    }
}
