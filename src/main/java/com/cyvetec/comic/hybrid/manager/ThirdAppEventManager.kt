package com.cyvetec.comic.hybrid.manager

import com.cyvetec.ad.track.DeepLinkResultReporter
import com.cyvetec.ad.track.LaunchAppDebugModel
import com.cyvetec.library.ad.model.AdModel

/**
 * Reports an ad's jump out to another app.
 */
object ThirdAppEventManager {

    /**
     * The ad's deep link opened its app: its DSP launch urls (dsp_app_launch_url_list) are sent. A
     * failed launch is reported with the LAUNCH_APP event instead.
     */
    fun trackDeepLink(adModel: AdModel) {
        // A null deep link is sent as an empty string; the other debug fields are always these
        // constants.
        DeepLinkResultReporter.reportDeepLinkResult(
            adModel,
            LaunchAppDebugModel(adModel.deepLinkUrl ?: "", false, 0, true, null)
        )
    }
}
