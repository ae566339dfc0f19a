/*
 * Lazily looks up a build-config service and an abroad tracking service through ARouter, keeping
 * each after its first use. trackPageSwitch reports a ComicPage click labelled Next or Previous,
 * and only does so when isAbroad is true.
 */
package com.cyvetec.comic.infinitecomic

import android.view.View
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.comic.infinite.api.provider.other.IComicInfiniteAbroadTrackService
import com.cyvetec.library.common.buildconfig.IBuildConfigService

/**
 *
 * Build Config 工具类
 *
 */
object BuildConfigServiceUtil {
    private val buildConfigService: IBuildConfigService? by lazy {
        ARouter.getInstance().navigation(IBuildConfigService::class.java)
    }

    @JvmStatic
    val iAbroadTrackService: IComicInfiniteAbroadTrackService? by lazy {
        ARouter.getInstance().navigation(IComicInfiniteAbroadTrackService::class.java)
    }

    /**
     * Returns the build-config service's isDebugBuild value, or false when ARouter found no
     * service.
     */
    @JvmStatic
    fun isAbroad() = buildConfigService?.isDebugBuild() ?: false

    @JvmStatic
    fun trackPageSwitch(view: View, comicId: Long, isNext: Boolean) {
        if (isAbroad()) {
            iAbroadTrackService?.onClickTrack(view, "ComicPage", if (isNext) "Next" else "Previous", comicId)
        }
    }
}
