/*
 * Turns OkHttp call events into timing data for one call. Each event becomes a timestamped record,
 * and each end event is paired with its start record to build a duration span; records and spans
 * go to the configured listeners and to NetLifeCycleHelper. Every callback funnels through
 * recordEvent, which writes to two concurrent maps keyed by type, so a later occurrence replaces
 * an earlier one. Notification runs on ThreadPoolUtils. At NET_END a full snapshot goes to
 * lifecycle listeners and the instance is removed from BaseNetCallEventListenerManager. callStart
 * must run first, because every dispatch reads the call it stores.
 */
package com.cyvetec.library.net.event

import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.library.net.request.OkRequest
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 *
 * 目前归类了以下归属
 *      总耗时{@see callback#callStart()} 到 {@see callback#callEnd()}，客户端请求用户实际等待网络耗时
 *      DNS DNS解析时间 {@see callback#dnsStart()} 到 {@see callback#dnsEnd()}
 *      TLS TLS耗时 {@see callback#secureConnectStart()} 到 {@see callback#secureConnectEnd()}
 *      Connect 连接耗时 {@see callback#connectStart()} 到 {@see callback#connectEnd()}
 *      RequestHeader 请求头上报时间 {@see callback#requestHeadersStart()} 到 {@see callback#requestHeadersEnd()}
 *      RequestBody 请求body上报时间 {@see callback#requestBodyStart()} 到 {@see callback#requestBodyEnd()}
 *      Request 请求上报时间，包含header和body上报时间 {@see callback#requestHeadersStart()} 到{@see callback#requestBodyEnd()}
 *      NetworkLatency 请求服务器延时，上报请求到服务器返回响应头耗时{@see callback#requestBodyEnd()} 到{@see callback#responseHeadersEnd()}
 *      Response 请求接口耗时，服务器返回全部字节数据时间{@see callback#responseHeadersStart()} 到{@see callback#responseBodyEnd()}
 *      ResponseBody 服务器返回数据下载时间{@see callback#responseBodyStart()} 到{@see callback#responseBodyEnd()}
 *      RequestAndResponse 从连接上传到下载时间{@see callback#connectionAcquired()} 到{@see callback#connectionReleased()}
 */
class BaseCallEventListener(
        private val callId: Long,
        val configList: CopyOnWriteArrayList<NetLifeCycleListenerConfig>)
    : EventListener() {

    companion object {}

    /**
     * Set in callStart and read by toNetRequest and the NET_END branch, so an event recorded
     * before callStart fails with an uninitialized-property error.
     */
    private lateinit var call: Call

    /**
     * Becomes true at the first dnsStart and stays true afterwards; a later dnsStart then counts
     * as RETRY, and connectionAcquired counts REUSE only while it is false.
     */
    @Volatile
    private var dnsStarted = false

    /**
     * Armed by responseBodyEnd; the next dnsStart or requestHeadersStart records FOLLOW_UP once
     * and clears it.
     */
    @Volatile
    private var followUp = false

    /**
     * Only the latest span of each type is kept; notifyLifecycle copies this map from a pool
     * thread, so it must allow concurrent access.
     */
    private var cycleItems: ConcurrentHashMap<NetRecordItemType, CycleItem> = ConcurrentHashMap()
    private var eventRecords: ConcurrentHashMap<NetEventType, CycleEventRecord> = ConcurrentHashMap()

    /**
     * CALL_END comes before NET_END so the CallTime span is stored before NET_END sends the
     * snapshot and unregisters this listener.
     */
    override fun callEnd(call: Call) {
        recordEvent(NetEventType.CALL_END)
        recordEvent(NetEventType.NET_END)
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?, protocol: Protocol?, e: IOException?) {
        recordEvent(NetEventType.CONNECT_FAILED)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        recordEvent(NetEventType.CONNECTION_RELEASE)
    }

    override fun requestBodyStart(call: Call) {
        recordEvent(NetEventType.REQUEST_BODY_START)
    }

    /**
     * A failed call gets no CallTime span, but NET_END still sends the snapshot and removes the
     * listener.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        recordEvent(NetEventType.CALL_FAILED)
        recordEvent(NetEventType.NET_END)
    }

    /**
     * ENQUEUE is the start point for both the WAIT and CallTime spans.
     */
    override fun callStart(call: Call) {
        this.call = call
        recordEvent(NetEventType.ENQUEUE)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        recordEvent(NetEventType.CONNECT_START)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?, protocol: Protocol?) {
        recordEvent(NetEventType.CONNECT_END)
    }

    /**
     * Records REUSE when this call has done no DNS lookup yet, as when OkHttp takes a connection
     * from its pool.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        if (!dnsStarted) {
            recordEvent(NetEventType.REUSE)
            dnsStarted = false
        }
        recordEvent(NetEventType.CONNECTION_ACQUIRE)
    }

    override fun dnsEnd(call: Call, domainName: String, ipAddressList: List<InetAddress>?) {
        recordEvent(NetEventType.DNS_END)
    }

    /**
     * First lookup: only DNS_START is recorded. Second lookup: RETRY, then DNS_START. If a
     * response body finished before it, FOLLOW_UP is recorded before DNS_START.
     */
    override fun dnsStart(call: Call, domainName: String) {
        if (dnsStarted) {
            recordEvent(NetEventType.RETRY)
            dnsStarted = false
        }
        if (followUp) {
            recordEvent(NetEventType.FOLLOW_UP)
            followUp = false
        }
        recordEvent(NetEventType.DNS_START)
        dnsStarted = true
    }

    override fun requestBodyEnd(call: Call, l: Long) {
        recordEvent(NetEventType.REQUEST_BODY_END, l)
        super.requestBodyEnd(call, l)
    }

    override fun responseBodyStart(call: Call) {
        recordEvent(NetEventType.RESPONSE_BODY_START)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        recordEvent(NetEventType.REQUEST_HEADER_END)
    }

    /**
     * Also checks followUp, so a follow-up request that does no DNS lookup is still tagged;
     * clearing the flag makes the tag appear once per follow-up.
     */
    override fun requestHeadersStart(call: Call) {
        if(followUp){
            recordEvent(NetEventType.FOLLOW_UP)
            followUp = false
        }
        recordEvent(NetEventType.REQUEST_HEADER_START)
    }

    /**
     * The byte count goes into the ResponseBody span. Arming followUp tags the next request
     * started within this call.
     */
    override fun responseBodyEnd(call: Call, l: Long) {
        recordEvent(NetEventType.RESPONSE_BODY_END, l)
        followUp = true
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        recordEvent(NetEventType.RESPONSE_HEADER_END)
    }

    override fun responseHeadersStart(call: Call) {
        recordEvent(NetEventType.RESPONSE_HEADER_START)
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        recordEvent(NetEventType.TLS_END)
    }

    override fun secureConnectStart(call: Call) {
        recordEvent(NetEventType.TLS_START)
    }

    /**
     * Builds a new OkRequest wrapper on each use; spans, events and the snapshot each get their
     * own.
     */
    private fun toNetRequest(call: Call): NetRequest {
        return OkRequest(call.request())
    }

    /**
     * The maps are copied on the pool thread when the task runs, and each listener gets its own
     * copy; listeners are called in config order.
     */
    private fun notifyLifecycle() {
        ThreadPoolUtils.execute(Runnable {
            for (config in configList) {
                for (i in config.getLifecycleListeners()) {
                    i.onLifecycle(NetLifecycleInfo(toNetRequest(call), HashMap(eventRecords), HashMap(cycleItems)))
                }
            }
        })
    }

    /**
     * On the pool thread, every config with listeners for this event type notifies them, then
     * NetLifeCycleHelper gets the call id and the record's timestamp.
     */
    private fun dispatchEvent(record: CycleEventRecord) {
        ThreadPoolUtils.execute(Runnable {
            //上报配置化回调
            for (config in configList) {
                if (config.getEventListenerMap().containsKey(record.type)) {
                    config.getEventListenerMap()[record.type]?.let {
                        for (il in it) {
                            il.onEvent(record.type, toNetRequest(call))
                        }
                    }
                }
            }

            NetLifeCycleHelper.dispatch(callId, toNetRequest(call), record.type, record.timestamp)
        })
    }

    /**
     * Stores the record, then, for an end event, looks up the latest matching start record and
     * builds a span from the pair. A missing start record means no span. Example: DNS_START at
     * 1000 and DNS_END at 1030 give a DNS span of 30. Every event is dispatched at the end.
     */
    fun recordEvent(eventType: NetEventType, l: Long = 0) {
        val record = CycleEventRecord(eventType)
        eventRecords[eventType] = record
        //计算各生命周期时间消耗
        when (eventType) {
            // WAIT spans from ENQUEUE to NET_START.
            NetEventType.NET_START -> {
                val eventRecord: CycleEventRecord? = eventRecords[NetEventType.ENQUEUE]
                eventRecord?.let {
                    recordCycleItem(NetRecordItemType.WAIT, it, record)
                }
            }
            NetEventType.DNS_END -> {
                val eventRecord: CycleEventRecord? = eventRecords[NetEventType.DNS_START]
                eventRecord?.let {
                    recordCycleItem(NetRecordItemType.DNS, it, record)
                }
            }
            NetEventType.TLS_END -> {
                val eventRecord = eventRecords[NetEventType.TLS_START]
                eventRecord?.let {
                    recordCycleItem(NetRecordItemType.TLS, it, record)
                }
            }
            NetEventType.CONNECT_END -> {
                val eventRecord = eventRecords[NetEventType.CONNECT_START]
                eventRecord?.let {
                    recordCycleItem(NetRecordItemType.Connect, it, record)
                }
            }
            // Request is first set to cover only the headers; if a body follows, REQUEST_BODY_END
            // overwrites it. Example: headers start 100, headers end 105, body end 140 give
            // Request 5, then 40.
            NetEventType.REQUEST_HEADER_END -> {
                val eventRecord = eventRecords[NetEventType.REQUEST_HEADER_START]
                eventRecord?.let {
                    recordCycleItem(NetRecordItemType.RequestHeader, it, record)
                    recordCycleItem(NetRecordItemType.Request, it, record)
                }
            }
            NetEventType.REQUEST_BODY_END -> {
                val requestBodyStartRecord = eventRecords[NetEventType.REQUEST_BODY_START]
                requestBodyStartRecord?.let {
                    recordCycleItem(NetRecordItemType.RequestBody, it, record)
                }
                val requestHeaderStartRecord = eventRecords[NetEventType.REQUEST_HEADER_START]
                requestHeaderStartRecord?.let {
                    recordCycleItem(NetRecordItemType.Request, it, record)
                }
            }
            // Measured from the last REQUEST_BODY_END recorded in this call; without one, no
            // NetworkLatency span is made.
            NetEventType.RESPONSE_HEADER_END -> {
                val requestBodyEndRecord = eventRecords[NetEventType.REQUEST_BODY_END]
                requestBodyEndRecord?.let {
                    recordCycleItem(NetRecordItemType.NetworkLatency, it, record)
                }
            }
            // Only ResponseBody carries the byte count; Response spans from response header start
            // to body end.
            NetEventType.RESPONSE_BODY_END -> {
                val responseBodyStartRecord = eventRecords[NetEventType.RESPONSE_BODY_START]
                responseBodyStartRecord?.let {
                    recordCycleItem(NetRecordItemType.ResponseBody, it, record, l)
                }
                val responseHeaderStartRecord = eventRecords[NetEventType.RESPONSE_HEADER_START]
                responseHeaderStartRecord?.let {
                    recordCycleItem(NetRecordItemType.Response, it, record)
                }
            }
            NetEventType.CONNECTION_RELEASE -> {
                val connectionAcquireRecord = eventRecords[NetEventType.CONNECTION_ACQUIRE]
                connectionAcquireRecord?.let {
                    recordCycleItem(NetRecordItemType.RequestAndResponse, it, record)
                }
            }
            NetEventType.CALL_END -> {
                val enqueueRecord = eventRecords[NetEventType.ENQUEUE]
                enqueueRecord?.let {
                    recordCycleItem(NetRecordItemType.CallTime, it, record)
                }

            }
            // Sends the snapshot, then removes the manager entry, which is found through the
            // call-id header on the request.
            NetEventType.NET_END -> {
                notifyLifecycle()
                //网络请求结束，清理缓存
                BaseNetCallEventListenerManager.removeListener(call.request())
            }
            else -> {
            }
        }

        dispatchEvent(record)
    }

    /**
     * Replaces any earlier item of this type and reports it at once on the calling thread.
     * Example: start 200 and end 260 give duration 60.
     */
    private fun recordCycleItem(type: NetRecordItemType, start: CycleEventRecord, end: CycleEventRecord, byteCount: Long = 0) {
        val cycleItem = CycleItem(type)
        cycleItem.callId = callId
        cycleItem.startTime = start.timestamp
        cycleItem.endTime = end.timestamp
        cycleItem.duration = end.timestamp - start.timestamp
        cycleItem.netRequest = toNetRequest(call)
        cycleItem.byteCount = byteCount
        cycleItems[type] = cycleItem
        NetLifeCycleHelper.report(cycleItems[type]!!)
    }

}
