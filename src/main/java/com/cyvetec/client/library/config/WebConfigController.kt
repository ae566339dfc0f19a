/*
 * Keeps a shared map of HybridConfig objects under generated numeric string ids; registering
 * stamps the next id and stores the config under a lock, and lookups create and register a fresh
 * config when the id is empty or unknown.
 */
package com.cyvetec.client.library.config

import com.cyvetec.library.webview.controller.HybridConfig

/**
 * Description: Web配置控制器
 */
object WebConfigController {

    private val lock = Any()

    private val configs = mutableMapOf<String, HybridConfig>()

    /**
     * Taken from the clock at load and incremented before use: starting at 1000, the first
     * registered config is named "1001".
     */
    @Volatile
    private var lastConfigId = System.currentTimeMillis()

    fun resolveConfigId(config: HybridConfig?): String {
        // A non-empty name is returned as is, without adding the config to the map.
        return config?.name?.takeIf { it.isNotEmpty() } ?: registerConfig(config).name
    }

    private fun createConfig() : HybridConfig {
        return HybridConfig().also {
            synchronized(lock) {
                lastConfigId ++
                it.name = lastConfigId.toString()
                configs[it.name] = it
            }
        }
    }

    fun registerConfig(config: HybridConfig?): HybridConfig {
        return (config ?: HybridConfig()).also {
            synchronized(lock) {
                lastConfigId ++
                it.name = lastConfigId.toString()
                configs[it.name] = it
            }
        }
    }

    fun newConfig() : HybridConfig {
       return registerConfig(null)
    }

    fun getConfig(configId: String?) : HybridConfig {
        return if(configId.isNullOrEmpty()) {
            createConfig()
        } else {
            configs[configId] ?: createConfig()
        }
    }

    fun removeConfig(configId: String) {
        if (configs.containsKey(configId)) {
            configs.remove(configId)
        }
    }
}
