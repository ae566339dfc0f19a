/*
 * Builds tracking events by running the shared Collector, passing its output through the
 * registered handlers and handing the result to TrackProxy. Each track overload ends up in the
 * five-argument one. That overload drops calls that have no context and applies result-type
 * sampling. It then starts a collection whose input carries six device keys, three shared
 * operations, a config-file processor and any forced collect keys. In the collection callback,
 * common params and forced collected values are merged into the force-track JSON. The Event is
 * then built by the handlers that match its name or "all", and it is dispatched only if canTrack
 * ends up true, after the force params are copied into extraJson under serializeParam.
 * trackResultEvent follows the same path for builder-driven result events and also sets trackTime.
 */
package com.cyvetec.track.horadric

import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.collector.Collector
import com.cyvetec.library.collector.listener.CollectInputProcessor
import com.cyvetec.library.collector.listener.CollectResult
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.model.EventContent
import com.cyvetec.track.constant.KeySource
import com.cyvetec.track.horadric.generator.TrackProxy
import com.cyvetec.track.horadric.operation.BusInfoOperation
import com.cyvetec.track.horadric.operation.ComInfoOperation
import com.cyvetec.track.horadric.operation.TransmitInfoOperation
import com.cyvetec.track.horadric.proceed.CommonInfoHandler
import com.cyvetec.track.horadric.proceed.EventContentHandler
import com.cyvetec.track.horadric.proceed.EventHandler
import com.cyvetec.track.horadric.proceed.EventModeHandler
import com.cyvetec.track.horadric.proceed.LogInfoHandler
import com.cyvetec.track.horadric.proceed.ResultEventHandler
import com.cyvetec.track.horadric.proceed.StartAppParamHandler
import com.cyvetec.track.horadric.proceed.TimeInfoHandler
import com.cyvetec.track.horadric.proceed.UserInfoHandler
import com.cyvetec.track.sonsor.KKCollectTrack
import org.json.JSONObject

object CollectEventTrack {

    /**
     * Filled once in init; generateReportEvent runs them in insertion order, so later handlers see
     * whatever earlier ones set on the event.
     */
    private val handlers = ArrayList<EventHandler>()
    /**
     * Single instances attached to every CollectInput built by generateCollectorInput.
     */
    val comicOperation = ComInfoOperation()
    val busInfoOperation = BusInfoOperation()
    val transmitInfoOperation = TransmitInfoOperation()

    @JvmStatic
    fun track(context: TrackContext?, eventName: String) {
        track(context, eventName, null)
    }

    fun track(context: TrackContext?, eventName: String, forceTrackParam: Any? = null) {
        track(context, eventName, null, forceTrackParam)
    }

    fun track(context: TrackContext?, eventName: String, params: ContentParams? = null, forceTrackParam: Any? = null) {
        track(context, eventName, params, forceTrackParam, null)
    }

    fun track(context: TrackContext?, eventName: String, params: ContentParams? = null, _forceTrackParam: Any? = null, collectKeys: List<CollectItem>? = null) {
        // A null context silently drops the event before any sampling or collection.
        if (context == null) return

        // A null force param becomes an empty JSONObject so the fill steps, which only write into
        // a JSONObject, have a target. A non-JSON object is skipped by those steps but still
        // converted through Gson when copied into extraJson.
        val forceTrackParam = _forceTrackParam ?: JSONObject()
        // Sampling runs before collection starts, so rejected events cost no collection work.
        if (!trackCanDispatch(eventName, params)) return

        Collector.INSTANCE.startCollect(
            generateCollectorInput(context, eventName, params, collectKeys),
            object : CollectResult {
                override fun onCollectResult(output: CollectOutput) {
                    output.forceTrackParamObj = forceTrackParam
                    // Common params are filled with a null context here, not the context given to
                    // track.
                    fillCommonParam(forceTrackParam, null)
                    fillForceCollectData(forceTrackParam, collectKeys, output)
                    val event = generateReportEvent(output, eventName)
                    // canTrack is decided by the handlers in generateReportEvent; when it is
                    // false, nothing is dispatched.
                    if (event.canTrack) {
                        fillForceTrackParamToExtraJson(event, forceTrackParam)
                        TrackProxy.startTrack(event)
                    }
                }
            })
    }

    // Only result events are subject to sampling.
    private fun trackCanDispatch(eventName: String, params: ContentParams?): Boolean {
        if ("ResultEvent" == eventName)
            return CollectorHLResultTypeSampleControl.isCanDispatch(params)
        return true
    }

    fun trackResultEvent(builder: CollectTrackerBuilder?) {
        if (builder == null) return

        // The builder's eventName is not used here; it reaches this point only as the resultType
        // in contentParams, which is what sampling reads.
        if (!trackCanDispatch("ResultEvent", builder.contentParams))
            return
        Collector.INSTANCE.startCollect(generateCollectorInput(
            builder.trackContext ?: TrackContext(),
            "ResultEvent",
            builder.contentParams,
            builder.collectKeys), object : CollectResult {
            override fun onCollectResult(output: CollectOutput) {
                // The force params are read inside the callback, so the builder's value at
                // collection time is what gets used.
                val forceTrackParam = builder.forceTrackParam ?: JSONObject()
                output.forceTrackParamObj = forceTrackParam
                fillCommonParam(forceTrackParam, null)
                fillForceCollectData(forceTrackParam, builder.collectKeys, output)
                val event = generateReportEvent(output, "ResultEvent")
                // Copies the builder's trackType, which is 1 unless changed, onto the event after
                // the handlers have run, so handlers cannot override it.
                event.trackTime = builder.trackType
                if (event.canTrack) {
                    fillForceTrackParamToExtraJson(event, forceTrackParam)
                    TrackProxy.startTrack(event)
                }
            }
        })
    }

    fun fillCommonParam(forceTrackParam: Any?, context: TrackContext?) {
        // Only JSONObject params receive common params; other types are left unchanged.
        if (forceTrackParam !is JSONObject) return
        KKCollectTrack.fillCommonParams(forceTrackParam, context)
    }

    fun fillForceCollectData(
        forceTrackParam: Any? = null,
        collectKeys: List<CollectItem>? = null,
        output: CollectOutput
    ) {
        if (forceTrackParam !is JSONObject) return
        // For each forced key, the collected value is copied under its uploadKey. For example,
        // uploadKey "a" with outputMap {a:1} puts "a":1, while a missing or null value leaves the
        // param as it was.
        collectKeys?.forEach { item ->
            val value = output.outputMap[item.uploadKey]
            if (value != null) {
                forceTrackParam.put(item.uploadKey, value)
            }
        }
    }

    /**
     * Merges force params into extraJson.serializeParam, creating content and extraJson when
     * needed. Existing entries are kept, and matching keys are overwritten: {x:1} merged with
     * {x:2,y:3} gives {x:2,y:3}.
     */
    fun fillForceTrackParamToExtraJson(event: Event, forceTrackParam: Any?) {
        if (forceTrackParam == null) return
        if (event.content == null) {
            event.content = EventContent()
        }
        if (event.content?.extraJson == null) {
            event.content?.extraJson = JSONObject()
        }
        try {
            // Non-JSON params go through a Gson round trip. If that JSON is not an object, the
            // JSONObject constructor throws, the error is reported below and nothing is merged.
            val forceParams =
                if (forceTrackParam is JSONObject) forceTrackParam else JSONObject(
                    GsonUtil.toJson(
                        forceTrackParam
                    )
                )
            var serializeParams = event.content?.extraJson?.optJSONObject("serializeParam")
            if (serializeParams == null) {
                serializeParams = JSONObject()
            }
            for (it in forceParams.keys()) {
                serializeParams.put(it, forceParams.opt(it))
            }
            event.content?.extraJson?.put("serializeParam", serializeParams)

        } catch (e: Exception) {
            // The failure is reported rather than thrown, so the caller still dispatches the event
            // without serializeParam changes.
            ErrorReporter.getInstance()
                .handle(IllegalStateException("fillForceTrackParamToExtraJson error ${e.message}"))
        }
    }

    /**
     * Sends a prebuilt event straight to TrackProxy, skipping sampling, collection and the
     * handlers.
     */
    @JvmStatic
    fun trackEvent(event: Event) {
        TrackProxy.startTrack(event)
    }

    private fun generateCollectorInput(
        context: TrackContext,
        eventName: String,
        params: ContentParams?,
        collectKeys: List<CollectItem>?
    ): CollectInput {

        return CollectInput(context)
            .also {
                // These six device keys are requested for every event and tagged with the
                // KKCollector source.
                arrayListOf(
                    CollectItem("muid"),
                    CollectItem("os"),
                    CollectItem("osVersion"),
                    CollectItem("versionName"),
                    CollectItem("model"),
                    CollectItem("xdevice")
                ).forEach { item ->
                    it.addData(item, KeySource.KKCollector.name)
                }

                it.contentParams = params
            }
            .addOperation(comicOperation)
            .addOperation(busInfoOperation)
            .addOperation(transmitInfoOperation)
            .addProcessor(HoradricConfigFileInputProcessor(eventName))
            .addProcessor(object : CollectInputProcessor {
                // Forced keys are added under the "forceCollectKeys" source; fillForceCollectData
                // later reads their values back from outputMap by uploadKey.
                override fun transform(input: CollectInput) {
                    if (collectKeys.isNullOrEmpty()) return
                    collectKeys.forEach {
                        input.addData(
                            it,
                            "forceCollectKeys"
                        )
                    }
                }
            })
    }

    internal fun generateReportEvent(output: CollectOutput, eventName: String): Event {
        val event = Event().apply {
            contentParams = output.contentParams()
            this.eventName = eventName
        }
        handlers.forEach {
            // A handler runs when its registered names include "all" or exactly this event name.
            if (it.registerEventName().contains("all")
                || it.registerEventName().contains(eventName)
            ) {
                it.onEvent(event, output)
            }
        }
        return event
    }

    init {
        handlers.add(UserInfoHandler())
        handlers.add(LogInfoHandler())
        handlers.add(TimeInfoHandler())
        handlers.add(StartAppParamHandler())
        handlers.add(EventModeHandler())
        handlers.add(EventContentHandler())
        handlers.add(ResultEventHandler())
        handlers.add(CommonInfoHandler())
    }
}
