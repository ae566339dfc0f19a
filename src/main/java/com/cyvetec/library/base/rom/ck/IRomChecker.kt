package com.cyvetec.library.base.rom.ck

import com.cyvetec.library.base.rom.Rom
import com.cyvetec.library.base.utils.LogUtils

/**
 * Detects one vendor ROM from system properties.
 */
interface IRomChecker {
    fun getRom(): Rom

    fun detect(): Boolean

    /**
     * Only logs the version; implementations store it themselves.
     */
    fun recordVersion(version: String) {
        LogUtils.i("RomChecker", "${getRom()} detected, version $version")
    }
}
