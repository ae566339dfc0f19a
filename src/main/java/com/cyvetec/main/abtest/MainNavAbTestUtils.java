/*
 * Routes a MainActivity to one of its tabs. selectHomeTab switches to tab 0 only when that tab's
 * fragment is a MainTabCyveTecBaseFragment. navigateToTabByVariant chooses the activity's switch
 * method from MainAbTestUtils.getDefaultTab and passes its own argument through. selectTab
 * forwards the id directly.
 */
package com.cyvetec.main.abtest;

import androidx.fragment.app.Fragment;

import com.cyvetec.main.MainActivity;
import com.cyvetec.main.baseFragment.MainTabCyveTecBaseFragment;

/**
 * ================================================
 * MainNavAbTestUtils
 * <p>
 * Test utilities for a v b test
 * ================================================
 */
public class MainNavAbTestUtils {
    /**
     * Switches only if tab 0 is already built as a MainTabCyveTecBaseFragment; otherwise nothing
     * happens.
     */
    public static void selectHomeTab(MainActivity activity) {
        Fragment fragment = null;
        fragment = activity.getFragmentByTabId(0);
        if (fragment != null && fragment instanceof MainTabCyveTecBaseFragment) {
            activity.switchToMainTab(0);
        }
    }

    public static void selectFallbackTab(MainActivity activity) {
        // Passes 1 as the argument to whichever switch method the default tab selects.
        navigateToTabByVariant(activity, 1);
    }

    /**
     * getDefaultTab returns 0, so the switchToMainTab branch is the one taken. A default other
     * than 0, 1 or 2 would switch nothing.
     */
    public static void navigateToTabByVariant(MainActivity activity, int fallbackTabIf) {
        int defaultTabId = MainAbTestUtils.getDefaultTab();
        if (defaultTabId == 0) {
            activity.switchToMainTab(fallbackTabIf);
        } else if (defaultTabId == 1) {
            activity.switchToFindTab(fallbackTabIf);
        } else if (defaultTabId == 2) {
            activity.switchToBookShelfTab(fallbackTabIf);
        }
    }

    public static void selectTab(MainActivity activity, int tabId) {
        activity.switchToMainTab(tabId);
    }
}
