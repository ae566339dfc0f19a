package com.cyvetec.main.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvetec.comic.business.MainProfileManager;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.event.guide.ShowGuideEvent;
import com.cyvetec.guideview.GuideView;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.ui.view.CommonTabLayout;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.abtest.KKGuideManager;
import com.cyvetec.main.abtest.MainAbTestUtils;
import com.cyvetec.main.mine.MainTabProfileFragment;
import com.cyvetec.main.mine.MainTabProfileMiddleFragment;

import java.util.Collection;
import java.util.List;

/**
 * ================================================
 * com.cyvetec.main.controller.AbstractModeController
 * <p>
 * 特定模式功能类
 * ================================================
 */
abstract class AbstractModeController extends AbstractFeatureController {
    AbstractModeController(MainActivity mainActivity, MainAccess mainAccess) {
        super(mainActivity, mainAccess);
    }

    void saveTabState(Bundle outState) {
        mainAccess.setSwitchingFragment(false);
        // The switching flag is cleared before the current default tab's tag is saved for
        // restoreTab.
        outState.putString("key_save_tab_tag", TransUtils.getTabFragmentTag(mainAccess.getDefaultTab()));
    }

    /**
     * 最上层是引导视图时，先关闭所有引导再分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the topmost decor child is checked; a guide view lower in the stack does not close
        // the guides. Touch dispatch continues either way.
        ViewGroup vGroup = (ViewGroup) activity.getWindow().getDecorView();
        if (vGroup.getChildAt(vGroup.getChildCount() - 1) instanceof GuideView) {
            KKGuideManager.getInstance().dismissAll();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Priority order: the saved tab tag, then the intent extra, then the current tab. The result
     * is always normalized, so tab 1 becomes 0.
     */
    protected void restoreTab(Bundle bundle) {
        Intent intent = activity.getIntent();
        int destTabId;
        if (bundle != null && bundle.get("key_save_tab_tag") != null) {
            destTabId = parseTabTag(String.valueOf(bundle.get("key_save_tab_tag")));
        } else if (intent != null && intent.hasExtra("intent_fragment_tab")) {
            int defaultTab = MainAbTestUtils.getDefaultTab();
            destTabId = intent.getIntExtra("intent_fragment_tab", defaultTab);
        } else {
            destTabId = mainAccess.getCurrentTab();
        }
        destTabId = TransUtils.normalizeTab(destTabId);
        mainAccess.selectTab(destTabId);
    }

    protected void resolveCurrentTab() {
        int defaultTab = mainAccess.getDefaultTab();
        // Only tabs 0 and 3 are kept as the default; any other value falls back to the current
        // tab.
        if (defaultTab != 0 && defaultTab != 3) {
            defaultTab = mainAccess.getCurrentTab();
        }
        mainAccess.scrollToTab(defaultTab);
    }

    /**
     * Removes every existing fragment and runs the pending transaction at once, so fragments
     * restored by the system do not sit alongside the ones created next.
     */
    protected void clearFragments() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (!CollectionUtils.isEmpty((Collection) fragments)) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * A fragment already attached under the tab's tag is reused before a new one is built.
     */
    protected Fragment findOrCreateFragment(int tabId) {
        String tabFragmentTag = TransUtils.getTabFragmentTag(tabId);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tabFragmentTag);
        if (fragment == null) {
            fragment = TransUtils.getTabFragment(tabId);
        }
        return fragment;
    }

    protected abstract int parseTabTag(String tabTag);

    void refreshTabData() {
        CommonTabLayout tabs = mainAccess.getNavBar();
        if (tabs != null) tabs.setTabData(TransUtils.getTabEntities());
    }

    protected abstract void handleShowGuide(ShowGuideEvent event);

    /**
     * Being logged in alone counts as unread, so a logged-in user gets the dot even with no
     * counts.
     */
    private boolean hasAnyUnread() {
        return UnReadManager.getInstance().getNotiUnread() > 0
                || UnReadManager.getInstance().getCommentReplyUnread() > 0
                || MainProfileManager.getInstance().isLoggedIn()
                || UnReadManager.getInstance().getLikeUnread() > 0
                || UnReadManager.getInstance().getMentionUnread() > 0;
    }

    void refreshProfileRedDot() {
        // The middle subtype also updates the nav bar dot; every profile fragment refreshes its
        // own message dot.
        Fragment fragment = mainAccess.getFragment(3);
        if (fragment instanceof MainTabProfileFragment) {
            if (fragment instanceof MainTabProfileMiddleFragment) {
                int index = TransUtils.toTabIndex(3);
                if (hasAnyUnread()) {
                    mainAccess.getNavBar().showMsg(index);
                } else {
                    mainAccess.getNavBar().hideMsg(index);
                }
            }
            ((MainTabProfileFragment) fragment).refreshMessageDot();
        }
    }

}
