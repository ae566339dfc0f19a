package com.cyvetec.comic.ui.listener;

import android.view.animation.Animation;

/**
 * {@link Animation.AnimationListener} with empty callbacks, to override only the ones needed.
 */
public class AnimationListenerImpl implements Animation.AnimationListener {
    /**
     * All three callbacks do nothing, so a subclass that overrides one leaves the others silent.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
