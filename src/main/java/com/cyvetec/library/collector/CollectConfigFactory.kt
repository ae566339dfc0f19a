/*
 * Holds the config given to init and exposes its context and data class; reading either before
 * init throws.
 */
package com.cyvetec.library.collector

import android.content.Context

object CollectConfigFactory {
    private lateinit var config: CollectorConfig
    fun init(config: CollectorConfig) {
        CollectConfigFactory.config = config
    }

    val context: Context?
        get() = config.context

    val localDataContainer: Class<*>?
        get() = config.localDataContainer
}
