/*
 * Creates one BaseCallEventListener for each OkHttp call. It gives the call an increasing id,
 * writes that id into the request as a header, puts the quality-monitoring config ahead of the
 * URL-matched configs, and registers the listener by id so it can be found later from the request.
 */
package com.cyvetec.library.net.event

import com.cyvetec.library.net.quality.QualityEventListenerManager
import com.cyvetec.library.net.util.RequestHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.EventListener

/**
 * 单个请求全生命周期串联，内置{@BaseCallEventListener}，可配置添加其他业务逻辑
 * 内部可配置
 */
class CallEventFactory(private val configuration: CallEventConfiguration?): EventListener.Factory{

    companion object {
        //使用id来做请求的唯一标识
        const val CALL_ID_KEY = "kk_net_inner_call_id"
        /**
         * The first id is 1, distinct from the 0 that the manager uses when the header is missing.
         */
        private val callIdCounter = AtomicLong(1)
    }

    override fun create(call: Call): EventListener {
        val id = callIdCounter.getAndIncrement()
        val url = call.request().url()
        RequestHelper.setHeader(call.request(),CALL_ID_KEY,id.toString())
        // With a null configuration, only the quality config is used, if one is active.
        val optionalConfigs: List<NetLifeCycleListenerConfig>? = configuration?.matchConfigs(url.toString())

        val configs = CopyOnWriteArrayList<NetLifeCycleListenerConfig>()
        //质量监控配置添加在业务配置之前
        QualityEventListenerManager.getActiveListenerConfig()?.let {
            configs.add(it)
        }
        optionalConfigs?.let {
            for (config in it) {
                configs.add(config)
            }
        }
        val listener = BaseCallEventListener(id,configs)
        BaseNetCallEventListenerManager.putListener(id,listener)
        return listener
    }
}
