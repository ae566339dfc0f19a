package com.cyvetec.video.player.view

import android.animation.Animator

/**
 * 播放器Base接口
 */
interface KKViewInterface {

    /**
     * 获取动画
     */
    fun getAnimators(type: Int): List<Animator>? = null

}
