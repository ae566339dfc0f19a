/*
 * Reads a feature flag and the feedback path from app resources on every access, with nothing
 * cached.
 */
package com.cyvetec.utils

import com.dordero.asia.fareast.R
import com.cyvetec.library.base.Global

object FeatureHelper {

    /**
     * 判断是否支持游戏中心
     */
    @JvmStatic
    val isGameCenterSupported: Boolean
        get() = Global.getResources().getBoolean(R.bool.game_center_supported)


    /**
     * 获取反馈路径
     */
    @JvmStatic
    val feedbackPath: String
        get() = Global.getResources().getString(R.string.feedback_path)
}
