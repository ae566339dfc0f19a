/*
 * Base dialog that ties itself to the Activity behind its Context and gates show and dismiss on
 * that Activity. The constructor unwraps the Context to find the Activity and records it as owner,
 * then hands the window to NightModeManager. show and dismiss read that owner back and run only
 * when isOwnerAlive returns false. Any exception from the framework call goes to ErrorReporter
 * instead of being thrown.
 */
package com.cyvetec.library.ui.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.ui.nightmode.NightModeManager;

/**
 * <p>
 * Dialog基类
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        attachOwnerActivity(context);
        NightModeManager.getInstance().applyDialogWindow(this);
    }

    private void attachOwnerActivity(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            setOwnerActivity(activity);
        }
    }

    private boolean isOwnerAlive() {
        Activity ownerActivity = getOwnerActivity();
        // True when no owner was recorded or ActivityUtils reports the owner destroyed; callers
        // treat true as the signal to skip.
        return ownerActivity == null || ActivityUtils.isActivityDestroyed(ownerActivity);
    }

    private Activity findActivity(Context context) {
        if (context == null) {
            if (LogUtils.enabled) {
                throw new IllegalArgumentException("You cannot show a dialog on a null Context");
            }
            return null;
        }

        // Tested before the ContextWrapper branch because Application is itself a ContextWrapper.
        // With LogUtils.enabled a null or Application Context throws; otherwise the dialog simply
        // gets no owner.
        if (context instanceof Application) {
            if (LogUtils.enabled) {
                throw new IllegalArgumentException("You cannot show a dialog on a Application Context");
            }
            return null;
        }

        // Activity is also a ContextWrapper, so this test must come first or the Activity would be
        // passed over for its base context.
        if (context instanceof Activity) {
            return ((Activity) context);
        }

        if (context instanceof ContextWrapper) {
            // Wrappers are peeled one layer per call until an Activity, an Application, null or a
            // non-wrapper Context is reached.
            return findActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    @Override
    public void show() {
        // Skipped when no owner was recorded or the owner is destroyed, so a dialog built from a
        // Context with no Activity behind it is never shown through this path.
        if (isOwnerAlive()) {
            return;
        }

        try {
            super.show();
        } catch (Exception e) {
            ErrorReporter.getInstance().handle(e);
        }
    }

    @Override
    public void dismiss() {
        // Same gate as show: dismiss does nothing while isOwnerAlive returns true.
        if (isOwnerAlive()) {
            return;
        }

        try {
            super.dismiss();
        } catch (Exception e) {
            ErrorReporter.getInstance().handle(e);
        }
    }

}
