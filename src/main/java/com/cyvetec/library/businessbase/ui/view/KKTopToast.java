package com.cyvetec.library.businessbase.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvetec.library.businessbase.util.UIUtil;

/**
 * 贴在页面顶部（状态栏下方）的提示条，点击即消失
 */
public final class KKTopToast {

    private static final long DURATION = 3000L;

    private KKTopToast() {
    }

    /**
     * @param autoDismiss 为 true 时 3 秒后自动消失，否则留到用户点击
     */
    public static void show(Activity activity, CharSequence text, boolean autoDismiss) {
        // A finishing page or empty text shows nothing.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Each call adds a new view, so several toasts stack rather than replace each other.
        final TextView toastView = new TextView(activity);
        toastView.setText(text);
        toastView.setTextColor(Color.WHITE);
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toastView.setGravity(Gravity.CENTER);
        // Black with alpha 0xCC, about 80% opaque.
        toastView.setBackgroundColor(0xCC000000);
        int padding = UIUtil.dpToPx(10f);
        toastView.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // A top margin of the status bar height keeps the bar clear of the status bar.
        params.topMargin = UIUtil.getStatusBarHeight(activity);
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                content.removeView(toastView);
            }
        };
        toastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending auto-dismiss first, then removes the view at once.
                toastView.removeCallbacks(dismiss);
                dismiss.run();
            }
        });
        content.addView(toastView, params);
        if (autoDismiss) {
            // Posted after addView, so the delayed dismiss goes to the attached view's queue.
            toastView.postDelayed(dismiss, DURATION);
        }
    }
}
