package com.cyvetec.library.base.rom.ck

import android.text.TextUtils
import com.cyvetec.library.base.rom.Rom
import com.cyvetec.library.base.utils.SystemUtils

/**
 * @实现功能 小米 Rom探测器
 */
class MiuiChecker : IRomChecker {

    /**
     * Detected on the first isMiui call and cached for the object's lifetime.
     */
    private val miui: Boolean by lazy { detect() }

    override fun getRom(): Rom = Rom.Miui

    override fun detect(): Boolean {
        val version = SystemUtils.getProp("ro.miui.ui.version.name")
        if (!TextUtils.isEmpty(version)) {
            // A non-empty version property is taken as MIUI; the value is also stored on Rom.Miui.
            recordVersion(version)
            getRom().versionName = version
            return true
        }
        return false
    }

    fun isMiui(): Boolean = miui

    companion object {
        val instance: MiuiChecker by lazy { MiuiChecker() }
    }
}
