/*
 * Receives a status report for each finished network request, passes it to the CDN tracker and
 * then the error tracker, and then feeds timing data to the network accelerator. Reports that
 * arrive outside the main process, and null reports, are dropped before any tracker sees them.
 */
package com.cyvetec.net

import com.cyvetec.annotation.net.NetCommonTrack
import com.cyvetec.app.accelertor.NetAcceleratorManager
import com.cyvetec.comic.business.tracker.NetAcceleratorTracker
import com.cyvetec.comic.cdn.BaseNetStatusTracker
import com.cyvetec.comic.cdn.CDNNetworkTracker
import com.cyvetec.comic.cdn.ErrorNetWorkTracker
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.event.NetRecordItemType
import com.cyvetec.library.net.interceptor.INetStatusTrack
import com.cyvetec.library.net.interceptor.NetStatusData

/**
 * 通用网络状态跟踪和业务处理
 */
@NetCommonTrack
internal class CommonNetStatusTracker : INetStatusTrack {
    private val trackers = listOf<BaseNetStatusTracker>(CDNNetworkTracker, ErrorNetWorkTracker)
    override fun onStatus(netStatusData: NetStatusData?) {
        if (!Utility.isMainProcess() || netStatusData == null) return

        for (tracker in trackers) {
            tracker.track(netStatusData)
        }
        recordAccelerator(netStatusData)
    }

    /**
     * 记录网络加速数据
     */
    private fun recordAccelerator(data: NetStatusData) {
        val hostUrl = data.request.getUrl().toString()
        if (data.code == 408) {
            //超时
            NetAcceleratorManager.getInstance().setOvertimeUrl(hostUrl)
        }
        // Missing cycle items count as 0, and the reported duration is total call time minus
        // waiting time; e.g. CallTime 900 and WAIT 300 give 600.
        val waitDuration = data.cycleItems?.get(NetRecordItemType.WAIT)?.duration ?: 0L
        val totalDuration = data.cycleItems?.get(NetRecordItemType.CallTime)?.duration ?: 0L
        val duration = totalDuration - waitDuration
        // The accelerator gets only the host of the URL, while the timeout record above keeps the
        // full URL.
        NetAcceleratorManager.getInstance().onRequestFinished(UriUtils.getHost(hostUrl), duration)
        NetAcceleratorTracker.getInstance().recordDuration(duration)
    }
}
