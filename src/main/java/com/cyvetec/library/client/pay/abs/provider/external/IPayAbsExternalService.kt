/*
 * Declares the pay-layer entry points other modules reach through the router: showPayLayer or
 * showLayerData display a layer, registerLayerCreator maps a Long type to an IPayLayerCreator,
 * getLayerData returns pending data for a type, and clearLayer clears the layers.
 */
package com.cyvetec.library.client.pay.abs.provider.external

import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.ui.listener.IPayLayerCreator
import com.cyvetec.library.businessbase.ui.BaseActivity
import com.cyvetec.pay.comic.layer.base.model.LayerData

interface IPayAbsExternalService : IProvider {
    /**
     * 显示支付浮层
     */
    fun showPayLayer(activity: BaseActivity)

    /**
     * 显示支付浮层
     */
    fun showLayerData(activity: BaseActivity, data: LayerData, refer: String)

    /**
     * 注册工厂类
     */
    fun registerLayerCreator(type: Long, creator: IPayLayerCreator)

    /**
     * 清理支付浮层
     */
    fun clearLayer()

    /**
     * 获取待弹出的浮层
     */
    fun getLayerData(type: Long): LayerData?
}
