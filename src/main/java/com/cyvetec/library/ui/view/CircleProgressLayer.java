/*
 * Shows and hides a full-screen loading spinner over an Activity's content area. The static show
 * methods look up the content ViewGroup (via ViewExposureAop.findExposureView with
 * android.R.id.content), reuse a layer found there by tag or add a new one, then set its spinner
 * color and make it visible. The static dismiss methods find the layer by the same tag and remove
 * it. Pair each show(activity, tag, ...) with dismiss(activity, tag) using the same tag, or the
 * layer stays on screen.
 */
package com.cyvetec.library.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvetec.library.ui.R;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class CircleProgressLayer extends FrameLayout {
    private static final String TAG = "CircleProgressLayer";
    private CircleProgressBar mCircleProgressView;

    public CircleProgressLayer(Context context) {
        this(context, null);
    }

    public CircleProgressLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircleProgressLayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is ignored; this delegates to the three-argument constructor.
        this(context, attrs, defStyleAttr);
    }

    private void init() {
        inflate(getContext(), R.layout.circle_progress_layer, this);
        setBackgroundColor(Color.TRANSPARENT);
        // Returning true consumes every touch, so while the layer is attached the content beneath
        // it cannot be touched.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCircleProgressView = (CircleProgressBar) findViewById(R.id.circle_progress_view);
    }

    public void setColorSchemeResources(int... colorResIds) {
        mCircleProgressView.setColorSchemeResources(colorResIds);
    }

    public static void show(Activity activity, int colorRed) {
        show(activity, TAG, colorRed);
    }

    public static void show(Activity activity, String tag, int colorRed) {
        // An empty tag is rejected because the tag is the only key used to find the layer again in
        // show and dismiss.
        if (TextUtils.isEmpty(tag) || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup contentViewGroup = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                "com.cyvetec.library.ui.view.CircleProgressLayer : show : (Landroid/app/Activity;Ljava/lang/String;I)V");
        CircleProgressLayer targetView;
        View circleProgressLayer = contentViewGroup.findViewWithTag(tag);
        // Reusing the tagged layer means repeated show calls with one tag never stack layers; only
        // the color and visibility are refreshed.
        if (circleProgressLayer instanceof CircleProgressLayer) {
            targetView = (CircleProgressLayer) circleProgressLayer;
        } else {
            targetView = new CircleProgressLayer(activity);
            targetView.setTag(tag);
            // The new layer takes the content group's own layout params, so it is sized like the
            // content area.
            contentViewGroup.addView(targetView, contentViewGroup.getLayoutParams());
        }
        // The int is passed as a color resource id, not a color value.
        targetView.mCircleProgressView.setColorSchemeResources(colorRed);
        targetView.mCircleProgressView.setVisibility(VISIBLE);
    }

    public static void dismiss(Activity activity) {
        dismiss(activity, TAG);
    }

    public static void dismiss(Activity activity, String tag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup contentViewGroup = (ViewGroup) ViewExposureAop.findExposureView(activity, android.R.id.content,
                "com.cyvetec.library.ui.view.CircleProgressLayer : dismiss : (Landroid/app/Activity;Ljava/lang/String;)V");
        View circleProgressLayer = contentViewGroup.findViewWithTag(tag);
        if (circleProgressLayer instanceof CircleProgressLayer) {
            circleProgressLayer.setVisibility(GONE);
            // Removal, not just hiding, lets the next show create a fresh layer.
            contentViewGroup.removeView(circleProgressLayer);
        }
    }
}
