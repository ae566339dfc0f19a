/*
 * A NetRequest that also exposes its CycleItem records by type, either singly or as a map.
 */
package com.cyvetec.library.net.event

import com.cyvetec.library.net.request.NetRequest

interface INetLifecycleInfo : NetRequest {

    fun getCycleItem(type: NetRecordItemType): CycleItem?

    fun getCycleItemMap(): HashMap<NetRecordItemType, CycleItem>

}
