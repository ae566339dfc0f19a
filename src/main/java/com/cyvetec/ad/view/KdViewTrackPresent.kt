/*
 * Forwards ad download-prompt and click events to AdTracker. The two download methods return
 * without reporting when the model is null. uploadAdClick packs the touch coordinates, position
 * and index into an AdTrackExtra before it reports and logs the click.
 */
package com.cyvetec.ad.view

import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.track.AdTrackExtra
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.library.ad.AdLogger
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.model.AdModel

object KdViewTrackPresent {

    /**
     * 广告下载按钮点击事件
     */
    @JvmStatic
    fun trackAdEvent(model: AdModel?, isCanceledClick: Boolean) {
        model ?: return
        AdTracker.onAdDownloadClick(model, isCanceledClick)
    }

    @JvmStatic
    fun trackAdClick(model: AdModel?) {
        model ?: return
        AdTracker.onAdViewDownload(model)
    }

    @JvmStatic
    fun uploadAdClick(
        touchEventPoint: TouchEventPoint,
        adModel: AdModel,
        pos: AdRequest.AdPos? = null,
        adIndex: Int = 0,
        clickType: String? = null
    ) {
        // When no pos is given, it is looked up from the model's adPosId.
        val adTrackExtra = AdTrackExtra(
            pos ?: AdRequest.AdPos.getPos(adModel.adPosId),
            adIndex,
            touchEventPoint.downX,
            touchEventPoint.downY,
            touchEventPoint.upX,
            touchEventPoint.upY
        )
        // clickType goes in under the key click_type as given, even when it is null.
        AdTracker.onAdClick(adModel, adTrackExtra.putExtra("click_type", clickType))
        AdLogger.logMessage(
            "KK-AD",
            "upload adClickEvent downx-- ${touchEventPoint.downX}--- downY---${touchEventPoint.downY}---upx---${touchEventPoint.upX}----upY---${touchEventPoint.upY}"
        )
    }
}
