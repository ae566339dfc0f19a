/*
 * Shows the server-down popup on the current top activity. If the top activity is a launch
 * activity, the code and message are stored instead. replayPendingServerDown shows them later, but
 * only when the stored code equals ERROR_SERVER_DOWN. Showing the popup clears any stored values.
 */
package com.cyvetec.app;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.ui.view.ServerDownLayer;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.modularization.provider.IKKBizComicService;
import com.cyvetec.net.codeconstant.CodeErrorType;

/**
 * 服务不可用
 */
public final class ServerDownManager {
    /**
     * Pending values; a code of 0 means nothing is pending.
     */
    private static int errorCode;
    private static String errorMessage;

    public static void showServerDown(final int code, final String msg) {
        final Activity activity = ActivityRecordMgr.getInstance().getTopActivity();
        final IKKBizComicService service = ARouter.getInstance().navigation(IKKBizComicService.class);
        if (service == null) {
            return;
        }
        // While a launch activity is on top, the error is stored instead of shown, and a later
        // replay stores it again if a launch activity is still on top.
        if (!service.isNotLaunchActivity(activity)) {
            savePendingServerDown(code, msg);
            return;
        }

        // An empty message falls back to the default ERROR_SERVER_DOWN text.
        ServerDownLayer.show(activity, TextUtils.isEmpty(msg) ? CodeErrorType.ERROR_SERVER_DOWN.getMsg() : msg, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the popup is dismissed, the activity is finished unless it is the main or
                // launch activity or is already gone.
                if (service != null && service.isNotMainOrLaunchActivity(activity)) {
                    if (!Utility.isActivityGone(activity)) {
                        activity.finish();
                    }
                }
            }
        });
        clearPendingServerDown();
    }

    public static void replayPendingServerDown() {
        // A stored code other than the server-down code, including 0 after a clear, is not
        // replayed.
        if (errorCode != CodeErrorType.ERROR_SERVER_DOWN.getCode()) {
            return;
        }
        showServerDown(errorCode, errorMessage);
    }

    private static void savePendingServerDown(int code, String msg) {
        errorCode = code;
        errorMessage = msg;
    }

    private static void clearPendingServerDown() {
        errorCode = 0;
        errorMessage = null;
    }
}
