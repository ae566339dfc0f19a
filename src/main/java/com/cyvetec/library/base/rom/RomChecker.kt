package com.cyvetec.library.base.rom

import android.os.Build
import com.cyvetec.library.base.rom.ck.MiuiChecker
import com.cyvetec.library.base.rom.ck.SenseChecker
import com.cyvetec.library.base.rom.ck.SmartisanChecker

/**
 * Tells which vendor ROM or maker the device has. The special ROMs (HTC Sense, SmartisanOS) are
 * detected once by their checkers.
 */
class RomChecker private constructor() {

    /** The detected special ROM, or null on any other system. */
    val rom: Rom? by lazy {
        // Checkers run in order and stop at the first detection; Miui is not among them and has
        // its own isMiui.
        listOf(SenseChecker(), SmartisanChecker()).firstOrNull { it.detect() }?.getRom()
    }

    fun isMatched(): Boolean = rom != null

    fun isSpecialRom(): Boolean = isMatched()

    fun isMiui(): Boolean = MiuiChecker.instance.isMiui()

    fun isMeizu(): Boolean = isMaker("meizu")

    companion object {
        @JvmField
        val INSTANCE = RomChecker()

        val instance: RomChecker
            get() = INSTANCE

        // Matches when either the manufacturer or the brand equals the name, ignoring case.
        private fun isMaker(name: String): Boolean =
            Build.MANUFACTURER.equals(name, ignoreCase = true) || Build.BRAND.equals(name, ignoreCase = true)

        // Sub-brands count as their parent maker: redmi as xiaomi, honor as huawei.
        @JvmStatic
        fun isXiaomi(): Boolean = isMaker("xiaomi") || isMaker("redmi")

        @JvmStatic
        fun isHuawei(): Boolean = isMaker("huawei") || isMaker("honor")

        @JvmStatic
        fun isOppo(): Boolean = isMaker("oppo")

        @JvmStatic
        fun isVivo(): Boolean = isMaker("vivo")
    }
}
