/*
 * Collects status for each OkHttp call and reports it to pluggable trackers. The intercept method
 * stores the HTTP code, error code, message and wrapped request and response in netStatusMap under
 * the call id header. onLifecycle stores stage timings in netLifecycleInfoMap under the text of
 * the WAIT start time. Whichever of the two arrives second finds both entries, attaches the
 * timings, notifies every tracker and removes both entries.
 */
package com.cyvetec.library.net.interceptor

import android.text.TextUtils
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.utils.LazyObject
import com.cyvetec.library.net.event.CycleItem
import com.cyvetec.library.net.event.ILifeCycleBind
import com.cyvetec.library.net.event.ILifeCycleRegistry
import com.cyvetec.library.net.event.INetLifecycleInfo
import com.cyvetec.library.net.event.INetLifecycleListener
import com.cyvetec.library.net.event.NetRecordItemType
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.request.OkRequest
import com.cyvetec.library.net.response.OkResponse
import java.net.HttpURLConnection
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络状态拦截器，主要是为了获取各阶段耗时
 */
class NetStatusInterceptor : ILifeCycleBind, INetLifecycleListener, Interceptor {
    companion object {
        /**
         * Route group that tracker classes must be registered under for trackListenerSet to pick
         * them up.
         */
        private const val TRACK_ROOT = "net_common_track"
    }

    //状态收集容器 <requestId, NetStatusData>
    private var netStatusMap: ConcurrentHashMap<String, NetStatusData> = ConcurrentHashMap()

    //生命周期信息容器 <requestId, Map<NetRecordItemType, CycleItem>>
    private var netLifecycleInfoMap: ConcurrentHashMap<String, HashMap<NetRecordItemType, CycleItem>> =
        ConcurrentHashMap()

    //可以注册多个Track来收集网络请求信息, 在路由路径TRACK_ROOT下注册
    private var trackListenerSet: LazyObject<CopyOnWriteArraySet<INetStatusTrack>> =
        object : LazyObject<CopyOnWriteArraySet<INetStatusTrack>>() {
            override fun onInit(): CopyOnWriteArraySet<INetStatusTrack> {
                val set = CopyOnWriteArraySet<INetStatusTrack>()
                // Each route class in the group is created through its no-argument constructor and
                // cast to INetStatusTrack, so a class that does not implement it makes the cast
                // throw.
                ARouter.getInstance().getRouteClasses(TRACK_ROOT).values.forEach {
                    set.add(it.newInstance() as INetStatusTrack)
                }
                return set
            }
        }

    /**
     * 当不同生命周期的信息回调时,记录下来并回调各个track
     */
    override fun onLifecycle(info: INetLifecycleInfo) {
        // The WAIT start time as text is the key that pairs this timing data with the status saved
        // by intercept, so it must equal the call id header for the two to meet.
        val event =
            info.getCycleItem(NetRecordItemType.WAIT)?.startTime.toString()
        if (TextUtils.isEmpty(event)) {
            return
        }
        // Stored before notifying, so notifyTrackers finds both halves if intercept has already
        // run; otherwise this entry waits for intercept.
        netLifecycleInfoMap[event] = info.getCycleItemMap()
        //回调track
        notifyTrackers(event)
    }

    /**
     * @param event 网络请求id(requestId)
     */
    private fun notifyTrackers(event: String) {
        //获取requestId对应的网络数据状态
        val netStatusData = netStatusMap[event] ?: return
        // 设置各阶段耗时
        val netLifecycleInfoMap = netLifecycleInfoMap[event] ?: return
        // The lookups above return early when either half is missing, which leaves the other half
        // in its map until its match arrives.
        netStatusData.cycleItems = netLifecycleInfoMap
        //回调track
        trackListenerSet.get().forEach {
            it.onStatus(netStatusData)
        }
        //回调完毕移除数据记录
        netStatusMap.remove(event)
        // Qualified because the local val above shadows the field; without this@ the remove would
        // not reach the field.
        this@NetStatusInterceptor.netLifecycleInfoMap.remove(event)
    }

    /**
     * 用来收集网络状态的基础中拦截器，只收集网络状态，无其他作用
     */
    override fun intercept(chain: Interceptor.Chain): Response? {
        val request = chain.request()
        var response: Response? = null
        val callId = request.header("kk_net_inner_call_id") ?: ""
        var code = 0
        var message = ""
        var errorCode = 0
        var errorMessage: String? = ""
        var errorThrowable: Throwable? = null
        try {
            response = chain.proceed(request)
            // A null response gives -1; after a non-timeout exception, code keeps its initial 0.
            code = response?.code() ?: -1
            message = response?.message() ?: ""
        } catch (e: Exception) {
            //超时特殊处理
            code =
                if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("SocketTimeoutException")) {
                    // A timeout is recognised when the exception's text contains
                    // SocketTimeoutException, and is reported as 408.
                    HttpURLConnection.HTTP_CLIENT_TIMEOUT
                } else {
                    code
                }
            errorCode = NetException.toErrorCode(e)
            errorMessage = e.message
            errorThrowable = e
        } catch (t: Throwable) {
            errorThrowable = t
        }
        if (errorThrowable != null) {
            // Status is recorded only when there is a non-empty call id and a response; otherwise
            // nothing is kept and trackers are not called.
            if (!TextUtils.isEmpty(callId) && response != null) {
                netStatusMap[callId] =
                    NetStatusData(
                        code,
                        errorCode,
                        errorMessage,
                        OkRequest(request),
                        OkResponse(response),
                        null
                    )
                notifyTrackers(callId)
            }
            // The caught failure is rethrown unchanged, so callers see the same error.
            throw errorThrowable
        } else {
            if (!TextUtils.isEmpty(callId) && response != null) {
                netStatusMap[callId] =
                    NetStatusData(
                        code,
                        0,
                        message,
                        OkRequest(request),
                        OkResponse(response),
                        null
                    )
                notifyTrackers(callId)
            }
        }
        return response
    }

    override fun bind(lifeCycleRegister: ILifeCycleRegistry) {
        lifeCycleRegister.register(".*", this@NetStatusInterceptor)
    }
}
