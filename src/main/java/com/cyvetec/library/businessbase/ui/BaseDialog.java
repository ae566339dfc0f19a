/*
 * Base dialog that resolves its owning activity from the given context and applies night-mode
 * styling at construction. It then skips show() and dismiss() whenever that owner is missing or
 * invalid, and sends any exception from them to ErrorReporter instead of throwing.
 */
package com.cyvetec.library.businessbase.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.ui.nightmode.NightModeManager;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // If no activity can be found the owner stays null, so show() and dismiss() do nothing for
        // this dialog.
        bindOwnerActivity(context);
        NightModeManager.getInstance().applyDialogWindow(this);
    }

    private void bindOwnerActivity(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            setOwnerActivity(activity);
        }
    }

    private boolean isOwnerActivityInvalid() {
        Activity ownerActivity = getOwnerActivity();
        return ownerActivity == null || ActivityUtils.isActivityInvalid(ownerActivity);
    }

    /**
     * 封装，处理传进来的context为空，传参进来的是Activity，ApplicationContext
     */
    private Activity findActivity(Context context) {
        // Null and Application contexts throw only when LogUtil.enabled and otherwise yield null.
        // Wrappers are unwrapped recursively, so a ContextWrapper around an activity returns that
        // activity.
        if (context == null) {
            if (LogUtil.enabled) {
                throw new IllegalArgumentException("You cannot show a dialog on a null Context");
            }
            return null;
        } else if (context instanceof Application) {
            if (LogUtil.enabled) {
                throw new IllegalArgumentException("You cannot show a dialog on a Application Context");
            }
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public void show() {
        if (isOwnerActivityInvalid()) {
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
        if (isOwnerActivityInvalid()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            ErrorReporter.getInstance().handle(e);
        }
    }
}
