/*
 * Keeps one ConnectQualityRecorder per host and fills it from two callbacks. onLifecycle folds a
 * finished request's DNS, TLS and connect timings into running averages. onEvent counts starts,
 * reuses, retries and connect failures. Both lock the recorders map, so a host's recorder is
 * created once and its fields are not updated by two threads at the same time.
 */
package com.cyvetec.library.net.quality.connect

import com.cyvetec.library.net.event.INetEventListener
import com.cyvetec.library.net.event.INetLifecycleInfo
import com.cyvetec.library.net.event.INetLifecycleListener
import com.cyvetec.library.net.event.NetEventType
import com.cyvetec.library.net.event.NetRecordItemType
import com.cyvetec.library.net.request.NetRequest

import java.util.concurrent.ConcurrentHashMap

object ConnectQualityProfile : INetEventListener, INetLifecycleListener {

    /**
     * Keyed by URL host. Entries are only added, never removed.
     */
    private var recorders = ConcurrentHashMap<String, ConnectQualityRecorder>()

    override fun onLifecycle(info: INetLifecycleInfo) {
        synchronized(recorders) {
            val host = info.getUrl().host
            ensureRecorder(host)
            info.getCycleItem(NetRecordItemType.DNS)?.let {
                recorders[host]?.apply {
                    // Each new timing counts for half of the result. Starting from 0, DNS samples
                    // of 40 and then 60 give 20 and then 40.
                    averageDnsCostTime = (averageDnsCostTime + it.receiveTime) / 2
                }
            }
            info.getCycleItem(NetRecordItemType.TLS)?.let {
                recorders[host]?.apply {
                    averageTlsCostTime = (averageTlsCostTime + it.receiveTime) / 2
                }
            }
            info.getCycleItem(NetRecordItemType.Connect)?.let {
                recorders[host]?.apply {
                    averageConnectTime = (averageConnectTime + it.receiveTime) / 2
                }
            }
        }
    }

    override fun onEvent(event: NetEventType, request: NetRequest) {
        synchronized(recorders) {
            val host = request.getUrl().host
            // Must run before the lookup so that the first event for a new host is counted rather
            // than dropped.
            ensureRecorder(host)
            val recorder = recorders[host] ?: return
            when (event) {
                NetEventType.NET_START -> recorder.callCount++
                NetEventType.REUSE -> recorder.reusedCount++
                NetEventType.RETRY -> recorder.retryCount++
                NetEventType.CONNECT_FAILED -> recorder.connectFailedCount++
                else -> {}
            }
        }
    }

    private fun ensureRecorder(host: String?) {
        if (host != null && recorders[host] == null) {
            val recorder = ConnectQualityRecorder(host)
            recorders[host] = recorder
        }
    }

}
