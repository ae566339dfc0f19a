/*
 * Binds each activity transition style to its animation resource ids: enter, exit and a
 * no-animation id. Every constant passes R.anim.no_anim as the third id, and NO_ANIM uses it for
 * all three.
 */
package com.cyvetec.library.businessbase.animation;

import com.cyvetec.library.ui.R;

/**
 * 封装所有ActivityAnimation
 */

public enum ActivityAnimation {
    /**
     * 自下而上的滑动进入 R.anim.slide_in_from_bottom
     * 自上而下的滑动退出 R.anim.slide_out_to_bottom
     */
    SLIDE_BOTTOM(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, R.anim.no_anim),

    /**
     * 渐现进入 R.anim.fade_in
     * 渐隐退出 R.anim.fade_out
     */
    FADE(R.anim.fade_in, R.anim.fade_out, R.anim.no_anim),

    /**
     * 什么都没有
     */
    NO_ANIM(R.anim.no_anim, R.anim.no_anim, R.anim.no_anim);

    /**
     * 进入动画
     */
    public int enterAni;
    /**
     * 退出动画
     */
    public int exitAni;
    /**
     * 无动画
     */
    public int aniNo;

    /**
     * The ids are stored in the order they are given: enter, exit, no animation.
     */
    ActivityAnimation(int enterAni, int exitAni, int aniNo) {
        this.enterAni = enterAni;
        this.exitAni = exitAni;
        this.aniNo = aniNo;
    }
}
