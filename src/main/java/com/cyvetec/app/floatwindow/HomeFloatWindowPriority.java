package com.cyvetec.app.floatwindow;

import com.cyvetec.library.ui.view.toast.IToastPriority;

/**
 * Home float window with priority, show-readiness check and window type.
 */
public interface HomeFloatWindowPriority extends IToastPriority {
    boolean canShow();
    int getWindowType();
}
