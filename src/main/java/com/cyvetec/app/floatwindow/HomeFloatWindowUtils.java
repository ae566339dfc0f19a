/*
 * Entry points the home screen uses for float windows. Enabling turns on every default type, shows
 * the small entrance icon and re-runs window selection. Dismissing disables the sign-in reminder
 * type, opens the award page and hides the small icon.
 */
package com.cyvetec.app.floatwindow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.library.biz.zz.award.api.provider.external.IKKAwardApiExternalService;

public class HomeFloatWindowUtils {
    /**
     * refresh runs last so that selection sees the newly enabled types.
     */
    public static void enableFloatWindows(Fragment homeFragment) {
        HomeFloatWindowEnableManager.getInstance().setAllEnabled(true);
        SmallIconManager.getInstance().updateEntranceForFragment(homeFragment, true);
        HomeFloatWindowPriorityManager.getInstance().refresh();
    }

    public static void hideSmallIcon(Fragment homeFragment) {
        SmallIconManager.getInstance().updateEntranceForFragment(homeFragment, false);
    }

    public static void dismissAwardEntry(Activity activity) {
        // 3001 is the type getTypeName names 签到提醒; it is disabled before the award page opens.
        HomeFloatWindowEnableManager.getInstance().disable(3001);
        IKKAwardApiExternalService serviceIns = ARouter.getInstance().navigation(IKKAwardApiExternalService.class);
        if (serviceIns != null) {
            serviceIns.openAwardPage(activity);
        }
    }

    public static void dismissAll(Fragment homeFragment) {
        // Without a fragment and activity the award step is skipped, but the small icon is still
        // hidden.
        if (homeFragment != null && homeFragment.getActivity() != null) {
            HomeFloatWindowUtils.dismissAwardEntry(homeFragment.getActivity());
        }
        HomeFloatWindowUtils.hideSmallIcon(homeFragment);
    }
}
