/*
 * Looks up two router services lazily and caches them; isEnabled reports the debug-build flag, and
 * falls back to false when the build-config service lookup yields null.
 */
package com.cyvetec.search.utils

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.search.ISearchAbroadTrackService

object BuildConfigServiceUtil {
    private val buildConfigServiceDelegate = lazy {
        ARouter.getInstance().navigation(IBuildConfigService::class.java)
    }
    private val buildConfigService by buildConfigServiceDelegate

    private val searchAbroadTrackServiceDelegate = lazy {
        ARouter.getInstance().navigation(ISearchAbroadTrackService::class.java)
    }

    @JvmStatic
    fun isEnabled(): Boolean = buildConfigService?.isDebugBuild() ?: false

    @JvmStatic
    val searchAbroadTrackService: ISearchAbroadTrackService by searchAbroadTrackServiceDelegate
}
