/*
 * Adds a tappable back button over an activity's content when a deep-link URI names the one
 * recognized source, and sends the user to the URI's backurl when it is tapped.
 * getBackIconForSource picks the drawable from the source query parameter, with -1 meaning no
 * button. showBackButton places the icon in the content FrameLayout. On click it starts a view
 * intent for backurl and then removes itself.
 */
package com.cyvetec.comic.business.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * Toutiao DeepLink浮层相关类
 */

class DeepLinkFloatLayer {

    private static final int backViewId = R.id.deeplink_scheme_back_view;

    /**
     * Only the one source value, matched ignoring case, yields an icon; a missing source or any
     * other value returns -1.
     */
    static int getBackIconForSource(Uri schemeUri) {
        String src = schemeUri.getQueryParameter("source");
        if ("toutiao".equalsIgnoreCase(src)) {
            return R.drawable.btn_deeplink_toutiao_back;
        }
        return -1;
    }

    static void showBackButton(final Activity activity, final Uri schemeUri) {
        int iconId = getBackIconForSource(schemeUri);
        if (iconId == -1) return;
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The button is added only when the content root is a FrameLayout; any other root leaves
        // the screen unchanged.
        if (contentView instanceof FrameLayout) {
            final FrameLayout parent = (FrameLayout) contentView;

            final ImageView imageView = new ImageView(activity);
            imageView.setImageResource(iconId);
            // 80 dp wide, with the height following the icon's aspect ratio through
            // adjustViewBounds. With only vertical gravity set, FrameLayout places it vertically
            // centred at the left edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIUtil.dpToPx(80.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(params);
            imageView.setId(backViewId);

            parent.addView(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(TeenageAspect.isClickAllowed(view)){
                        return;
                    }
                    TrackAspect.onViewClickBefore(view);
                    Log.d("deeplink", "DeepLink float btn click schemeUri=" + schemeUri);
                    String backUrl = schemeUri.getQueryParameter("backurl");
                    try {
                        Intent backIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(backUrl));
                        backIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector keeps the intent implicit, so the
                        // system resolves backurl by its URI and the browsable category.
                        backIntent.setComponent(null);
                        backIntent.setSelector(null);
                        // Starts the target in a new task rather than inside this activity's task.
                        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(backIntent); //回跳应用
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The button goes away after any tap, whether or not the jump succeeded.
                    parent.removeView(imageView);
                    TrackAspect.onViewClickAfter(view);
                }
            });
        }
    }
}
