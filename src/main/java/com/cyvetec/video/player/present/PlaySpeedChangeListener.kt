/*
 * Notified after playback speed changes, with old and new speeds and reason.
 */
package com.cyvetec.video.player.present

interface PlaySpeedChangeListener {

    fun onSpeedChanged(preSpeed: Float, newSpeed: Float, feedFlowReason: String?)
}
