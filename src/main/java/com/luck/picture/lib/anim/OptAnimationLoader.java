package com.luck.picture.lib.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads view animations. a(Context, int) is the short name callers use for loadAnimation.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int animRes) {
        return AnimationUtils.loadAnimation(context, animRes);
    }

    public static Animation a(Context context, int animRes) {
        return loadAnimation(context, animRes);
    }
}
