/*
 * Declares the delete and change-notify operations used inside the ad controller. deleteAd
 * defaults its callback to null, so callers may leave it out.
 */
package com.cyvetec.ad.controller.base

import com.cyvetec.ad.controller.AdDelCallBack
import com.cyvetec.ad.model.KKAdControllerDataItem

interface IAdInnerOperation {

    /**
     * 删除之前所有的广告
     */
    fun deleteAllAds(callBack: AdDelCallBack?)

    /***
     * 删除单个广告
     */
    fun deleteAd(dataItem: KKAdControllerDataItem, callBack: AdDelCallBack? = null)

    /***
     * 广告信息改变时的通知
     */
    fun notifyAdChanged(dataItem: KKAdControllerDataItem)
}
