package com.cyvetec.library.base.rom

/**
 * A vendor ROM; versionName is filled in when its checker detects it.
 */
enum class Rom {
    Miui, Sense, SmartisanOS;

    /**
     * Mutable state on the shared constant; null until a checker detects it.
     */
    var versionName: String? = null
}
