/*
 * Looks up two ARouter services lazily, once each on first use, and returns the cached result,
 * which may be null.
 */
package com.cyvetec.comic.util

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.client.homefind.api.provider.other.IHomeFindAbroadTrackService
import com.cyvetec.library.common.buildconfig.IBuildConfigService

object BuildConfigServiceUtil {
    /**
     * The default synchronized lazy mode means concurrent first calls still navigate only once.
     */
    private val buildConfigServiceLazy: Lazy<IBuildConfigService?> = lazy {
        ARouter.getInstance().navigation(IBuildConfigService::class.java)
    }
    private val iAbroadTrackServiceLazy: Lazy<IHomeFindAbroadTrackService?> = lazy {
        ARouter.getInstance().navigation(IHomeFindAbroadTrackService::class.java)
    }

    @JvmStatic
    fun isBuildConfigEnabled(): Boolean {
        // A null service reads as not a debug build.
        return getBuildConfigService()?.isDebugBuild() ?: false
    }

    @JvmStatic
    fun getIAbroadTrackService(): IHomeFindAbroadTrackService? {
        return iAbroadTrackServiceLazy.value
    }

    private fun getBuildConfigService(): IBuildConfigService? {
        return buildConfigServiceLazy.value
    }
}
