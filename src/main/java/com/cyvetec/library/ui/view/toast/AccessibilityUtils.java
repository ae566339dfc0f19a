package com.cyvetec.library.ui.view.toast;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

/**
 * Announces a shown toast to accessibility services, as the system toast does.
 */
class AccessibilityUtils {

    static void sendAccessibilityEvent(View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Skipped when no service is on, since sending through a disabled manager throws
        // IllegalStateException.
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        // The Toast class name makes services treat this as a toast.
        event.setClassName(Toast.class.getName());
        event.setPackageName(context.getPackageName());
        // Fills the event text from the view tree, so the toast's text is what gets spoken.
        view.dispatchPopulateAccessibilityEvent(event);
        manager.sendAccessibilityEvent(event);
    }
}
