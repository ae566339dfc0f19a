/*
 * Schedules deferred start-up work on a NoLeakHandler tied to the activity. onCreate posts
 * messages 11 and 13 for 3 s and message 12 for 10 s. handleMessage sends 11 and 12 to the two
 * task groups, and 13 to mainAccess.delayInit. onDestroy removes all three messages if still
 * pending. hasMessages, removeMessages and sendEmptyMessage expose the same handler to other code.
 */
package com.cyvetec.main.controller;

import android.os.Bundle;
import android.os.Message;

import com.cyvetec.apm.StorageManager;
import com.cyvetec.app.DistinctIdFailedAnalyzeManager;
import com.cyvetec.app.KKNotificationManager;
import com.cyvetec.community.authority.SocialConfigFetcher;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.webview.biz.processor.localsource.HybridResourceManager;
import com.cyvetec.library.webview.biz.processor.localsource.WebResCacheManager;
import com.cyvetec.main.MainActivity;
import com.minotia.data.MediaDataManager;

/**
 * ================================================
 * com.cyvetec.main.controller.DelayTaskController
 * <p>
 * 延迟任务管理类
 * ================================================
 */
public class DelayTaskController extends AbstractFeatureController {
    private final NoLeakHandler handler;

    DelayTaskController(MainActivity mainActivity, MainAccess mainAccess) {
        super(mainActivity, mainAccess);
        // The handler is created in the constructor, so it already exists when onCreate posts the
        // messages.
        handler = new NoLeakHandler(mainActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Message 11 runs the 3 s tasks, 13 the mode controller's deferred start-up work and 12 the
        // 10 s tasks.
        handler.sendEmptyMessageDelayed(11, 3000L);
        // 11 and 13 have the same delay and 11 is posted first, so on the same looper the 3 s
        // tasks run before delayInit.
        handler.sendEmptyMessageDelayed(13, 3000L);
        handler.sendEmptyMessageDelayed(12, 10000L);
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                runDelay3sTasks();
                break;
            case 12:
                runDelay10sTasks();
                break;
            case 13:
                mainAccess.delayInit();
                break;
            // An unrecognized what value only logs, and only when logging is enabled.
            default:
                if (LogUtil.enabled) {
                    LogUtil.logObjects("DelayTaskController", "handleMessage, unknown task what: ", msg.what);
                }
        }
    }

    private void runDelay3sTasks() {
        SocialConfigFetcher.INSTANCE.fetchConfig();
        StorageManager.instance.checkStorageAndShowTip(activity);

        DistinctIdFailedAnalyzeManager.getInstance().trackDistinctIdFailure();
        if (LogUtil.enabled) {
            LogUtil.logUnchecked("DelayTaskController", "handleD elay3sTask execute complete.");
        }
        // Media observers are registered last, after the config fetch, the storage check and the
        // id-failure tracking.
        MediaDataManager.INSTANCE.registerObservers(activity);
    }

    private void runDelay10sTasks() {
        KKNotificationManager.INSTANCE.trackNotificationState();
        HybridResourceManager.getInstance().startUpdate();
        WebResCacheManager.getInstance().checkUpdate();
        // The navigation bar is refreshed as part of the 10 s group, after the web resource update
        // checks start.
        mainAccess.refreshNavBar();
        if (LogUtil.enabled) {
            LogUtil.logUnchecked("DelayTaskController", "handleDelay10sTask execute complete.");
        }
    }

    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Runs the task on the next loop pass. For example, sendEmptyMessage(12) runs the 10 s tasks
     * early, and the still-queued delayed 12 runs them again unless removeMessages(12) is called
     * first.
     */
    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onDestroy() {
        // Removing the pending messages stops any task from running after the activity is
        // destroyed. Messages with other what values are left queued.
        removeMessages(11);
        removeMessages(12);
        removeMessages(13);
        if (LogUtil.enabled) {
            LogUtil.logUnchecked("DelayTaskController", "onDestroy execute complete.");
        }
    }
}
