/*
 * Interface for the pay layer's business actions that the view side calls: coupon purchase, KKB
 * purchase, loading the layer's goods, auto-pay, removing auto-pay tracking and the VIP banner
 * click.
 */
package com.cyvetec.pay.comic.layer.consume.view

import com.cyvetec.pay.comic.layer.base.model.LayerData

/**
 * 业务逻辑抽出
 *
 */
abstract interface CommonPayPresentDelegate {
    fun payByCoupon(layerData: LayerData?)          //领券购
    fun payActionContainCouponBuy(layerData: LayerData?, from: String, trackSource: Boolean)
    fun buyComicByKKB(layerData: LayerData?, from: String, trackSource: Boolean)
    fun getComicLayerGoods(layerData: LayerData)            //拉取买单层商品
    /*************************免密支付相关********************************/
    fun autoPayAction(layerData: LayerData?, from: Boolean)        //自动付费
    fun trackRemoveAutoPaid()
    fun bottomVipBannerClick(layerData: LayerData?)
}
