package com.cyvetec.library.net.event

import com.cyvetec.library.net.request.IRequestHeaderConverter
import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.library.net.request.NetRequestBuilder
import java.net.URL

/**
 * Delegates every NetRequest method to the wrapped request and returns the maps as held, so
 * changes through them are visible to all holders.
 */
class NetLifecycleInfo(
    private var request: NetRequest,
    private var eventRecord: HashMap<NetEventType, CycleEventRecord>,
    private var cycleItemMap: HashMap<NetRecordItemType, CycleItem>
) : INetLifecycleInfo {

    /**
     * Null when no record exists for that type.
     */
    override fun getCycleItem(type: NetRecordItemType): CycleItem? = cycleItemMap[type]

    override fun getCycleItemMap(): HashMap<NetRecordItemType, CycleItem> = cycleItemMap

    override fun url(): URL = request.url()

    override fun isValid(): Boolean = request.isValid()

    override fun method(): String = request.method()

    override fun builder(): NetRequestBuilder = request.builder()

    override fun <T : IRequestHeaderConverter> convertHeader(key: String?, converter: T): T =
        request.convertHeader(key, converter)

}
