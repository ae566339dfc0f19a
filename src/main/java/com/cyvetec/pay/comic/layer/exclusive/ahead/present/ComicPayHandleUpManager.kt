/*
 * Keeps, per pay topic id, the layer data of a pay layer waiting to be shown, and posts a
 * ComicPayHandlerEvent for each entry added. The singleton map outlives callers until
 * resumePendingLayer consumes an entry or clearPendingLayers empties it; enqueueing the same topic
 * again replaces the earlier entry.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.present

import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.present.BaseComicLayerManager
import com.cyvetec.pay.comic.layer.exclusive.event.ComicPayHandlerEvent
import org.greenrobot.eventbus.EventBus

/**
 * @自定义备注: 缓存下一个支付层数据
 */
object ComicPayHandleUpManager {

    private var pendingLayerData: MutableMap<Long, LayerData> = LinkedHashMap()

    fun enqueueLayerData(data: LayerData) {
        pendingLayerData.put(data.payTopicId, data)
        EventBus.getDefault()
            .post(ComicPayHandlerEvent(data))
    }

    fun resumePendingLayer(tipId: Long, payLayerCreator: IPayLayerCreator?) {
        val pendingData = pendingLayerData[tipId]
        if (pendingData != null) {
            // Only the response, comic data and popup type are copied, plus the caller's creator;
            // the entry is removed after show, and an unknown id does nothing.
            val layerData = LayerData()
            layerData.payLayerResponse = pendingData.payLayerResponse
            layerData.comicDataForPay = pendingData.comicDataForPay
            layerData.payLayerCreator = payLayerCreator
            layerData.payPopupType = pendingData.payPopupType
            BaseComicLayerManager.show(layerData)
            pendingLayerData.remove(tipId)
        }
    }

    fun getPendingLayerData(payTopicId: Long): LayerData? {
        return pendingLayerData[payTopicId]
    }

    fun clearPendingLayers() {
        pendingLayerData.clear()
    }

}
