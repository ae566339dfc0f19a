/*
 * isEnabled returns true for every scene, so callers' switch checks never stop an injection.
 */
package com.cyvetec.community.ui.view.videoplayer

/**
 * 描述 ：媒体资源转场动画开关
 */

class MediaTransitionAnimationSwitch {

    companion object {
        fun isEnabled(mediaDestScene: MediaDestScene): Boolean {
            return true
        }
    }
}
