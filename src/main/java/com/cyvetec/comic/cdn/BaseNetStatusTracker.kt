/*
 * Turns one finished network call's NetStatusData into a NetStatusTrackModel and sends it.
 * Subclasses implement track to decide whether a call qualifies, then call tryTrackData with their
 * own track name. createNetStatusModel copies the URL parts, method, resolved address, DNS
 * servers, network class, status, error fields, accelerator mode and response headers. It then
 * reads the per-phase CycleItem map to fill in durations, body size and speed. getTiming flattens
 * the same map into an ordered JSON string of formatted phase timestamps, and no state is kept
 * between calls, since each call builds a fresh model.
 */
package com.cyvetec.comic.cdn

import android.text.TextUtils
import com.cyvetec.app.accelertor.NetAcceleratorManager
import com.cyvetec.comic.business.tracker.bean.NetStatusTrackModel
import com.cyvetec.comic.util.WebUtils
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.net.event.CycleItem
import com.cyvetec.library.net.event.NetRecordItemType
import com.cyvetec.library.net.interceptor.NetStatusData
import org.json.JSONException
import org.json.JSONObject

/**
 * Desc: 网络数据埋点
 **/
abstract class BaseNetStatusTracker {
    companion object {
        val TAG: String = BaseNetStatusTracker::class.java.simpleName
    }

    /**
     * Implemented by each concrete tracker to filter calls; a call that qualifies is handed to
     * tryTrackData.
     */
    abstract fun track(netStatusData: NetStatusData)

    /**
     * 埋点网络数据结构
     */
    fun tryTrackData(data: NetStatusData, trackName: String) {
        val model = createNetStatusModel(data, trackName)
        // Nothing is sent when the request opted out of tracking (model is null) or when the URL
        // gives an empty host, so every sent record carries a host.
        if (model != null && !TextUtils.isEmpty(model.host)) {
            model.track()
        }
    }

    /**
     * Returns null only when the request is marked as track-ignored; otherwise it returns a model
     * whose timing fields stay unset when cycleItems is null or lacks a phase.
     */
    private fun createNetStatusModel(data: NetStatusData, trackName: String): NetStatusTrackModel? {
        if (data.request.isTrackIgnored()) {
            return null
        }
        val trackModel = NetStatusTrackModel()
        val request = data.request
        val url = request.getUrl()
        //埋点名称
        trackModel.trackName = trackName

        //路径
        trackModel.path = url.path
        //域名
        trackModel.host = url.host
        //发生时间
        trackModel.actTime = System.currentTimeMillis()
        //Scheme
        trackModel.scheme = url.protocol
        //请求方法
        trackModel.method = request.getMethod()
        //服务器IP
        trackModel.remoteAddress = WebUtils.getHostAddress(request.getUrl().toString())
        //DNS服务器
        trackModel.dnsAddress = NetworkUtil.getDnsServers()
        //网络类型
        trackModel.networkType = NetworkUtil.getRecordedNetworkClass()
        //请求状态码
        trackModel.status = data.code
        //动态加速线路
        trackModel.dynamicAccelerationType = NetAcceleratorManager.getInstance().mode

        //错误类型
        trackModel.errorDomain = data.type
        //错误原因
        trackModel.errorMessage = data.message ?: ""

        // Header and protocol fields stay unset when the call produced no response object.
        val response = data.response

        //响应头
        if (response != null) {
            val map = response.getHeaders()
            val jsonObject = JSONObject()
            map.forEach {
                val key = it.key
                val value = it.value
                // A header that JSONObject rejects is printed and skipped; the remaining headers
                // are still added.
                try {
                    jsonObject.put(key, value)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            trackModel.responseHeaders = jsonObject.toString()
            //Protocol
            trackModel.protocol = response.getProtocol().name
        }

        // With no cycle records the model is returned with only the request, response and error
        // fields, and getTiming is never reached, so timing stays unset.
        val map = data.cycleItems ?: return trackModel

        // Throughout this method endTime is read as a phase's start moment, sendTime as its end
        // moment and receiveTime as its duration, matching how getTiming labels the same fields.
        val cycleRequest = map[NetRecordItemType.Request]
        if (cycleRequest != null) {
            //请求开始
            trackModel.timingRequestStart = DateUtil.formatTimestamp(cycleRequest.endTime)
            //请求结束
            trackModel.timingRequestEnd = DateUtil.formatTimestamp(cycleRequest.sendTime)
            //请求耗时
            trackModel.timingRequest = cycleRequest.receiveTime
        }

        val cycleResponse = map[NetRecordItemType.Response]
        if (cycleResponse != null) {
            //响应开始
            trackModel.timingResponseStart = DateUtil.formatTimestamp(cycleResponse.endTime)
            //响应结束
            trackModel.timingResponseEnd = DateUtil.formatTimestamp(cycleResponse.sendTime)

        }
        val cycleResponseHeader = map[NetRecordItemType.ResponseHeader]


        // Needs both records; e.g. a response sendTime of 1500 and a header sendTime of 1200 give
        // a timingResponse of 300.
        if (cycleResponse != null && cycleResponseHeader != null) {
            //响应耗时，即响应结束时间-响应头结束时间
            trackModel.timingResponse = cycleResponse.sendTime - cycleResponseHeader.sendTime
        }

        // 服务器耗时，即响应头结束时间-请求结束时间
        if (cycleResponseHeader != null && cycleRequest != null) {
            // E.g. a header sendTime of 1200 and a request sendTime of 1000 give a latency of 200.
            trackModel.timingLatency = cycleResponseHeader.sendTime - cycleRequest.sendTime
        }

        val cycleResponseBody = map[NetRecordItemType.ResponseBody]
        // For the body record, finishTime is stored as the response size rather than as a time.
        if (cycleResponseBody != null) {
            //响应内容大小
            trackModel.responseSize = cycleResponseBody.finishTime

            // Skipped when timingResponse is 0 so the division cannot be by zero; e.g. a size of
            // 204800 and a timingResponse of 500 give 204800 / 1024 / 0.5 = 400, truncated to
            // Long.
            if (trackModel.timingResponse != 0L) {
                //下载速度
                trackModel.timingResponseSpeed = (cycleResponseBody.finishTime / 1024f / (trackModel.timingResponse / 1000f)).toLong()
            }
        }

        // The DNS, TLS, connect and whole-call durations come straight from receiveTime, and each
        // stays unset when its phase has no record.
        val cycleDns = map[NetRecordItemType.DNS]
        //dns耗时
        if (cycleDns != null) {
            trackModel.timingDns = cycleDns.receiveTime
        }

        val cycleTls = map[NetRecordItemType.TLS]
        //tls耗时
        if (cycleTls != null) {
            trackModel.timingTls = cycleTls.receiveTime
        }

        val cycleConnect = map[NetRecordItemType.Connect]

        //连接
        if (cycleConnect != null) {
            trackModel.timingConnect = cycleConnect.receiveTime
        }

        //网络请求全过程
        val cycleCallTime = map[NetRecordItemType.CallTime]
        if (cycleCallTime != null) {
            trackModel.timingDuration = cycleCallTime.receiveTime
        }
        // Built last from the same map, so it lists only the phases present here.
        trackModel.timing = getTiming(map)
        return trackModel
    }

    /**
     * Maps phase names to formatted timestamps, returning an empty string for a null map and "{}"
     * when no phase is recorded.
     */
    private fun getTiming(map: HashMap<NetRecordItemType, CycleItem>?): String {
        if (map == null) {
            return ""
        }
        // LinkedHashMap keeps insertion order, so the loop below emits keys in call-lifecycle
        // order from Enqueue to CallEnd. Each phase gives a start key from endTime and an end key
        // from sendTime, and RequestAndResponse supplies ConnectionAcquired and
        // ConnectionReleased.
        val timing = LinkedHashMap<String, Long?>()


        // 请求
        // 入队列
        map[NetRecordItemType.WAIT]?.let { timing.put("Enqueue", it.endTime) }
        // 网络开始
        map[NetRecordItemType.WAIT]?.let { timing.put("NetStart", it.sendTime) }

        // dns
        // dns开始
        map[NetRecordItemType.DNS]?.let { timing.put("DnsStart", it.endTime) }
        // dns结束
        map[NetRecordItemType.DNS]?.let { timing.put("DnsEnd", it.sendTime) }

        // Connect
        // 连接开始
        map[NetRecordItemType.Connect]?.let { timing.put("ConnectStart", it.endTime) }
        // 安全连接开始
        map[NetRecordItemType.TLS]?.let { timing.put("SecureConnectStart", it.endTime) }
        // 安全连接结束
        map[NetRecordItemType.TLS]?.let { timing.put("SecureConnectEnd", it.sendTime) }
        // 连接结束
        map[NetRecordItemType.Connect]?.let { timing.put("ConnectEnd", it.sendTime) }
        // 连接获得
        map[NetRecordItemType.RequestAndResponse]?.let { timing.put("ConnectionAcquired", it.endTime) }


        // RequestHeader
        // 请求头开始
        map[NetRecordItemType.RequestHeader]?.let { timing.put("RequestHeaderStart", it.endTime) }
        // 请求头结束
        map[NetRecordItemType.RequestHeader]?.let { timing.put("RequestHeaderEnd", it.sendTime) }

        // requestBody
        // 请求内容开始
        map[NetRecordItemType.RequestBody]?.let { timing.put("RequestBodyStart", it.endTime) }
        // 请求内容结束
        map[NetRecordItemType.RequestBody]?.let { timing.put("RequestBodyEnd", it.sendTime) }

        // 响应
        // 响应头开始
        map[NetRecordItemType.ResponseHeader]?.let { timing.put("ResponseHeaderStart", it.endTime) }
        // 响应头结束
        map[NetRecordItemType.ResponseHeader]?.let { timing.put("ResponseHeaderEnd", it.sendTime) }


        // 响应内容开始
        map[NetRecordItemType.ResponseBody]?.let { timing.put("ResponseBodyStart", it.endTime) }
        // 响应内容结束
        map[NetRecordItemType.ResponseBody]?.let { timing.put("ResponseBodyEnd", it.sendTime) }

        // 释放连接
        map[NetRecordItemType.RequestAndResponse]?.let { timing.put("ConnectionReleased", it.sendTime) }
        // 网络结束
        map[NetRecordItemType.CallTime]?.let { timing.put("CallEnd", it.sendTime) }
        val timingJson = JSONObject()

        val iterator = timing.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val key = next.key
            val value = next.value
            // Null values are dropped, and a key whose put fails is printed and skipped.
            if (value != null) {
                try {
                    timingJson.put(key, DateUtil.formatTimestamp(value))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

        }
        return timingJson.toString()
    }
}
