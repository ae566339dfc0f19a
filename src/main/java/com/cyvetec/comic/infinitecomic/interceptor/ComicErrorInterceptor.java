/*
 * Handles business error codes for the comic reader screen. When disabled, it reports every code
 * as handled and shows nothing. Comic-not-found opens a dialog whose button finishes the host
 * Activity, and server-down goes to ServerDownManager. Any other code except ERROR_NONE shows a
 * generic error dialog, except that debug builds pass codes 490 and 491 back unhandled. It returns
 * true for codes it dealt with, and false for ERROR_NONE and those debug exceptions.
 */
package com.cyvetec.comic.infinitecomic.interceptor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.ServerDownManager;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.net.codeprocessor.BizCodeHandler;
import com.cyvetec.library.ui.KKDialog;
import com.cyvetec.net.codeconstant.CodeErrorType;

public class ComicErrorInterceptor implements BizCodeHandler {

    private Context context;

    /**
     * When false, handleCode() returns true for every code without showing anything.
     */
    private boolean enabled;

    public ComicErrorInterceptor(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @SuppressWarnings("ConstantConditions")
    private void showInvalidComicDialog() {
        // The dialog needs a live Context; with an invalid one, nothing is shown.
        if (Utility.isContextInvalid(context)) {
            return;
        }
        new KKDialog.Builder(context)
                .setTitleRes(R.string.comic_invalid_desc_title)
                .setMessageRes(R.string.comic_invalid_desc_message)
                .setPositiveButton(UIUtil.getString(R.string.comic_invalid_dialog_btn),
                        new KKDialog.OnClickListener() {
                            @Override
                            public void onClick(KKDialog kkDialog, View v) {
                                // Only an Activity context can be finished; other context types
                                // leave the screen open.
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }
                        })
                .show();
    }

    @Override
    public boolean handleCode(int bizCode, String bizMessage) {
        if (!enabled) {
            return true;
        }
        // The specific codes are tested before the catch-all branch, so they never reach the
        // generic error dialog.
        if (bizCode == CodeErrorType.ERROR_COMIC_NOT_FOUND.getCode()) {
            showInvalidComicDialog();
            return true;
        } else if (bizCode == CodeErrorType.ERROR_SERVER_DOWN.getCode()) {
            ServerDownManager.showServerDown(bizCode, bizMessage);
            return true;
        } else if (bizCode != CodeErrorType.ERROR_NONE.getCode()) {
            // The service is looked up at call time and may be null. In that case the debug
            // exception does not apply and the generic dialog is shown.
            IBuildConfigService buildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
            if (buildConfigService != null && buildConfigService.isDebugBuild() && (bizCode == 490 || bizCode == 491)) {
                return false;
            }
            // Requires the context to be an Activity at this point.
            ComicUtil.showErrorDialog((Activity) context);
            return true;
        }
        // Reached only for ERROR_NONE.
        return false;
    }
}
