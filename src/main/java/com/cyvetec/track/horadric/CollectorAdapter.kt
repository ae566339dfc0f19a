/*
 * Initializes the shared Collector with a config whose local data container is
 * TrackLocalDataManager.
 */
package com.cyvetec.track.horadric

import android.content.Context
import com.cyvetec.library.collector.Collector
import com.cyvetec.library.collector.CollectorConfig
import com.cyvetec.manager.TrackLocalDataManager

object CollectorAdapter {
    fun init(context: Context){
        val config = CollectorConfig.newBuilder(context)
                .localDataContainer(TrackLocalDataManager::class.java).build()
        Collector.INSTANCE.init(context, config)
    }
}
