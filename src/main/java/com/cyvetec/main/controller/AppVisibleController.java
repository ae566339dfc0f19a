/*
 * Reacts to the app moving between foreground and background through an ActivityRecordMgr
 * listener. The listener is added in onCreate and removed in onDestroy. In the foreground, it
 * turns on debug mode for the A/B test service and syncs the remote config and the game center
 * config. In the background, it turns debug mode off while the activity still exists and uploads
 * reading time.
 */
package com.cyvetec.main.controller;

import android.os.Bundle;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.KKConfigManager;
import com.cyvetec.app.cloudconfig.GameCloudConfigManager;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.abtest.IAbTestService;
import com.cyvetec.main.MainActivity;
import com.cyvetec.utils.benefittask.ReadTimeUploadHelper;

class AppVisibleController extends AbstractFeatureController {
    AppVisibleController(final MainActivity mainActivity, final MainAccess mainAccess) {
        super(mainActivity, mainAccess);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(appVisibleListener);
    }

    @Override
    public void onDestroy() {
        ActivityRecordMgr.getInstance().removeAppVisibleChangeListener(appVisibleListener);
    }

    private void onAppForeground() {
        // The service lookup may return null, so the setter runs only after a non-null lookup.
        if (ARouter.getInstance().navigation(IAbTestService.class) != null) {
            ARouter.getInstance().navigation(IAbTestService.class).setDebugMode(true);
        }
        // Both configs are synced again on every return to the foreground, not only at startup.
        KKConfigManager.getInstance().sync();
        //游戏中心
        GameCloudConfigManager.INSTANCE.sync();
        if (LogUtil.enabled) {
            LogUtil.logUnchecked("AppVisibleController", "handleOnInForeground，execute complete.");
        }
    }

    private void onAppBackground() {
        // Debug mode is switched off only while the activity is alive. The reading-time upload
        // below runs in either case.
        if (!Utility.isActivityGone(activity)) {
            if (ARouter.getInstance().navigation(IAbTestService.class) != null) {
                ARouter.getInstance().navigation(IAbTestService.class).setDebugMode(false);
            }
        }
        //上报阅读时长
        new ReadTimeUploadHelper().uploadReadTime(2);

        // The log call is guarded so no message work happens when logging is disabled.
        if (LogUtil.enabled) {
            LogUtil.logUnchecked("AppVisibleController", "handleOnInBackground，execute complete.");
        }
    }

    private final ActivityRecordMgr.AppVisibleChangeListener appVisibleListener = new ActivityRecordMgr.AppVisibleChangeListener() {
        @Override
        public void onInForeground() {
            onAppForeground();
        }
        @Override
        public void onInBackground() {
            onAppBackground();
        }
    };
}
