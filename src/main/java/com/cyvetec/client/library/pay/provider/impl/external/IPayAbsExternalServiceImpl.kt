/*
 * Forwards the abstract external pay service to two helpers. Pending pay layers for each topic are
 * read, resumed and cleared through ComicPayHandleUpManager, and the bottom tips on a comic screen
 * are shown and hidden through ComicPayTipsHelper. No state is held here, so each call acts
 * directly on those shared helpers.
 */
package com.cyvetec.client.library.pay.provider.impl.external

import android.content.Context
import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.library.client.pay.abs.provider.external.IPayAbsExternalService
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.exclusive.ahead.present.ComicPayHandleUpManager
import com.cyvetec.pay.comic.tip.ComicPayTipsHelper

class IPayAbsExternalServiceImpl : IPayAbsExternalService {
    override fun init(context: Context?) {

    }

    /**
     * 获取待处理的LayerData
     */
    override fun getLayerData(topicId: Long): LayerData?  = ComicPayHandleUpManager.getPendingLayerData(topicId)

    /**
     * 注册一个layerCreator
     *
     * @param topicId 漫画id topic_id
     */
    override fun registerLayerCreator(topicId: Long, creator: IPayLayerCreator) {
        // Registration is done by handing the topic id and creator to resumePendingLayer.
        ComicPayHandleUpManager.resumePendingLayer(topicId, creator)
    }

    override fun clearLayer() {
        ComicPayHandleUpManager.clearPendingLayers()
    }

    override fun showLayerData(activity: BaseActivity, data: LayerData, s: String) {
        ComicPayTipsHelper.showTipsOnComicBottom(activity, data, s)
    }

    override fun showPayLayer(activity: BaseActivity) {
        ComicPayTipsHelper.hideTipsOnComicBottom(activity)
    }
}
