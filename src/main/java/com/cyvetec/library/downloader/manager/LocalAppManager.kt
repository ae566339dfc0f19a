package com.cyvetec.library.downloader.manager

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat

/**
 * 本机已安装应用的版本判断
 */
class LocalAppManager private constructor() {

    /**
     * 已安装的版本低于 [versionCode] 时可更新
     */
    fun isUpdatable(installed: PackageInfo, versionCode: Int): Boolean {
        // The long code keeps the major version in its high 32 bits, so any major version above
        // zero is never lower than an Int.
        return PackageInfoCompat.getLongVersionCode(installed) < versionCode
    }

    companion object {
        private val manager = LocalAppManager()

        @JvmStatic
        fun getManager(): LocalAppManager = manager
    }
}
