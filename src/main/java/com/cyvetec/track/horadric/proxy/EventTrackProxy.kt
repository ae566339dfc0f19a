/*
 * Acts as the outward entry point. Each ITrack call goes to one shared CollectTracker, but the
 * string-and-object result event first passes through a chain built from the registered
 * interceptors. The interceptor list is copy-on-write, so adding one while another thread iterates
 * it does not throw.
 */
package com.cyvetec.track.horadric.proxy

import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.inteceptor.ChainCallback
import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.TrackProcessData
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * @Título :    开放给外部使用的采集接口
 */
object EventTrackProxy : ITrack {

    val collectTracker = CollectTracker()
    private val eventInterceptors = CopyOnWriteArrayList<Interceptor<TrackProcessData>>()

    override fun trackOpenApp(context: TrackContext?) {
        collectTracker.trackOpenApp(context)
    }

    override fun trackCloseApp(context: TrackContext?) {
        collectTracker.trackCloseApp(context)
    }

    override fun trackViewClick(context: TrackContext?) {
        collectTracker.trackViewClick(context)

    }

    override fun trackResultEvent(context: TrackContext?, params: ContentParams?) {
        collectTracker.trackResultEvent(context, params)
    }


    override fun trackResultEvent(context: TrackContext?, s: String?, o: Any?) {
        // Each call builds a new chain; a null s enters it as an empty string, yet the original s
        // is what gets tracked.
        Chain<TrackProcessData>().addInterceptors(eventInterceptors)
            .start(TrackProcessData(s ?: "", o, null, null, null), object : ChainCallback<TrackProcessData> {
                override fun onSuccess(data: TrackProcessData) {
                    // Tracks data.result from the chain, not the original o.
                    collectTracker.trackResultEvent(context, s, data?.result)
                }

                override fun onFailed(e: Throwable?) {
                    // On failure nothing is tracked; the error only goes to ErrorReporter.
                    ErrorReporter.getInstance().handle(e)
                }

            })

    }

    /**
     * Skips the interceptors.
     */
    fun trackResultEventImmediately(context: TrackContext?, s: String?, jsonObject: JSONObject?) {
        collectTracker.trackResultEvent(context, s, jsonObject)
    }


    fun addInterceptor(interceptor: Interceptor<TrackProcessData>) {
        eventInterceptors.add(interceptor)
    }
}
