/*
 * Dispatches the main screen's incoming intents to a tab or page, and exposes helpers that switch
 * the bottom tabs. When features first show, the activity's launch intent is routed as a cold
 * start. Later intents from onNewIntent are routed with both cold-start paths turned off.
 * routeIntent first asks tryRouteIntent, which checks a push-back experiment, then the shared
 * MainAccess handler, then the landing-page fallback; a match strips the routing extras and stores
 * the intent back on the activity. Otherwise the intent goes to Forward.routeMainIntent through
 * the nav bar's message queue, while the switchTo helpers reset the tracking cache and select a
 * tab whose fragment type matches.
 */
package com.cyvetec.main.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.business.home.homefind.TabHomeFindFragment;
import com.cyvetec.comic.business.tracker.horadric.VisitPageHelper;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.event.Forward;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.common.abtest.IAbTestService;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.abtest.MainAbTestUtils;
import com.cyvetec.main.abtest.MainNavAbTestUtils;
import com.cyvetec.main.home.HomeBookShelfFragment;
import com.cyvetec.main.home.HomeFragment;
import com.cyvetec.main.mine.MainTabProfileFragment;
import com.cyvetec.track.horadric.generator.EventCacheManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * //描述 路由派发
 */

public class ForwardController extends AbstractFeatureController {

    ForwardController(MainActivity activity, MainAccess access) {
        super(activity, access);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    void onFeatureShow() {
        super.onFeatureShow();
        // This is the only caller that passes true for both flags, and handlePushBackAb and
        // tryJumpLandingPage both return false when isStartFromCold is false. So only the launch
        // intent can hit those two paths.
        routeIntent(activity.getIntent(), true, true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running activity skip the push-back experiment and the
        // landing-page fallback.
        routeIntent(intent, false, false);
    }

    private void routeIntent(final Intent intent,
                             boolean isStartFromCold,
                             boolean needJumpLandingPage) {
        // Visit-page tracking is paused while routing. The null-intent branch and the fallback
        // branch below turn it back on.
        EventCacheManager.INSTANCE.setCanTrackVisitPage(false);
        if (LogUtil.isEnabled) {
            LogUtil.e("ForwardController", "Tracker, refpage : switchToOther start ");
        }
        if (intent == null) {
            EventCacheManager.INSTANCE.setCanTrackVisitPage(true);
            return;
        }
        // A true result means the experiment, the MainAccess handler or the landing page consumed
        // the intent, so no further routing happens here.
        if (tryRouteIntent(intent, isStartFromCold, needJumpLandingPage)) {
            VisitPageHelper.INSTANCE.setCold(true);
            return;
        }

        // The free-find target skips the banner check and goes straight to the main-intent router.
        if (TextUtils.equals(intent.getStringExtra("_intent_main_topage_"), "find/free")) {
            if (access.getNavBar() != null)
                access.getNavBar().post(new Runnable() {
                    @Override
                    public void run() {
                        Forward.routeMainIntent(activity, intent);
                    }
                });
            return;
        }

        if (handleBannerSwitch(intent)) {
            if (LogUtil.isEnabled) {
                LogUtil.d("ForwardController", "forward: switchBannerFragment");
            }
            VisitPageHelper.INSTANCE.setCold(true);
        } else {
            EventCacheManager.INSTANCE.setCanTrackVisitPage(true);
            if (LogUtil.isEnabled) {
                LogUtil.d("ForwardController", "Tracker, refpage : switchToOther end ");
            }
            if (access.getNavBar() != null)
                access.getNavBar().post(new Runnable() {
                    @Override
                    public void run() {
                        Forward.routeMainIntent(activity, intent);
                    }
                });
        }
    }

    private boolean tryRouteIntent(Intent intent,
                                   boolean isStartFromCold,
                                   boolean needJumpLandingPage) {
        if (intent == null) {
            return false;
        }

        // Example: on a cold start where the experiment group is "world" and ActionType is 24,
        // this returns true. The extras are then consumed before the activity handles the tab.
        if (handlePushBackAb(intent, isStartFromCold)) {
            consumeRouteExtras(intent);
            return true;
        }

        if (access.handleIntent(intent)) {
            if (LogUtil.isEnabled) {
                LogUtil.d("ForwardController", "forward: switchPushPage");
            }
            consumeRouteExtras(intent);
            return true;
        }

        // Because of the short-circuit, tryJumpLandingPage runs only when the caller asked for it.
        if (needJumpLandingPage && tryJumpLandingPage(isStartFromCold)) {
            if (LogUtil.isEnabled) {
                LogUtil.d("ForwardController", "forward: tryJumpLandingPage");
            }
            consumeRouteExtras(intent);
            return true;
        }

        return false;
    }

    /**
     * 冷启动时，实验组为 world 且 actionType 命中列表则返回 true
     *
     * @param isStartFromCold 本次是否是冷启动
     * @param intent          行为意图
     * @return true：由 MainActivity 处理跳转
     */
    private boolean handlePushBackAb(final Intent intent, final boolean isStartFromCold) {
        // A missing ActionType reads as 0, which is not in the list below, so such intents never
        // match.
        int actionType = intent.getIntExtra("ActionType", 0);
        IAbTestService testService = ARouter.getInstance().navigation(IAbTestService.class);
        if (testService == null) {
            return false;
        }
        LogUtils.trace("ForwardController", "pushBackPageAB, isStartFromCold: " + isStartFromCold + ", "
                + "schemeGroup: " + testService.getValue("scheme_social_PushBack")
                + ", actionType: " + actionType);
        // The experiment value is logged before this check, so non-cold launches still leave a
        // trace.
        if (!isStartFromCold) {
            return false;
        }
        // Only the "world" group can return true; any other group value falls through to false.
        switch (testService.getValue("scheme_social_PushBack")) {
            case "world":
                if (new ArrayList<>(Arrays.asList(29, 14, 24, 25, 31, 32, 54, 46, 33, 28)).contains(actionType)) {
                    LogUtils.trace("ForwardController", "set MainActivity world tab.");
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * On a cold start this selects the fallback tab as a side effect. The false result still makes
     * tryRouteIntent report no match, so routeIntent goes on with its later branches.
     */
    private boolean tryJumpLandingPage(boolean isStartFromCold) {
        if (!isStartFromCold) {
            return false;
        }
        MainNavAbTestUtils.selectFallbackTab(activity);
        return false;
    }

    /**
     * Removing these extras and storing the intent back on the activity means later getIntent()
     * callers see the intent without the push and banner-switch keys.
     */
    private void consumeRouteExtras(Intent intent) {
        if (null == intent) {
            return;
        }
        if (intent.hasExtra("key_push_switch_fragment")) {
            intent.removeExtra("key_push_switch_fragment");
        }
        if (intent.hasExtra("PushMessage")) {
            intent.removeExtra("PushMessage");
        }
        if (intent.hasExtra("key_banner_switch_fragment")) {
            intent.removeExtra("key_banner_switch_fragment");
        }
        this.activity.setIntent(intent);
    }

    private boolean handleBannerSwitch(Intent intent) {
        if (null == intent) {
            return false;
        }
        intent.getIntExtra("key_banner_switch_fragment", -1);
        return false;
    }

    /**
     * Unlike the find, shelf and main helpers, this selects tab 3 even when it is already shown.
     * It returns null when the fragment at tab 3 is missing or of another type.
     */
    public MainTabProfileFragment switchToMine() {
        EventCacheManager.INSTANCE.resetCacheState();
        if (LogUtil.isEnabled) {
            LogUtil.e("ForwardController", "Tracker, refpage : switchToMine");
        }
        Fragment profileFragment = access.getFragment(3);
        if (profileFragment instanceof MainTabProfileFragment) {
            // Every switch path in this class sets the switching flag before calling selectTab.
            access.setSwitchingFragment(true);
            access.selectTab(3);
            return (MainTabProfileFragment) profileFragment;
        }
        return null;
    }

    public HomeFragment switchToFind(int selectedIndex) {
        Fragment findFragment = access.getFragment(1);
        if (findFragment instanceof TabHomeFindFragment) {
            switchToFindTab();
            return (HomeFragment) findFragment;
        }
        return null;
    }

    public HomeBookShelfFragment switchToBookShelf(int selectedIndex) {
        Fragment bookShelfFragment = access.getFragment(2);
        if (bookShelfFragment instanceof HomeBookShelfFragment) {
            switchToBookShelfTab();
            return (HomeBookShelfFragment) bookShelfFragment;
        }
        return null;
    }

    private void switchToFindTab() {
        EventCacheManager.INSTANCE.resetCacheState();
        if (LogUtil.isEnabled) {
            LogUtil.d("ForwardController", "Tracker, refpage : switchToFindTab");
        }
        // The tab is selected only when it is not already shown; the cache reset above happens
        // either way.
        if (!access.isTabShown(1)) {
            access.setSwitchingFragment(true);
            access.selectTab(1);
        }
    }

    private void switchToBookShelfTab() {
        EventCacheManager.INSTANCE.resetCacheState();
        if (LogUtil.isEnabled) {
            LogUtil.d("ForwardController", "Tracker, refpage : switchToFindTab");
        }
        if (!access.isTabShown(2)) {
            access.setSwitchingFragment(true);
            access.selectTab(2);
        }
    }

    /**
     * Nothing happens when tab 0 does not hold a HomeFragment.
     */
    public void switchToMain(int selectedIndex) {
        Fragment homeFragment = access.getFragment(0);
        if (homeFragment instanceof HomeFragment) {
            switchToMainTab();
        }
    }

    private void switchToMainTab() {
        EventCacheManager.INSTANCE.resetCacheState();
        if (LogUtil.isEnabled) {
            LogUtil.d("ForwardController", "Tracker, refpage : switchToMain");
        }
        // The target comes from the experiment's default tab rather than a fixed index, so "main"
        // can mean a different tab per group.
        if (!access.isTabShown(MainAbTestUtils.getDefaultTab())) {
            access.setSwitchingFragment(true);
            access.selectTab(MainAbTestUtils.getDefaultTab());
        }
    }

    @Override
    public void onDestroy() {

    }
}
