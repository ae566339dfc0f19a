/*
 * A scale animation that steps through a list of scale factors around the view's centre. It spends
 * 200 ms per factor and interpolates linearly between neighbouring factors. With null frames it
 * falls back to the identity ScaleAnimation set up in the constructor.
 */
package com.cyvetec.comic.ui.view;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class PageLikeAnimation extends ScaleAnimation {
    private long frameDuration = 200;
    private float[] scales;
    private float centerX, centerY;

    public PageLikeAnimation(boolean shouldFillAfter, float... frames) {
        super(1, 1, 1, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        scales = frames;
        if (frames != null) {
            // Duration grows with the frame count, so three frames last 600 ms; fill-after is
            // applied only when frames are given.
            setDuration(frames.length * frameDuration);
            setFillAfter(shouldFillAfter);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (scales == null) {
            super.applyTransformation(interpolatedTime, t);
        } else {
            int frameCount = scales.length;
            // Maps progress onto frame slots. With frames {1.2, 0.9}, time 0.25 is halfway through
            // slot 0, giving 1 + 0.2 × 0.5 = 1.1; time 0.75 is halfway through slot 1, giving 1.2
            // − 0.3 × 0.5 = 1.05.
            float linear = frameCount * interpolatedTime;
            int linearInt = (int) linear;
            float linearFract = linear - linearInt;

            float startScale, endScale, factor;
            if (linearInt <= 0) {
                startScale = 1;
                endScale = scales[linearInt];
            } else if (linearInt >= frameCount) {
                startScale = scales[linearInt - 1];
                endScale = 1;
            } else {
                startScale = scales[linearInt - 1];
                endScale = scales[linearInt];
            }

            factor = startScale + (endScale - startScale) * linearFract;
            t.getMatrix().setScale(factor, factor, centerX, centerY);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division, so a 101-pixel width gives a pivot of 50.
        centerX = width / 2;
        centerY = height / 2;
    }
}
