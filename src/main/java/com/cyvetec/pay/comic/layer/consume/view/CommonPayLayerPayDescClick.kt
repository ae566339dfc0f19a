/*
 * Click handler for the pay description icon that opens the icon's link in the hybrid web
 * container, using the activity held by the layer data.
 */
package com.cyvetec.pay.comic.layer.consume.view

import android.view.View
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.consume.model.IconInfo

/**
 * 支付说明icon的点击
 */
internal class CommonPayLayerPayDescClick(val info: IconInfo, val layer: CommonPayLayer, val data: LayerData)
    : (View?) -> Unit {
    override fun invoke(p1: View?) {
        openHybridLink(p1)
    }

    /**
     * 跳转H5
     */
    fun openHybridLink(view: View?) {
        // A null or empty link ends the click here, so no web page is launched.
        if (info.iconLinkUrl.isNullOrEmpty()) return
        KKWebAgentManager.launch(data.activity, LaunchHybrid.create(info.iconLinkUrl))

    }
}
