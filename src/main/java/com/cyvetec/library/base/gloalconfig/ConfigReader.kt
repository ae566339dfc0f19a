package com.cyvetec.library.base.gloalconfig

import android.content.res.AssetManager
import com.cyvetec.library.base.utils.IOUtils
import com.cyvetec.library.base.utils.LogUtils

/**
 * Reads the build's global configuration, a JSON object shipped as the asset [CONFIG_FILE].
 */
object ConfigReader {
    const val CONFIG_FILE = "configs.json"

    /** The configuration text, or null when the asset is missing or unreadable. */
    @JvmStatic
    fun loadConfigs(assets: AssetManager): String? {
        return try {
            // use closes the asset stream even when reading throws; any failure yields null and a
            // warning, never an exception.
            assets.open(CONFIG_FILE).use { IOUtils.readString(it) }
        } catch (e: Exception) {
            LogUtils.w("ConfigReader", "no $CONFIG_FILE in assets: ${e.message}")
            null
        }
    }
}
