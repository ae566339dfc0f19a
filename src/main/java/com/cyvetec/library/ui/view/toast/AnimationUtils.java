/*
 * Builds the property animators that move a SmartToast's view in and out, chosen by the toast's
 * animation code (FADE, FLY, SCALE, POP) and timed by its animation duration. getShowAnimation and
 * getHideAnimation mirror each other: each fades alpha and, per code, adds a translation or scale
 * that ends at or starts from the view's resting state. Neither of them starts its animator; the
 * caller does. flushCenterScale is separate and starts its own pulse, and
 * getSystemAnimationsResource maps the same codes to platform animation styles.
 */
package com.cyvetec.library.ui.view.toast;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class AnimationUtils {
    /**
     * These strings are View property names that ObjectAnimator resolves to the view's matching
     * setters (setAlpha, setTranslationY and so on), so they must match those names exactly.
     */
    public static final String ALPHA = "alpha";
    private static final String SCALE_X = "scaleX";
    private static final String SCALE_Y = "scaleY";
    private static final String TRANSLATION_X = "translationX";
    public static final String TRANSLATION_Y = "translationY";

    /**
     * Returns an unstarted enter animator in which alpha always goes from 0 to 1. Each case adds
     * its own motion toward the resting position (translation 0, scale 1), and an unrecognised
     * code falls to the alpha-only default.
     */
    public static Animator getShowAnimation(SmartToast toast) {

        PropertyValuesHolder alphaIHolder = PropertyValuesHolder
                .ofFloat(ALPHA, 0.0f, 1.0f);

        switch (toast.getAnimations()) {
            case SmartToast.ANIMATIONS_FADE://此时distance设定为mView高度一半
                // Starts half the view's current height below rest, and the int division floors,
                // so an 81px tall view starts 40px down. The height is read when this is called,
                // so a view not yet laid out gives 0 and does not slide.
                PropertyValuesHolder translationYHolder = PropertyValuesHolder
                        .ofFloat(TRANSLATION_Y, toast.getView().getHeight() / 2, 0);
                ObjectAnimator vtrow = ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(), alphaIHolder, translationYHolder)
                        .setDuration(toast.getAnimaDuration());
                // Overshoot carries the values slightly past their end before settling, so the
                // view rises a little above rest and comes back.
                vtrow.setInterpolator(new OvershootInterpolator());
                return vtrow;

            case SmartToast.ANIMATIONS_SCALE:
                PropertyValuesHolder scaleXHolder = PropertyValuesHolder
                        .ofFloat(SCALE_X, 0.0f, 1f);
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder
                        .ofFloat(SCALE_Y, 0.0f, 1f);

                return ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(),
                                scaleXHolder, scaleYHolder, alphaIHolder)
                        .setDuration(toast.getAnimaDuration());

            case SmartToast.ANIMATIONS_FLY:
                // Slides in from 500px left of rest, a fixed distance that does not depend on the
                // view or screen width.
                PropertyValuesHolder translationXHolder = PropertyValuesHolder
                        .ofFloat(TRANSLATION_X, -500f, 0);
                return ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(),
                                translationXHolder, alphaIHolder)
                        .setDuration(toast.getAnimaDuration());
            case SmartToast.ANIMATIONS_POP:
                // Reuses the local declared in the FADE case, because switch cases share one
                // scope, and rises from 250px below rest.
                translationYHolder = PropertyValuesHolder.ofFloat(TRANSLATION_Y, 250f, 0);
                return ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(),
                                translationYHolder, alphaIHolder)
                        .setDuration(toast.getAnimaDuration());

            default:
                return ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(), alphaIHolder)
                        .setDuration(toast.getAnimaDuration());
        }
    }

    /**
     * Returns an unstarted exit animator that mirrors getShowAnimation: each case starts from the
     * resting state and ends transparent. FLY leaves to the right rather than back to the left.
     * SmartToast.dismiss removes the view when this animator ends.
     */
    public static Animator getHideAnimation(SmartToast toast) {

        PropertyValuesHolder alphaIHolder = PropertyValuesHolder
                .ofFloat(ALPHA, 1.0f, 0.0f);//透明度变化

        switch (toast.getAnimations()) {
            case SmartToast.ANIMATIONS_FADE:
                PropertyValuesHolder translationYOutHolder = PropertyValuesHolder
                        .ofFloat(TRANSLATION_Y, 0,toast.getView().getHeight() / 2);

                ObjectAnimator vtrow = ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(), alphaIHolder, translationYOutHolder)
                        .setDuration(toast.getAnimaDuration());
                vtrow.setInterpolator(new OvershootInterpolator());
                return vtrow;

            case SmartToast.ANIMATIONS_SCALE:
                PropertyValuesHolder scaleXHolder = PropertyValuesHolder
                        .ofFloat("scaleX", 1.0f, 0.0f);
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder
                        .ofFloat("scaleY", 1.0f, 0.0f);
                return ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(),
                                scaleXHolder, scaleYHolder, alphaIHolder)
                        .setDuration(toast.getAnimaDuration());

            case SmartToast.ANIMATIONS_FLY:
                PropertyValuesHolder translationXHolder = PropertyValuesHolder
                        .ofFloat(TRANSLATION_X, 0, 500);
                return ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(),
                                translationXHolder, alphaIHolder)
                        .setDuration(toast.getAnimaDuration());
            case SmartToast.ANIMATIONS_POP:
                PropertyValuesHolder translationYHolder = PropertyValuesHolder
                        .ofFloat(TRANSLATION_Y, 0, 250f);
                return ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(),
                                translationYHolder, alphaIHolder)
                        .setDuration(toast.getAnimaDuration());
            default:
                return ObjectAnimator
                        .ofPropertyValuesHolder(toast.getView(), alphaIHolder)
                        .setDuration(toast.getAnimaDuration());
        }
    }

    /**
     * 中心缩放动画
     */
    public static AnimatorSet flushCenterScale(View view, int duration) {
        // Plays an X and Y scale pulse together and starts it at once; the set is returned so the
        // caller can cancel it or listen to it.
        AnimatorSet animatorSet = new AnimatorSet();
        // Five values give evenly spaced keyframes at fractions 0, 0.25, 0.5, 0.75 and 1. With a
        // 400ms duration the view grows from 0.7 to 1.2 by 100ms, falls back to 1 by 200ms,
        // reaches 1.05 by 300ms and settles at 1 at 400ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, SCALE_X, 0.7f, 1.2f, 1f, 1.05f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, SCALE_Y, 0.7f, 1.2f, 1f, 1.05f, 1f);

        animatorSet.play(scaleX).with(scaleY);
        // Linear pacing gives each keyframe segment the same length of time.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(duration).start();
        return animatorSet;
    }


    /**
     * Maps an animation code to a platform animation style resource; unknown codes get the same
     * style as FADE.
     */
    public static int getSystemAnimationsResource(int anim) {
        switch (anim) {
            case SmartToast.ANIMATIONS_FADE:
                return android.R.style.Animation_Toast;
            case SmartToast.ANIMATIONS_FLY:
                return android.R.style.Animation_Translucent;
            case SmartToast.ANIMATIONS_SCALE:
                return android.R.style.Animation_Dialog;
            case SmartToast.ANIMATIONS_POP:
                return android.R.style.Animation_InputMethod;
            default:
                return android.R.style.Animation_Toast;
        }

    }
}
