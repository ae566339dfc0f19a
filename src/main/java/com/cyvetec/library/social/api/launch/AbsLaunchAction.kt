/*
 * Base for launch actions; assign params before calling launch(context), since reading an unset
 * lateinit params throws.
 */
package com.cyvetec.library.social.api.launch

import android.content.Context

import com.cyvetec.library.base.proguard.IKeep

abstract class AbsLaunchAction<Params : LaunchParams> : IKeep {

    /**
     * 启动参数
     */
    lateinit var params: Params

    /**
     * 执行启动逻辑
     * @param context 启动的上下文
     */
    abstract fun launch(context: Context)
}
