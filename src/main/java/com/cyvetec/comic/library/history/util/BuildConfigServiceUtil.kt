/*
 * Fetches two services through ARouter lazily, on first access rather than when the object loads,
 * and caches them. The build-config service answers the debug check, and the abroad-track service
 * is exposed directly to callers.
 */
package com.cyvetec.comic.library.history.util

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.library.comichistory.api.provider.external.IComicHistoryAbroadTrackService
import com.cyvetec.library.common.buildconfig.IBuildConfigService

/**
 * 构建配置辅助类
 */
object BuildConfigServiceUtil {
    private val buildConfigServiceLazy = lazy {
        ARouter.getInstance().navigation(IBuildConfigService::class.java)
    }
    /**
     * Nullable, so if the lookup yields no service, isBuildConfigEnabled returns false instead of
     * throwing.
     */
    private val buildConfigService: IBuildConfigService? by buildConfigServiceLazy

    @JvmStatic
    fun isBuildConfigEnabled() = buildConfigService?.isDebugBuild() ?: false

    private val comicHistoryAbroadTrackServiceLazy = lazy {
        ARouter.getInstance().navigation(IComicHistoryAbroadTrackService::class.java)
    }

    @JvmStatic
    val comicHistoryAbroadTrackService: IComicHistoryAbroadTrackService by comicHistoryAbroadTrackServiceLazy

}
