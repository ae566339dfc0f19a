/*
 * Holds process-wide danmaku settings copied from the play model by setup; VideoDanmakuInterface
 * reads targetId when its service is first created, and playTime stays -1 until setup runs.
 */
package com.cyvetec.video.player.plugin.manager

import android.content.Context
import com.cyvetec.video.player.model.VideoPlayModelProtocol

object KKDMManager {
    var playTime: Long = -1
        private set
    var targetId: String = ""
        private set
    private var callback: ((context: Context, loadFrom: String) -> Unit)? = null
    fun setup(
        data: VideoPlayModelProtocol,
        callback: ((context: Context, loadFrom: String) -> Unit)?
    ) {
        playTime = data.createTime
        targetId = data.extraInfo ?: ""
        this.callback = callback
    }
}
