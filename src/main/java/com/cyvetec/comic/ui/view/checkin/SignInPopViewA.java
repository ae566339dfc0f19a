/*
 * A sign-in bubble that starts collapsed, partly slid off to the right, and grows to full screen
 * width when shown. Attaching queues START, and startShow expands the bubble and schedules HIDDEN
 * after 3 s. startHide collapses it and schedules FORCE_AUTO_HIDE after 5 s, which removes the
 * view through onDismiss. Tapping the collapsed container expands it again and restarts this
 * cycle. scheduleMessage keeps at most one of the three timer messages pending.
 */
package com.cyvetec.comic.ui.view.checkin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.business.tracker.SignInTracker;
import com.cyvetec.comic.rest.model.API.SignInHomeResponse;
import com.cyvetec.comic.ui.banner.ScreenUtil;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.biz.zz.award.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class SignInPopViewA extends SignInPopBaseView {

    public static final String TAG2 = "SignInPopViewA";
    @BindView(R.id.sign_in_container)
    RelativeLayout mContainer;
    @BindView(R.id.sign_in_anim_bg)
    TextView mAnimBg;
    @BindView(R.id.sign_in_anim_light)
    ImageView mAnimLight;
    @BindView(R.id.sign_in_content_avatar)
    KKSimpleDraweeView mAvatar;
    @BindView(R.id.sign_in_content_title)
    TextView mTitle;
    @BindView(R.id.sign_in_content_sub_title)
    TextView mSubTitle;
    @BindView(R.id.sign_in_btn)
    TextView mSignInBtn;
    @BindView(R.id.sign_in_close)
    ImageView mClose;
    private int expandedWidth;
    private int collapsedWidth;
    private SignInHomeResponse homeResponse;
    private boolean expanded = false;
    private boolean taskMode = false;

    public SignInPopViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInPopViewA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initLayout() {
        View view = inflate(getContext(), R.layout.sign_in_pop_window_a, this);
        view.setLayerType(LAYER_TYPE_HARDWARE, null);
        ButterKnife.bind(this, view);
        // At density 3, collapsedWidth is 585 px and translationDistance is 292 px (integer
        // halving). This overrides the base's dimension value.
        collapsedWidth = UIUtil.dpToPx(195);
        expandedWidth = ScreenUtil.getScreenWidth(getContext());
        translationDistance = collapsedWidth / 2;
        mContainer.setTranslationX(translationDistance);
        RelativeLayout.LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
        params.width = collapsedWidth;
        mContainer.setLayoutParams(params);
        mSignInBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mContainer.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        int id = v.getId();
        if (id == R.id.sign_in_container) {
            // Taps on the container only act while the bubble is collapsed.
            if (!expanded) {
                startShow();
                SignInTracker.trackSignInBubble(UIUtil.getStringById(R.string.track_sign_in_show_after_collapse),
                        UIUtil.getStringById(homeResponse != null ? R.string.track_sign_in : R.string.track_no),
                        UIUtil.getStringById(R.string.track_sign_in_pop));
            }
        } else if (id == R.id.sign_in_close) {
            onDismiss(1, false);
        } else if (id == R.id.sign_in_btn) {
            if (actionListener != null) {
                // Disabled before the callback so a second tap cannot fire it again.
                v.setEnabled(false);
                if (taskMode) {
                    // With no response an empty URL is passed. The pending timers are removed
                    // after dismiss, since the view has already left.
                    actionListener.onOpenUrl(getContext(), homeResponse != null ? homeResponse.getTaskCenterUrl() : "");
                    dismiss(false);
                    removeMessage(TimeDurationHandler.DISMISS);
                    removeMessage(TimeDurationHandler.HIDDEN);
                    removeMessage(TimeDurationHandler.FORCE_AUTO_HIDE);
                } else {
                    actionListener.onActionClick();
                }
            }
        }
        TrackAspect.onViewClickAfter(v);
    }

    @Override
    public void startShow() {
        // Only the first, automatic show is tracked here; later expansions come from taps and are
        // tracked in onClick.
        if (showAnimator == null) {
            SignInTracker.trackSignInBubble(
                    UIUtil.getStringById(R.string.track_sign_in_show_auto),
                    "无",
                    UIUtil.getStringById(R.string.track_sign_in_pop));
        }
        // Also clears the DISMISS queued on attach, because START is handled after it has been
        // queued.
        scheduleMessage(TimeDurationHandler.HIDDEN, 3000L);
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.end();
        }
        expanded = true;
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
        alphaAnim.setDuration(500L);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The button stays invisible for the first half, then fades in linearly. At a
                // value of 0.75 its alpha is 0.5.
                final float translationX = (float) animation.getAnimatedValue();
                if (translationX < 0.5f) {
                    mSignInBtn.setAlpha(0f);
                } else {
                    mSignInBtn.setAlpha((float) (translationX - 0.5) * 2);
                }

            }
        });
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainer, "translationX", translationDistance, 0);
        animator.setDuration(500L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float translationX = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
                // Width follows how far the slide has gone. With a translation of 146 of 292,
                // scale is 0.5, so the width is 585 + (1080 - 585) × 0.5 = 832 px on a 1080 px
                // screen.
                float scale = 1 - translationX / translationDistance;
                params.width = (int) (collapsedWidth + (expandedWidth - collapsedWidth) * scale);
                mContainer.setLayoutParams(params);
            }
        });
        showAnimator = new AnimatorSet();
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.playTogether(alphaAnim, animator);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                mClose.setTranslationX(0);
                mSignInBtn.setTranslationX(0);
                setButtonsEnabled(true);
            }
        });
        showAnimator.start();
    }

    @Override
    protected void startHide() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.end();
        }
        // Taps are blocked during the collapse and enabled again when it ends.
        setButtonsEnabled(false);
        expanded = false;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mSignInBtn, "alpha", 1, 0);
        animator1.setDuration(150L);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mContainer, "translationX", 0, translationDistance);
        animator2.setDuration(500L);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float translationX = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
                // At a translation of 146 of 292 the width is 1080 - 495 × 0.5 = 832.5, which is
                // truncated to 832. At the full distance it returns to collapsedWidth.
                params.width = (int) (expandedWidth - (expandedWidth - collapsedWidth) * translationX / translationDistance);
                mContainer.setLayoutParams(params);
            }
        });
        hideAnimator = new AnimatorSet();
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.playTogether(animator1, animator2);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                setButtonsEnabled(true);
            }
        });
        hideAnimator.start();
        // If the user does not re-expand within 5 s, FORCE_AUTO_HIDE removes the view as if the
        // user had dismissed it.
        scheduleMessage(TimeDurationHandler.FORCE_AUTO_HIDE, 5000L);
    }

    @Override
    public void onDismiss(int fromUser, boolean animated) {
        // An animated dismissal not made by the user only collapses the view
        if (fromUser == 1 || !animated) {
            // Teardown path: the close button and dismiss(false) both reach it. Every timer is
            // dropped, so no later message acts on the removed view.
            if (timeHandler != null) {
                timeHandler.removeMessages(TimeDurationHandler.HIDDEN);
                timeHandler.removeMessages(TimeDurationHandler.DISMISS);
                timeHandler.removeMessages(TimeDurationHandler.FORCE_AUTO_HIDE);
            }
            if (actionListener != null) {
                // Passes the container's tag back to the listener as the data argument.
                actionListener.onDismiss(fromUser, animated, mContainer.getTag());
            }
            final ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                clearAnimation();
                ((ViewGroup) parent).removeView(this);
            }
            dismissed = true;
        } else {
            // Animated, non-user dismissal: the view stays attached, collapses, and may still be
            // expanded again.
            dismissed = false;
            startHide();
        }
    }

    /**
     * Drops every pending HIDDEN, DISMISS and FORCE_AUTO_HIDE before queuing the new one, so only
     * the latest timer survives. START is left untouched.
     */
    private void scheduleMessage(int message, long delay) {
        if (timeHandler != null) {
            timeHandler.removeMessages(TimeDurationHandler.HIDDEN);
            timeHandler.removeMessages(TimeDurationHandler.DISMISS);
            timeHandler.removeMessages(TimeDurationHandler.FORCE_AUTO_HIDE);
            timeHandler.sendEmptyMessageDelayed(message, delay);
        }
    }

    private void setButtonsEnabled(boolean enable) {
        mSignInBtn.setEnabled(enable);
        mClose.setEnabled(enable);
        mContainer.setEnabled(enable);
    }
}
