/*
 * Reads string settings from a JSON config that is loaded once, lazily, from the app's assets
 * through ConfigReader.
 */
package com.cyvetec.library.base

import com.cyvetec.library.base.gloalconfig.ConfigReader

import org.json.JSONObject

object ConfigsHelper {
    private val configJson by lazy { loadConfigJson() }
    @JvmStatic
    fun getConfig(key: String): String {
        // A missing key yields an empty string rather than an error.
        return getConfigJson2()
            ?.optString(key)
            ?: ""
    }

    @JvmStatic
    fun getRequiredConfig(key: String): String {
        if (!getConfigJson2()!!.has(key))
            throw IllegalArgumentException("No config for key: $key")
        return getConfigJson2()!!.optString(key)
    }

    private fun getConfigJson2(): JSONObject {
        return configJson
    }

    private fun loadConfigJson(): JSONObject {
        val resources = Global.getResources()
        val configs = ConfigReader.loadConfigs(resources.assets)
        // A null or empty config becomes an empty object, so getConfig returns empty strings and
        // getRequiredConfig throws for every key.
        return if (configs != null && configs.isNotEmpty()) {
            JSONObject(
                configs
            )
        } else JSONObject()
    }
}
