/*
 * Builds a NetLifeCycleListenerConfig once, on first access, registering OkHttpSpeedSpeedChecker
 * and ConnectQualityProfile as lifecycle listeners. Each one also receives its own set of event
 * types. The config is handed out only while NetQualityManager is sampling.
 */
package com.cyvetec.library.net.quality

import com.cyvetec.library.net.event.NetEventType
import com.cyvetec.library.net.event.NetLifeCycleListenerConfig
import com.cyvetec.library.net.quality.connect.ConnectQualityProfile
import com.cyvetec.library.net.quality.speed.OkHttpSpeedSpeedChecker

/**
 * 描述：质量采样监听配置，将需要判定网络质量能力的监听器配置在其中
 */
object QualityEventListenerManager {

    private val listenerConfig: NetLifeCycleListenerConfig = NetLifeCycleListenerConfig().also {
        it.addLifecycleListener(OkHttpSpeedSpeedChecker)
        // OkHttpSpeedSpeedChecker receives only connection-acquire and connection-release events.
        it.addEventListeners(
            listOf(NetEventType.CONNECTION_ACQUIRE, NetEventType.CONNECTION_RELEASE),
            OkHttpSpeedSpeedChecker
        )


        it.addLifecycleListener(ConnectQualityProfile)
        // ConnectQualityProfile receives net-start, retry, reuse and connect-failed events.
        it.addEventListeners(
            listOf(NetEventType.NET_START, NetEventType.RETRY, NetEventType.REUSE, NetEventType.CONNECT_FAILED),
            ConnectQualityProfile
        )

    }

    /** 返回有效的监听*/
    fun getActiveListenerConfig() : NetLifeCycleListenerConfig? {
        // Returns null whenever sampling is stopped, including while it is paused in the
        // background.
        return  if (NetQualityManager.isChecking) {
            listenerConfig
        } else {
            null
        }
    }

}
