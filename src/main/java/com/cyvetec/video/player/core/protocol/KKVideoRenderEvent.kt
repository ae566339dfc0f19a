/*
 * Render codes run from 1001 to 1005; these numbers overlap KKVideoPlayEvent, so each family needs
 * its own context.
 */
package com.cyvetec.video.player.core.protocol

object KKVideoRenderEvent {
    private val renderBase = 1000
    val renderStart = renderBase + 1
    val renderResume = renderBase + 2
    val renderStop = renderBase + 3
    private val renderUnknown = renderBase + 4
    val renderFinish = renderBase + 5
}
