/*
 * Puts a process-wide switch in front of AudioManager.requestAudioFocus. While
 * setIntercepted(true) is in effect, each request is logged and answered with
 * AUDIOFOCUS_REQUEST_FAILED without reaching the AudioManager. Otherwise the call passes straight
 * through.
 */
package com.cyvetec.video.player.core.aop;

import android.media.AudioManager;

import com.cyvetec.library.base.utils.LogUtils;

public class RequestAudioFocusAop {
    /**
     * volatile so that a change made on one thread is seen by requests made on another thread.
     */
    private static volatile boolean intercepted;

    public static void setIntercepted(boolean intercepted) {
        if (RequestAudioFocusAop.intercepted == intercepted) {
            return;
        }

        RequestAudioFocusAop.intercepted = intercepted;
    }

    public static int requestAudioFocus(AudioManager audioManager,
                                        AudioManager.OnAudioFocusChangeListener l,
                                        int streamType, int durationHint) {
        if (intercepted) {
            LogUtils.trace("RequestAudioFocusAop", "requestAudioFocusIntercept syncIntercept the audio-focus-request.");
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }

        return audioManager.requestAudioFocus(l, streamType, durationHint);
    }
}
