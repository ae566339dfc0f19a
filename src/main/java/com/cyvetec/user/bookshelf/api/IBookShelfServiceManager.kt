/*
 * Resolves bookshelf and build-config services through ARouter, each lazily on first access, and
 * exposes them as nullable results. Kotlin's lazy caches whatever the first lookup returns,
 * including null, so a service unavailable at that moment is not looked up again.
 */
package com.cyvetec.user.bookshelf.api

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.buildconfig.IBuildConfigService

/**
 * @com.cyvetec.user.bookshelf.api.IBookShelfServiceManager
 */
object IBookShelfServiceManager {

    /**
     * Reports false when no IBuildConfigService is found, otherwise the service's debug-build
     * flag.
     */
    fun isBuildConfigEnabled(): Boolean {
        return getBuildConfigService()?.isDebugBuild() ?: false
    }

    private val iBookShelfServiceLazy by lazy {
        ARouter.getInstance().navigation(IBookShelfService::class.java)
    }

    private val iBookShelfTrackerServiceLazy by lazy {
        ARouter.getInstance().navigation(IBookShelfTrackerService::class.java)
    }
    private val iBookShelfAbroadTrackServiceLazy by lazy {
        ARouter.getInstance().navigation(IBookShelfAbroadTrackService::class.java)
    }

    private val buildConfigServiceLazy by lazy {
        ARouter.getInstance().navigation(IBuildConfigService::class.java)
    }

    private fun getBuildConfigService(): IBuildConfigService? {
        return buildConfigServiceLazy
    }


    fun getIBookShelfTrackerService(): IBookShelfTrackerService? {
        return iBookShelfTrackerServiceLazy
    }

    fun getIBookShelfAbroadTrackService(): IBookShelfAbroadTrackService? {
        return iBookShelfAbroadTrackServiceLazy
    }
}
