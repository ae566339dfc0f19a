/*
 * Model for the pre-movie ad plugin; isEnabled always returns true, so isPluginEnabled accepts it.
 */
package com.cyvetec.video.player.plugin.model

import com.cyvetec.video.player.plugin.IPluginModel

class PreMovieAdPluginModel(
    private var extras: Map<String, Any>? = null
) : IPluginModel {
    /**
     * 是否启用，打开或关闭片头广告
     */
    private val enabled = true

    val isEnabled: Boolean
        get() = enabled
}
