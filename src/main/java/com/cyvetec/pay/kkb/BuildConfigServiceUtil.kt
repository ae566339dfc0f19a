/*
 * Lazily resolves two services through ARouter the first time each is used, and reports whether
 * the build is a debug build.
 */
package com.cyvetec.pay.kkb

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.client.pay.api.provider.other.IKKPayAbroadTrackService
import com.cyvetec.library.common.buildconfig.IBuildConfigService

object BuildConfigServiceUtil {

    /**
     * IBuildConfigService
     */
    private val buildConfigService by lazy {
        ARouter.getInstance().navigation(IBuildConfigService::class.java)
    }

    @JvmStatic
    val iKKPayAbroadTrackService by lazy {
        ARouter.getInstance().navigation(IKKPayAbroadTrackService::class.java)
    }

    @JvmStatic
    fun isBuildConfigEnabled(): Boolean {
        // If navigation gave no service, the safe call yields null and the method returns false.
        if (buildConfigService?.isDebugBuild() == true) {
            return true
        }
        return false
    }

}
