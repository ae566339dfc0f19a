/*
 * Records one playback step: an action name, when it happened and the progress at that moment,
 * with Gson names taken from the companion's key constants.
 */
package com.cyvetec.video.player.monitor.model

import com.google.gson.annotations.SerializedName

/**
 * 数据流程记录
 *
 */
class PlayFlowModel {
    /**
     * The defaults "default" and -1 stay in the JSON for fields that are never set.
     */
    @SerializedName(KEY_VIDEO_ACTION)
    var action: String = "default"

    @SerializedName(KEY_VIDEO_ACTION_TS)
    var actionTs: Long = -1

    @SerializedName(KEY_VIDEO_CURRENT_PROGRESS)
    var currentProgress = -1

    companion object {
        const val KEY_VIDEO_ACTION = "action"
        const val KEY_VIDEO_ACTION_TS = "actionTs"
        const val KEY_VIDEO_CURRENT_PROGRESS = "currentProgress"

        /**
         * Known action values; action is a plain String, so nothing limits it to these.
         */
        const val ACTION_PREFETCH = "prefetch"
        const val ACTION_START = "start"
        const val ACTION_PAUSE = "pause"
        const val ACTION_RESUME = "resume"
        const val ACTION_DESTROY = "destroy"
        const val ACTION_RESTART = "restart"
        const val ACTION_LOADING = "loading"
    }
}
