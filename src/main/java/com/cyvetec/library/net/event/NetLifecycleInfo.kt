/*
 * Wraps a NetRequest together with a map of CycleItems keyed by NetRecordItemType. Its request
 * methods all forward to the wrapped request, and the cycle-item accessors read the map.
 */
package com.cyvetec.library.net.event

import com.cyvetec.library.net.request.IRequestHeaderConverter
import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.library.net.request.NetRequestBuilder
import java.net.URL

class NetLifecycleInfo(
    private var request: NetRequest,
    private var eventRecord: HashMap<NetEventType, CycleEventRecord>,
    private var cycleItemMap: HashMap<NetRecordItemType, CycleItem>
) : INetLifecycleInfo {

    /**
     * Returns null when no item is stored for the type.
     */
    override fun getCycleItem(type: NetRecordItemType): CycleItem? = cycleItemMap[type]

    /**
     * Returns the constructor's map itself, so changes made by callers show up here.
     */
    override fun getCycleItemMap(): HashMap<NetRecordItemType, CycleItem> = cycleItemMap

    override fun isNoCache(): Boolean = request.isNoCache()

    override fun isTrackIgnored(): Boolean = request.isTrackIgnored()

    override fun getUrl(): URL = request.getUrl()

    override fun getMethod(): String = request.getMethod()

    override fun newBuilder(): NetRequestBuilder = request.newBuilder()

    override fun <T : IRequestHeaderConverter> getOrRegisterConverter(tag: String?, converter: T): T? =
        request.getOrRegisterConverter(tag, converter)

}
