package com.luck.picture.lib.tools;

import android.content.Context;
import android.media.AudioManager;

/**
 * The click sound played when a picture is picked.
 */
public class VoiceUtils {

    /**
     * Does nothing when disabled. getSystemService can return null, and then no sound plays.
     */
    public static void playVoice(Context context, boolean enabled) {
        if (!enabled) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
