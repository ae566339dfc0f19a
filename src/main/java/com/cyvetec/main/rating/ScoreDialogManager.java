/*
 * Puts the rating dialog into the home screen's shared popup queue rather than starting it
 * directly. showScoreDialog checks that the app is ready and the stored preferences allow it, then
 * enqueues one lazily built HomeFloatWindowPriority whose show() starts ScoreDialogActivity.
 * dismissScoreDialog removes that same object, which is how the activity tells the queue it has
 * closed.
 */
package com.cyvetec.main.rating;

import android.content.Intent;

import com.cyvetec.KKMHApp;
import com.cyvetec.app.floatwindow.HomeFloatWindowEnableManager;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriority;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriorityManager;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

/**
 * 首页弹框
 */
public class ScoreDialogManager {

    /**
     * One instance shared by every call, so repeated enqueues and the later remove all refer to
     * the same entry; null until showScoreDialog first passes its checks.
     */
    private static HomeFloatWindowPriority floatPriority;

    /**
     * 弹出评星弹框
     */
    public static void showScoreDialog() {
        if (!KKMHApp.getInstance().isAppReady()) {
            return;
        }
        if (!PreferencesStorageUtil.shouldShowScoreDialog(KKMHApp.getInstance())) {
            return;
        }
        if (floatPriority == null) {
            //创建弹框
            floatPriority = new HomeFloatWindowPriority() {
                @Override
                public int getPriority() {
                    return 2009;
                }

                @Override
                public int getWindowType() {
                    return 2;
                }

                @Override
                public boolean canShow() {
                    // Whether it may show is decided by the enable manager for this entry's
                    // priority value.
                    return HomeFloatWindowEnableManager.getInstance().isEnabled(getPriority());
                }

                @Override
                public void show() {
                    Intent intent = new Intent();
                    intent.setClass(KKMHApp.getInstance(), ScoreDialogActivity.class);
                    // Needed because the activity is started from the application context, which
                    // has no task of its own.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    KKMHApp.getInstance().startActivity(intent);
                }


                @Override
                public void dismiss() {
                }
            };
        }
        //入列
        HomeFloatWindowPriorityManager.getInstance().enqueue(floatPriority);
    }

    /**
     * If showScoreDialog never built the entry, the null field is what gets passed to remove.
     */
    public static void dismissScoreDialog(boolean forceShowIcon) {
        HomeFloatWindowPriorityManager.getInstance().remove(floatPriority, forceShowIcon);
    }
}
