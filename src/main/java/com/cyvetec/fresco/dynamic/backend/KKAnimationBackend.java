/*
 * Wraps a Fresco animation backend to force a fixed loop count and to stretch very short frames of
 * gifs that the player flags as too big. When the wrapped backend is an inactivity-checking
 * delegate, the constructor sets its inactivity threshold to three seconds and routes its
 * inactivity callback to the bitmap backend inside it, if there is one. All other calls pass
 * through to the wrapped backend.
 */
package com.cyvetec.fresco.dynamic.backend;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.backend.AnimationBackendDelegateWithInactivityCheck;
import com.facebook.fresco.animation.bitmap.BitmapAnimationBackend;
import com.cyvetec.image.impl.KKGifPlayer;

/**
 * KKAnimationBackend
 * Animation backend with a fixed loop count that enforces a minimum
 * frame duration for oversized gifs.
 */

public class KKAnimationBackend extends AnimationBackendDelegate {

    /**
     * Returned by getLoopCount in place of the wrapped backend's own count.
     */
    private int mLoopCount;
    private KKGifPlayer mHelper;

    public KKAnimationBackend(AnimationBackend animationBackend, int loopCount, KKGifPlayer helper) {
        super(animationBackend);
        mLoopCount = loopCount;
        mHelper = helper;
        BitmapAnimationBackend finalTrueBackend = null;
        AnimationBackendDelegateWithInactivityCheck finalBackend = null;
        // Only an inactivity-check delegate gets the threshold and the listener; any other backend
        // is wrapped unchanged.
        if (animationBackend instanceof AnimationBackendDelegateWithInactivityCheck) {
            finalBackend = (AnimationBackendDelegateWithInactivityCheck) animationBackend;
            if ((finalBackend).getAnimationBackend() instanceof BitmapAnimationBackend) {
                finalTrueBackend = (BitmapAnimationBackend) ((AnimationBackendDelegateWithInactivityCheck) animationBackend).getAnimationBackend();
            }
            ((AnimationBackendDelegateWithInactivityCheck) animationBackend).setInactivityThresholdMs(3 * 1000);
        }
        if (finalBackend != null) {
            final BitmapAnimationBackend finalFinalTrueBackend = finalTrueBackend;
            // The listener is set even when no bitmap backend was found, and then does nothing.
            finalBackend.setInactivityListener(new AnimationBackendDelegateWithInactivityCheck.InactivityListener() {
                @Override
                public void onInactive() {
                    if (finalFinalTrueBackend != null) {
                        finalFinalTrueBackend.onInactive();
                    }

                }
            });
        }

    }

    @Override
    public int getLoopCount() {
        return mLoopCount;
    }

    @Override
    public int getFrameDurationMs(int frameNumber) {
        int ret = super.getFrameDurationMs(frameNumber);
        // slow down too fast frames of oversized gifs
        if (mHelper != null && mHelper.loadProxy.isTooBigGif()) {
            // Example: a 40 ms frame plays as 150 ms, while a 200 ms frame stays 200 ms.
            if (ret < 150) {
                return 150;
            }
        }
        return ret;
    }
}
