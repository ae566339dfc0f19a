package com.luck.picture.lib.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads view animations.
 */
public class OptAnimationLoader {

    /**
     * Throws Resources.NotFoundException when animRes is not an animation resource.
     */
    public static Animation loadAnimation(Context context, int animRes) {
        return AnimationUtils.loadAnimation(context, animRes);
    }
}
