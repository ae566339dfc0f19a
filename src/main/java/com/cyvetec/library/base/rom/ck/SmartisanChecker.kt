/*
 * Detects the Smartisan ROM by reading the ro.smartisan.version system property. A non-empty value
 * is passed to recordVersion and stored as the versionName of Rom.SmartisanOS, and detect then
 * returns true.
 */
package com.cyvetec.library.base.rom.ck

import android.text.TextUtils
import com.cyvetec.library.base.rom.Rom
import com.cyvetec.library.base.utils.SystemUtils

/**
 * @实现功能 锤子 Rom探测器
 */
internal class SmartisanChecker : IRomChecker {

    override fun getRom(): Rom = Rom.SmartisanOS

    override fun detect(): Boolean {
        val version = SystemUtils.getProp("ro.smartisan.version")
        if (!TextUtils.isEmpty(version)) {
            recordVersion(version)
            getRom().versionName = version
            return true
        }
        return false
    }

    companion object {}
}
