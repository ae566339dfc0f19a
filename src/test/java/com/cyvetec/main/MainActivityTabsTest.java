package com.cyvetec.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvetec.library.ui.view.CommonTabLayout;
import com.cyvetec.main.home.HomeBookShelfFragment;
import com.cyvetec.main.home.HomeFragment;
import com.cyvetec.main.mine.MainTabProfileFragment;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** MainActivity's bottom tabs: the first tab's fragment shows at start, and each tab switched to shows its own. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MainActivityTabsTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startMain() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = controller.get();
        // Two seconds of looper time let the first tab's fragment attach before any test looks at
        // it.
        idle();
    }

    /** The app's activity record is static: a MainActivity left alive would stop the next start from opening one. */
    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    @Test
    public void switchingTabsShowsEachTabsFragment() {
        // Tab ids are not positions: position 0 shows id 0, position 1 id 2, position 2 id 3.
        assertShown(0, HomeFragment.class);
        select(1);
        assertShown(2, HomeBookShelfFragment.class);
        select(2);
        assertShown(3, MainTabProfileFragment.class);
        select(0);
        assertShown(0, HomeFragment.class);
    }

    /** A polling answer only refreshes the dots: the tab bar (which may carry the server's icons) is not rebuilt. */
    @Test
    public void pollingKeepsTheTabBar() {
        CommonTabLayout tabs = main.getTabLayout();
        View first = tabs.getTab(0);
        main.handlePolling();
        idle();
        // The same view object, not merely an equal one, shows that the bar was not rebuilt.
        assertSame(first, tabs.getTab(0));
    }

    private void select(int position) {
        // The tab view itself is tapped, as a user would tap it.
        main.getTabLayout().getTab(position).performClick();
        idle();
    }

    private void assertShown(int tabId, Class<? extends Fragment> type) {
        Fragment shown = main.getFragmentByTabId(tabId);
        assertTrue(type.isInstance(shown));
        assertTrue(shown.isVisible());
        // The fragment's view must sit directly in the tab container.
        assertSame(main.findViewById(R.id.main_tab_container), shown.getView().getParent());
        // Every other fragment the manager holds must be hidden, so only one tab's page shows at a
        // time.
        for (Fragment other : main.getSupportFragmentManager().getFragments()) {
            if (other != shown) {
                assertFalse(other.isVisible());
            }
        }
    }

    private static void idle() {
        // In PAUSED mode, nothing posted runs until the clock is advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
