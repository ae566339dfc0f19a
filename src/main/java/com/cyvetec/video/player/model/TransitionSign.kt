package com.cyvetec.video.player.model

/**
 * 场景类型
 *
 */
@JvmInline
value class TransitionSign(val sign: Int)
