package com.cyvetec.app

import android.content.Context
import android.content.pm.ApplicationInfo
import com.cyvetec.library.base.Global
import com.cyvetec.library.common.buildconfig.IBuildConfigService

/**
 * Tells whether the running build is a debug build, from the app's debuggable flag.
 */
class BuildConfigService : IBuildConfigService {

    override fun init(context: Context?) {
    }

    override fun isDebugBuild(): Boolean =
        (Global.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
