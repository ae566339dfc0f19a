package com.cyvetec.ad.api

import org.json.JSONObject

/**
 * 广告对外透出展示和数据的监听器,给业务方使用
 */
interface IAdTrackListener {
    /**
     * 广告曝光
     *
     * @param adTransparentJson
     */
    fun onAdShow(adTransparentJson: JSONObject)

    /**
     * 广告点击
     *
     * @param adTransparentJson
     */
    fun onAdClick(adTransparentJson: JSONObject)
}
