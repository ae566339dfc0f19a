/*
 * Maps URL regex patterns to listener configs. addListener and register create a config for a
 * pattern the first time it is seen, and matchConfigs returns every config whose pattern matches
 * part of a URL.
 */
package com.cyvetec.library.net.event

import java.util.concurrent.ConcurrentHashMap

open class CallEventConfiguration : ILifeCycleRegistry {

    companion object {}

    private val configs = ConcurrentHashMap<String, NetLifeCycleListenerConfig>()

    //充许通过正则注册
    fun addListener(path: String, listener: INetLifecycleListener) {
        val config = configs[path] ?: NetLifeCycleListenerConfig().apply { configs[path] = this }
        config.addLifecycleListener(listener)
    }

    fun matchConfigs(url: String?): List<NetLifeCycleListenerConfig> {
        return if (url != null) {
            val result: MutableList<NetLifeCycleListenerConfig> = ArrayList()
            for (it in configs) {
                val regexRule = it.key
                try {
                    if (regexRule.toRegex().containsMatchIn(url)) {
                        result.add(it.value)
                    }
                } catch (e: Exception) {
                    //Nothing to do
                }
            }
            result
        } else {
            emptyList()
        }
    }

    override fun register(url: String, listener: INetLifecycleListener) {
        addListener(url, listener)
    }
}
