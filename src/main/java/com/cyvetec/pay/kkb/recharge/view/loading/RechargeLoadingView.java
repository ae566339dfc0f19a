/*
 * Shows a full-screen loading overlay with a spinning icon and an optional title, added to a
 * parent on demand and removed again. initView inflates the layout and builds the rotation
 * animator once. After that, showIn attaches the view and starts the spin, and hide detaches it
 * and stops the spin. The showing flag is changed only by those two calls.
 */
package com.cyvetec.pay.kkb.recharge.view.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.library.client.biz.ui.R;

public class RechargeLoadingView extends FrameLayout {
    private TextView titleText;
    private ImageView loadingIcon;

    private boolean showing = false;

    private LayoutParams layoutParams;
    ObjectAnimator rotationAnimator;

    public RechargeLoadingView(Context context) {
        super(context);
        initView();
    }

    public RechargeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RechargeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * A null or empty title is ignored, so the layout's own text stays. Nothing happens if the
     * text view was not found.
     */
    public void setTitle(String title) {
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.recharge_loading, this);
        // Being clickable lets the overlay consume taps, so they do not reach the views underneath
        // while loading.
        setClickable(true);
        setBackgroundColor(getResources().getColor(R.color.color_66000000));
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);

        titleText = findViewById(R.id.wait_text);
        loadingIcon = findViewById(R.id.wait_recharge_succeed);
        initAnimator();
    }

    private void initAnimator() {
        // Turns the icon one full circle every 1000 ms and repeats without end. The animator is
        // built once and reused across show and hide cycles.
        rotationAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0f, 360f);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setDuration(1000);
    }

    public void showIn(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        // If the view is already attached, this returns, so a second showIn neither adds the view
        // twice nor restarts the spin.
        if (getParent() != null) {
            return;
        }
        showing = true;
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
    }

    public void hide() {
        if (getParent() == null) {
            return;
        }
        // If the parent is not a ViewGroup, the view stays attached and the showing flag stays
        // true.
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        showing = false;
        ((ViewGroup) getParent()).removeView(this);
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
