package com.cyvetec.video.player.help.general

/**
 * {@link ElementTransitionHelper}状态事件监听器
 */

abstract class TransitionEventListener {

}
