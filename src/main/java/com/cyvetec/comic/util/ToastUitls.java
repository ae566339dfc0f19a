/*
 * Shows a custom toast from a layout, queued through the float-window system instead of being
 * displayed directly. showToast configures a MemberToast (position, duration, icon visibility and
 * text) and submits its FloatWindowRequest. The toast's show() runs only when that request's
 * onShown callback fires. The class annotation declares a float-window group whose groupName and
 * groupTag match the distinct id and tag used by the request.
 */
package com.cyvetec.comic.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.annotation.ad.FloatWindowGroup;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.view.toast.SmartToast;

/**
 * <p>显示toast
 */
@FloatWindowGroup(groupName = "memberToast", groupTag = "infiniteActivity", pageName = "top")
public class ToastUitls {

    public static void showToast(Context c, int layoutId, int iconViewId, boolean showIcon, int textViewId, String text) {
        if (c == null) {
            return;
        }
        MemberToast memberToast = null;
        // Only Activity contexts produce a toast; any other Context is ignored, as is null above.
        if (c instanceof Activity) {
            memberToast = new MemberToast((Activity) c, layoutId, "COMIC_TOAST");
            // The toast is horizontally centred, 128 dp below the top edge, and stays for 3000 ms.
            memberToast.setGravity(Gravity.TOP | Gravity.CENTER);
            memberToast.setYOffset(UIUtil.dpToPx(128f));
            int showDuration = 3000;
            memberToast.setShowDuration(showDuration);
            // iconViewId and textViewId must both exist in layoutId, because the results of
            // findViewById are used without a null check.
            ImageView imageView = ((ImageView) memberToast.findViewById(iconViewId));
            if (showIcon) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            TextView textView = ((TextView) memberToast.findViewById(textViewId));
            textView.setText(text);
            // Submitting the request does not show the toast itself. Display waits for the
            // float-window system to call onShown.
            memberToast.windowRequest.show();
        }

    }

    static class MemberToast extends SmartToast {

        /**
         * Each MemberToast gets its own request, with priority 100 and distinct id memberToast
         * under the infiniteActivity tag.
         */
        FloatWindowRequest windowRequest = FloatWindowRequest.newRequest("infiniteActivity")
                .setPriority(100).setDistinctId("memberToast").setCallback(new FloatWindowCallbackAdapter() {
            @Override
            public void onShown() {
                MemberToast.this.show();
            }

            @Override
            public void onDismissed(FloatWindowReason reason) {
            }
        });

        public MemberToast(Activity activity, int layoutResId, String tag) {
            super(activity, layoutResId, tag);
        }

    }
}
