/*
 * Carries the Android context and an optional local data container class. Instances come only from
 * Builder, which requires a context and leaves the container null unless set.
 */
package com.cyvetec.library.collector

import android.content.Context

class CollectorConfig private constructor() {
    var context: Context? = null
    var localDataContainer: Class<*>? = null

    class Builder(private val context: Context) {
        private var localDataContainer: Class<*>? = null
        /**
         * Returns the builder for chaining; passing null clears an earlier value.
         */
        fun localDataContainer(localDataContainer: Class<*>?): Builder {
            this.localDataContainer = localDataContainer
            return this
        }

        fun build(): CollectorConfig {
            val collectorConfig = CollectorConfig()
            collectorConfig.context = context
            collectorConfig.localDataContainer = localDataContainer
            return collectorConfig
        }
    }

    companion object {
        fun newBuilder(context: Context): Builder {
            return Builder(context)
        }
    }
}
