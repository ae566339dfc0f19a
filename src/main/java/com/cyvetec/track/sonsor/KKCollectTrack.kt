/*
 * Builds and sends tracking events. A KKCollectTrack is configured through the ITracker setters;
 * track() then resolves the event model and its upload targets, applies sampling, turns the model
 * into a JSONObject and hands it to target 1 (KKTrackAgent), target 2 (EventTrackProxy) or both.
 * The constructor resolves a TrackContext and a page object from its argument, and these steer
 * both the page info lookup and the annotation-driven Collector path inside the shared TrackAgent.
 * TrackEventInterceptor runs the same collect step inside both agents' interceptor chains.
 */
package com.cyvetec.track.sonsor

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.CollectorRegister
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.app.ChannelManager
import com.cyvetec.app.Client
import com.cyvetec.app.KKConfigManager
import com.cyvetec.comic.business.tracker.horadric.OpenQuitAppHelper
import com.cyvetec.comic.lib.message.util.DateUtil
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.JSONUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.collector.Collector
import com.cyvetec.library.collector.CollectorErrorException
import com.cyvetec.library.collector.listener.CollectResult
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.collector.trackcontext.PageTrackContext
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager
import com.cyvetec.library.common.abtest.IAbTestService
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.SessionIdGenerator
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.TrackProcessData
import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel
import com.cyvetec.library.tracker.api.IModuleTrackService
import com.cyvetec.library.tracker.api.ITracker
import com.cyvetec.library.tracker.api.TrackUploadType
import com.cyvetec.library.tracker.entity.BaseModel
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.library.tracker.route.KKTrackPageManger
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.tracker.sdk.KKTrackAPI
import com.cyvetec.library.tracker.util.PreferenceStorageUtil
import com.cyvetec.storage.kv.PreferencesStorageUtil
import com.cyvetec.track.constant.KeySource
import com.cyvetec.track.entity.KKTrackModelCreator
import com.cyvetec.track.horadric.proxy.EventTrackProxy
import com.cyvetec.track.sonsor.handler.BaseSensorEventHandler
import com.cyvetec.track.sonsor.handler.FillFromServerAndUploadHandler
import com.cyvetec.track.sonsor.handler.ForceTrackParamHandler
import java.util.Random
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * 埋点采集类
 *
 * @param target 触发采集的View、Model、TrackContext、IPageTrackContext
 */
class KKCollectTrack(target: Any?) : ITracker {

    /**
     * The model to collect: a JSONObject, a BaseTrackModel or any object Gson can convert; stays
     * null until set, or until resolveInputParams finds it from eventName.
     */
    private var event: Any? = null

    /**
     * Null means the caller never set it; resolveInputParams then takes the model's
     * toSensor()/toHoradic() default, or false.
     */
    private var toSensor: Boolean? = null
    private var toHoradric: Boolean? = null
    private var toServerOld: Boolean? = null

    /**
     * When true, collect keeps the pageInfos snapshot taken by recordPageInfo instead of reading
     * the page again at collect time.
     */
    private var recordPageInfo: Boolean = false// 是否记录页面信息

    internal var pageInfos: JSONObject? = null// 页面信息

    /**
     * Number of enabled targets after resolveInputParams; a value above 1 makes each target work
     * on its own copy of the JSON.
     */
    private var uploadTargetCount: Int = 0

    private var eventName: String = ""

    /**
     * -1 means unset, so canSample falls back to the model's sampleRatio(), or 100.
     */
    private var sampleRatio: Int = -1

    /**
     * -1 means unset, so canSample falls back to the model's sampleType(), or 1.
     */
    private var sampleType: Int = -1

    private val customParamsForAllTarget = mutableMapOf<String, Any>()

    /**
     * Per-target params keyed by target number 1 or 2; they are applied after
     * customParamsForAllTarget, so they win on equal keys.
     */
    private val customParamsForTarget = mutableMapOf<Int, MutableMap<String, Any>>()

    private var trackContext: TrackContext? = null

    /**
     * Page object used for the page info lookup, resolved once from trackContext by getTrackPage.
     */
    private var trackPage: Any? = null

    init {
        // Views and view holders map to a TrackContext through the link manager, page contexts
        // through their wrapped context, and a Context through the context lookup; any other
        // value, including null, leaves it null.
        trackContext = when (target) {
            is View -> {
                TrackContextLinkManager.findTrackContextByView(target)
            }
            is IPageTrackContext<*> -> {
                target.pageContext?.trackContext
            }
            is RecyclerView.ViewHolder -> {
                TrackContextLinkManager.findTrackContextByView(target.itemView)
            }
            is TrackContext -> {
                target
            }
            is PageTrackContext<*> -> {
                target.trackContext
            }
            is Context -> {
                TrackContextLinkManager.findTrackContextByContext(target)
            }
            else -> {
                null
            }
        }
        // Must run after trackContext is set, because getTrackPage reads it.
        trackPage = getTrackPage()
    }

    companion object {
        const val TAG = "KKCollectTrack"

        const val PARAM_PAGE_LEVEL1 = "SrcPageLevel1"
        const val PARAM_PAGE_LEVEL2 = "SrcPageLevel2"
        const val PARAM_PAGE_LEVEL3 = "SrcPageLevel3"
        const val PARAM_PAGE_LEVEL4 = "SrcPageLevel4"
        const val PARAM_PAGE_LEVEL5 = "SrcPageLevel5"
        const val PARAM_PAGE_LEVEL6 = "SrcPageLevel6"

        const val PARAM_CUR_PAGE = "CurPage"

        const val PARAM_PRE_PAGE = "PrePage"

        const val PARAM_AB_TEST = "AbtestID"
        const val PARAM_TIMEZONE = "TimeZone"
        const val PARAM_XDEVICE = "Xdevice"
        const val PARAM_INNER_VERSION = "AppVersion"
        const val PARAM_SESSION = "Session"
        const val PARAM_TIME = "DeviceTime"
        const val PARAM_CHANNELS = "Channel"
        const val PARAM_UID = "Uid"
        const val PARAM_PACKAGENAME = "PackageName"
        const val PARAM_EVENT_NAME = "PropertyEvent"
        const val PARAM_LANG = "Lang"


        /**
         * One TrackAgent is shared by all instances, so its handler list is built once per
         * process.
         */
        private val trackAgent = TrackAgent()
        //采样的种子
        var sampleUUID: String = ""
        //由进程控制的种子
        val sampleRandomByProcess = Math.abs(Random(System.currentTimeMillis()).nextInt() % 100)

        //由用户控制的种子,与进程无关
        val sampleRandomByUser by lazy {
            // Computed on first access only, so sampleUUID must be set before any sampling
            // happens; hashCode % 100 lies in -99..99 and abs maps it to 0..99, the same for the
            // same seed in every process.
            Math.abs(UUID.nameUUIDFromBytes(sampleUUID.toByteArray()).hashCode() % 100)
        }

        // 注意此开关在App重启后要生效
        internal val replacePageInfoForAllEvents: Boolean by lazy {
            // Read once per process; the config value defaults to 1, which turns on the page info
            // merge in sendDataToTarget and the interceptor.
            KKConfigManager.getInstance().getInt("ACKPageDimensionDisposeSwitchKey", 1) == 1
        }

        @JvmStatic
        fun init() {
            // Each interceptor carries the target number that sendDataToTarget also uses: 1 for
            // KKTrackAgent, 2 for EventTrackProxy.
            KKTrackAgent.getInstance().addInterceptor(TrackEventInterceptor(1))
            EventTrackProxy.addInterceptor(TrackEventInterceptor(2))
        }

        /**
         * 创建埋点采集器
         * @return KKCollectTrack
         */
        @JvmStatic
        fun create(eventType: EventType): KKCollectTrack {
            // A null target leaves trackContext null, so collect only converts the model with Gson
            // and never starts the annotation Collector.
            return KKCollectTrack(null).also { it.eventType(eventType) }
        }

        @JvmStatic
        fun create(eventName: String): KKCollectTrack {
            return KKCollectTrack(null).also { it.eventName(eventName) }
        }


        @JvmStatic
        fun create(model: BaseModel): KKCollectTrack {
            return KKCollectTrack(null).also { it.event(model) }
        }

        @JvmStatic
        fun fillTrackParams(jsonObject: JSONObject, page: Any?) {
            // Page info is filled first, then common params with an empty event name, so
            // PropertyEvent is not written.
            trackAgent.fillPageInfos(jsonObject, page)
            trackAgent.fillCommonParamsForAllTrackTarget("", jsonObject)
        }

        @JvmStatic
        fun preFillPageInfos(jsonObject: JSONObject, page: Any?) {
            trackAgent.fillPageInfos(jsonObject, page)
        }

        @JvmStatic
        fun getCurrentPageInfo(page: Any?): JSONObject {
            val jsonObject = JSONObject()
            trackAgent.fillPageInfos(jsonObject, page)
            return jsonObject
        }

        @JvmStatic
        fun fillCommonParams(jsonObject: JSONObject, page: Any?) {
            trackAgent.fillCommonParamsForAllTrackTarget("", jsonObject)
        }
    }

    override fun addParam(key: String?, value: Any?) {
        // Null or empty keys and null values are dropped; a repeated key keeps the last value.
        if (key.isNullOrEmpty() || value == null) {
            return
        }
        customParamsForAllTarget[key] = value
    }

    override fun addParamForUploadTarget(key: String?, value: Any?, targets: Int) {
        if (key.isNullOrEmpty() || value == null) {
            return
        }
        // targets is a bit mask: 1 selects target 1, 2 selects target 2, and 3 selects both.
        if (targets and 1 == 1) {
            addParamForTarget(key, value, 1)
        }
        if (targets and 2 == 2) {
            addParamForTarget(key, value, 2)
        }
    }

    private fun addParamForTarget(key: String, value: Any, target: Int) {
        // Creates the per-target map on first use.
        var targetParams = customParamsForTarget[target]
        if (targetParams == null) {
            targetParams = mutableMapOf()
            customParamsForTarget[target] = targetParams
        }
        targetParams[key] = value
    }

    override fun event(event: Any) {
        this.event = event
    }

    override fun eventType(eventType: Any) {
        if (eventType is EventType) {
            // Only EventType is accepted; any other value throws IllegalArgumentException.
            this.event = KKTrackModelCreator.newInstance(eventType)
        } else {
            throw IllegalArgumentException("eventType must for com.cyvetec.library.tracker.EventType")
        }
    }

    override fun recordPageInfo(recordPageInfo: Boolean) {
        this.recordPageInfo = recordPageInfo
        // Takes a snapshot of page info now, against trackPage; with true, collect reuses this
        // snapshot instead of refreshing it.
        this.pageInfos = JSONObject().apply {
            trackAgent.fillPageInfos(this, trackPage)
        }
    }

    override fun eventName(eventName: String) {
        this.eventName = eventName
    }

    override fun uploadType(uploadType: TrackUploadType) {
    }

    override fun sampleRatio(sampleRatio: Int) {
        this.sampleRatio = sampleRatio
    }

    override fun sampleType(sampleType: Int) {
        this.sampleType = sampleType
    }

    override fun toHoradric(enabled: Boolean) {
        this.toHoradric = enabled
    }

    override fun toSensor(enabled: Boolean) {
        this.toSensor = enabled
    }

    override fun toServer(enabled: Boolean) {
    }

    override fun toServerOld(enabled: Boolean) {
        this.toServerOld = enabled
    }

    internal class TrackEventInterceptor(val trackTarget: Int) : Interceptor<TrackProcessData> {

        override fun intercept(chain: Chain<TrackProcessData>, data: TrackProcessData) {
            // The track page from the chain data becomes the constructor target, so a TrackContext
            // is resolved from it in the same way as for any caller.
            val collectTrack = KKCollectTrack(data.trackPage)
            collectTrack.eventName = data.eventName
            collectTrack.event = data.trackData
            collectTrack.collect { json ->
                ThreadPoolUtils.execute {
                    if (replacePageInfoForAllEvents) {
                        // data.pageInfo is used when present, otherwise the page info that collect
                        // just filled.
                        JSONUtils.merge(json, data.pageInfo ?: collectTrack.pageInfos)
                    }
                    data.result = json
                    chain.proceed(data)
                }
            }
        }

        /**
         * Builds a fresh page info object for page through the shared TrackAgent.
         */
        fun createPageInfo(page: Any?): JSONObject {
            return JSONObject().apply {
                trackAgent.fillPageInfos(this, page)
            }
        }
    }

    /**
     * 对采集的JSONObject进行处理
     * @param function 方法体
     */
    fun collect(function: ((jsonObject: JSONObject) -> Unit)? = null) {
        val input = event
        // Page info is refreshed from trackPage unless recordPageInfo(true) already took a
        // snapshot.
        if (!recordPageInfo) {
            pageInfos = JSONObject().apply {
                trackAgent.fillPageInfos(this, trackPage)
            }
        }

        //如果是JSONObject类型，直接返回
        if (input is JSONObject) {
            // A JSONObject model is filled and passed on in place, so the caller's object is
            // changed.
            trackAgent.fillCommonParamsForAllTrackTarget(eventName, input)
            function?.invoke(input)
            return
        }

        if (trackContext == null) {
            // With no TrackContext the Collector cannot be used, so the model is only converted by
            // Gson.
            val json = GsonUtil.toJsonObject(input)
            trackAgent.fillCommonParamsForAllTrackTarget(eventName, json)
            function?.invoke(json)
            return
        }

        if (input == null) {
            // With a context but no model, the callback receives only the common params.
            val json = JSONObject()
            trackAgent.fillCommonParamsForAllTrackTarget(eventName, json)
            function?.invoke(json)
        } else {
            // Asynchronous path: the callback runs when the Collector returns, and it does not run
            // at all if TrackAgent.collect catches an exception.
            trackAgent.collect(input, trackContext) { json ->
                trackAgent.fillCommonParamsForAllTrackTarget(eventName, json)
                function?.invoke(json)
            }
        }
    }

    //解析输入参数
    private fun resolveInputParams() {
        // An explicit eventName wins; otherwise a BaseTrackModel supplies it.
        if (eventName.isEmpty()) {
            if (event is com.cyvetec.library.tracker.api.BaseTrackModel) {
                eventName = (event as com.cyvetec.library.tracker.api.BaseTrackModel).eventName
            }
        }

        if (event == null && eventName.isNotEmpty()) {
            // When only a name was given, the model is looked up in this order: a registered class
            // in CollectorRegister, then an EventType whose enum name equals the name, then an
            // IModuleTrackService registered under the name; if all three fail, event stays null.
            val event = CollectorRegister.eventNames[eventName]

            if (event != null) {
                this.event = event.newInstance()
            } else {
                val eventType = EventType.values().firstOrNull {
                    it.name == eventName
                }
                if (eventType != null) {
                    this.event = KKTrackModelCreator.newInstance(eventType)
                }
            }

            if (this.event == null) {
                this.event = KKServiceLoader.getServiceOrNull(IModuleTrackService::class.java, eventName)
            }
        }
        // The explicit setter value wins, then the model's default, then false.
        this.toSensor = this.toSensor ?: (this.event as? com.cyvetec.library.tracker.api.BaseTrackModel)?.toSensor() ?: false

        this.toHoradric = this.toHoradric ?: (this.event as? com.cyvetec.library.tracker.api.BaseTrackModel)?.toHoradic() ?: false

        if (toSensor == true) {
            uploadTargetCount++
        }
        if (toHoradric == true) {
            uploadTargetCount++
        }
    }

    // 提交事件
    override fun track() {
        // Must run before canSample, which reads the sampling defaults from the resolved model.
        resolveInputParams()
        if (!canSample()) {
            return
        }

        // With both targets on, copy is true, so each target gets its own JSON and the page info,
        // custom params and preset properties added for one do not land in the object handed to
        // the other.
        collect { jsonObject ->
            val copy = uploadTargetCount > 1
            if (toSensor == true) {
                sendDataToTarget(eventName, jsonObject, 1, copy)
            }
            if (toHoradric == true) {
                sendDataToTarget(eventName, jsonObject, 2, copy)
            }
        }
    }

    //发送数据到各个目标
    private fun sendDataToTarget(name: String, jsonObject: JSONObject, target: Int, needCopy: Boolean) {
        var data = jsonObject
        if (needCopy) {
            data = JSONUtils.copy(data)
        }
        if (replacePageInfoForAllEvents) {
            // Page info is merged before the custom params, so a custom param with the same key
            // overrides it.
            JSONUtils.merge(data, pageInfos)
        }
        fillCustomParams(data, target)
        when (target) {
            1 -> {
                // DeviceTime is present because every collect branch calls
                // fillCommonParamsForAllTrackTarget before its callback; getLong would throw if it
                // were missing.
                val currentTime = data.getLong(PARAM_TIME)
                if ("ReadComic" == name) {
                    LogUtils.error(" data = $data")
                }
                KKTrackAgent.getInstance().trackImmediately(name, data)
                // For these two events the event time is passed to OpenQuitAppHelper, and a flush
                // of queued messages is requested right after tracking.
                if ("HoradricOpenApp" == name || "HoradricQuitApp" == name) {
                    OpenQuitAppHelper.handleEventTime(name, currentTime)
                    KKTrackAPI.getInstance().flushMessage()
                }
            }
            2 -> {
                // Only target 2 receives the $-prefixed preset properties.
                trackAgent.fillPresetProperties(name, data)
                EventTrackProxy.trackResultEventImmediately(trackContext, name, data)
            }
        }
    }

    override fun cache() {
        // Resolution and sampling are the same as in track, but the collected JSON is not sent to
        // any target.
        resolveInputParams()
        if (!canSample()) {
            return
        }
        collect {
            //当前只做数据收集和处理
        }
    }

    override fun trackCache() {
        if (eventName.isEmpty()) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("Empty event name to track cached event!!"))
        }
    }

    private fun getTrackPage(): Any? {
        // For a view tag, the walk goes up the view tree through linked TrackContexts until it
        // finds one tagged with an Activity or Fragment, which becomes the page.
        if (trackContext?.tag is View) {
            val viewTag: View = trackContext?.tag as View
            // A view with no parent is its own page.
            val viewParent = viewTag.parent ?: return trackContext?.tag
            var parentTrackContext: TrackContext? = TrackContextLinkManager.findTrackContextByView(viewParent as? View)
            while (null != parentTrackContext) {
                if (parentTrackContext.tag is Activity || parentTrackContext.tag is Fragment) {
                    return parentTrackContext.tag
                } else if (parentTrackContext.tag is View) {
                    // A view tag continues from that view's parent view; any other tag follows
                    // parentTrackContext.
                    val ancestorView: View = parentTrackContext.tag as View
                    val ancestorParent = ancestorView.parent
                    parentTrackContext = TrackContextLinkManager.findTrackContextByView(ancestorParent as? View)
                } else parentTrackContext = parentTrackContext.parentTrackContext
            }
        }
        // Reached for tags that are not views, and when the walk runs out of contexts before
        // finding an Activity or Fragment.
        return trackContext?.tag
    }

    //是否关闭了采样功能
    private fun isCloseSampling(): Boolean {
        //得到上次设置的值,默认为"采样功能开启"
        val isOpenSampling = PreferenceStorageUtil.getBooleanValue("key_track_sampling_enable", true)
        // Sampling is off only when logging is enabled and the stored flag is false; in every
        // other case sampling applies.
        return LogUtils.isEnabled && !isOpenSampling
    }

    private fun canSample(): Boolean {
        //采样功能关闭时全部上报
        if (isCloseSampling()) {
            return true
        }
        // Example: with ratio 30 and type 1, the event is kept only when sampleRandomByUser is
        // 0..29, which is 30 of the 100 seed values; ratio 100 keeps every event and ratio 0 drops
        // every event.
        val sampleRatio = if (this.sampleRatio == -1) {
            (this.event as? com.cyvetec.library.tracker.api.BaseTrackModel)?.sampleRatio()
                    ?: 100
        } else {
            this.sampleRatio
        }
        val sampleType = if (this.sampleType == -1) {
            if (this.event is com.cyvetec.library.tracker.api.BaseTrackModel) (this.event as com.cyvetec.library.tracker.api.BaseTrackModel).sampleType() else 1
        } else {
            this.sampleType
        }
        var discard = false
        // Type 1 samples by the per-user seed and type 2 by the per-process seed, which is
        // abs(nextInt() % 100), in 0..99 and fixed for the process; any other type keeps every
        // event.
        when (sampleType) {
            1 -> {
                if (sampleRandomByUser >= sampleRatio) {
                    discard = true
                }
            }
            2 -> {
                if (sampleRandomByProcess >= sampleRatio) {
                    discard = true
                }
            }
        }
        return !discard
    }

    private fun fillCustomParams(jsonObject: JSONObject, target: Int) {
        // All-target params go in first and per-target params after them, so per-target values
        // overwrite shared keys.
        for (entry in customParamsForAllTarget.entries) {
            jsonObject.put(entry.key, entry.value)
        }

        customParamsForTarget[target]?.let {
            for (entry in it.entries) {
                jsonObject.put(entry.key, entry.value)
            }
        }
    }

    //追踪实现
    internal class TrackAgent {

        /**
         * Handlers run in list order on each Collector result, before
         * fillFromServerAndUploadHandler.
         */
        val handlers = mutableListOf<BaseSensorEventHandler>()

        val fillFromServerAndUploadHandler = FillFromServerAndUploadHandler()

        init {
            //强制上报的数据
            handlers.add(ForceTrackParamHandler())
        }

        fun innerCollect(model: Any, trackContext: TrackContext?, fillEndAction: ((jsonObject: JSONObject) -> Unit)? = null) {
            if (trackContext == null) {
                return
            }
            val input = CollectInput(trackContext)
            // Only fields declared on the model's own class are scanned; inherited fields marked
            // with CollectKey are skipped.
            model::class.java.declaredFields.filter {
                it.isAnnotationPresent(CollectKey::class.java)
            }.forEach {
                val annotation = it.getAnnotation(CollectKey::class.java)
                // Each item carries the annotation key, the field's Java type name and the two
                // lookup flags from the annotation.
                val collectItem = CollectItem(annotation.key, it.type.name)
                collectItem.findPageLevel = annotation.findPageLevel
                collectItem.findFromParent = annotation.findFromParent
                input.addData(collectItem, KeySource.BaseModel.name)
            }
            // The result arrives through this callback, so fillEndAction runs later rather than
            // during this call.
            Collector.INSTANCE.startCollect(input, object : CollectResult {
                override fun onCollectResult(output: CollectOutput) {
                    generateOutput(output) {
                        // Collector output is put over the Gson fields, so a collected value
                        // replaces a model field with the same key.
                        val jsonObject = GsonUtil.toJsonObject(model)
                        //采集数据
                        output.outputMap.forEach {
                            jsonObject.put(it.key, it.value)
                        }
                        fillEndAction?.invoke(jsonObject)
                    }
                }
            })
        }

        fun collect(model: Any, trackContext: TrackContext?, function: ((jsonObject: JSONObject) -> Unit)? = null) {
            try {
                // Only exceptions thrown during this call are reported, wrapped in
                // CollectorErrorException, and the callback is then skipped.
                innerCollect(model, trackContext, function)
            } catch (exception: Exception) {
                ErrorReporter.getInstance().handle(CollectorErrorException(exception.message))
            }
        }

        //输出采集的值
        private fun generateOutput(output: CollectOutput, function: (output:CollectOutput) -> Unit): CollectOutput {
            // Every handler sees the output before fillFromServerAndUploadHandler, which receives
            // function as its continuation.
            handlers.forEach {
                it.onResult(output)
            }
            fillFromServerAndUploadHandler.onResult(output, function)
            return output
        }

        fun fillCommonParamsForAllTrackTarget(eventName: String, jsonObject: JSONObject) {
            // PropertyEvent is written only for a non-empty name; the other keys are written on
            // every call and overwrite existing values.
            if (eventName.isNotEmpty()) {
                jsonObject.put(PARAM_EVENT_NAME, eventName)
            }
            jsonObject.put(PARAM_INNER_VERSION, "0.5.0")
            jsonObject.put(PARAM_AB_TEST, getAbTestList())
            jsonObject.put(PARAM_CHANNELS, ChannelManager.getChannel())
            // DeviceTime is stamped when collection finishes, not when the data is sent.
            jsonObject.put(PARAM_TIME, System.currentTimeMillis())
            jsonObject.put(PARAM_SESSION, SessionIdGenerator.sessionId)
            jsonObject.put(PARAM_TIMEZONE, DateUtil.getTimeZoneId())
            jsonObject.put(PARAM_XDEVICE, Client.getPrefixedAndroidId())
            jsonObject.put(PARAM_UID, AccountManager.getUserId())
            jsonObject.put(PARAM_PACKAGENAME, Global.getPackageName())
            // A null language leaves Lang unset, because org.json put with a null value removes
            // the key.
            jsonObject.put(PARAM_LANG, getLanguage())
        }

        fun fillPresetProperties(eventName: String, properties: JSONObject) {
            properties.put("\$app_version", "0.5.0")
            properties.put("\$lib", "Android")
            properties.put("\$lib_version", "1.6.34")
            properties.put("\$manufacturer", Client.deviceManufacturer)
            properties.put("\$model", Client.deviceModel)
            properties.put("\$os", "Android")
            properties.put("\$os_version", Client.osVersion)
            properties.put("\$screen_height", Client.screenHeight)
            properties.put("\$screen_width", Client.screenWidth)

            // $wifi is true only when the recorded network type string equals WIFI.
            val networkType = NetworkUtil.getRecordedNetworkType()
            properties.put("\$wifi", "WIFI" == networkType)
            properties.put("\$network_type", networkType)
            properties.put("\$carrier", Client.getSystemInfo())
            properties.put("\$is_first_day", PreferencesStorageUtil.isSameDayAsFirstStartDay(System.currentTimeMillis()))
            properties.put("\$device_id", Client.getPrefixedAndroidId())
        }

        fun fillPageInfos(jsonObject: JSONObject, page: Any?) {
            // CurPage is written only when the page has a name other than "无"; the level pages and
            // PrePage are always written, with "无" for missing values.
            val levelPages = KKTrackPageManger.getLevelPagesForPage(page)
            val prePage = KKTrackPageManger.getPrevPageName(page)
            val currentPage = KKTrackPageManger.getPageName(page)
            if (!currentPage.isNullOrEmpty() && currentPage != "无") {
                jsonObject.put(PARAM_CUR_PAGE, getValueOrDefaultString(currentPage))
            }
            jsonObject.put(PARAM_PAGE_LEVEL1, getValueOrDefaultString(levelPages[Level.LEVEL1]))
            jsonObject.put(PARAM_PAGE_LEVEL2, getValueOrDefaultString(levelPages[Level.LEVEL2]))
            jsonObject.put(PARAM_PAGE_LEVEL3, getValueOrDefaultString(levelPages[Level.LEVEL3]))
            jsonObject.put(PARAM_PAGE_LEVEL4, getValueOrDefaultString(levelPages[Level.LEVEL4]))
            jsonObject.put(PARAM_PAGE_LEVEL5, getValueOrDefaultString(levelPages[Level.LEVEL5]))
            jsonObject.put(PARAM_PAGE_LEVEL6, getValueOrDefaultString(levelPages[Level.LEVEL6]))
            jsonObject.put(PARAM_PRE_PAGE, getValueOrDefaultString(prePage))
        }


        private fun getValueOrDefaultString(value: String?): String {
            // Null or empty input becomes "无", so the !! is never reached with null.
            return if (TextUtils.isEmpty(value)) "无" else value!!
        }

        fun getInnerAbTestList(): List<String> {
            // Returns an empty list when the AB test service cannot be obtained through ARouter.
            return ARouter.getInstance().navigation(IAbTestService::class.java)?.getKeysByGroup(2000L) ?: listOf()
        }

        // 所有埋点的AB测key，拿不到时为空数组
        private fun getAbTestList(): JSONArray {
            val keys = getInnerAbTestList()
            return JSONArray().apply {
                keys.forEach {
                    this.put(it)
                }
            }
        }

        private fun getLanguage(): String? {
            val config = Global.getResources().configuration
            return config?.locale?.language
        }
    }
}
