/*
 * Looks up the build-config service through ARouter only once, on first access, and reports
 * whether it says the build is a debug build. If no service is found, the result is false.
 */
package com.cyvetec.utils

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.buildconfig.IBuildConfigService

object BuildConfigServiceUtil {

    private val buildConfigServiceLazy = lazy {
        ARouter.getInstance().navigation(IBuildConfigService::class.java)
    }

    @JvmStatic
    val isBuildConfigEnabled: Boolean
        get() = buildConfigService?.isDebugBuild() ?: false


    private val buildConfigService: IBuildConfigService?
        get() = buildConfigServiceLazy.value;
}
