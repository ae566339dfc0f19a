package com.cyvetec.comic.hybrid.manager

import android.text.TextUtils
import com.cyvetec.ad.track.MacroKey
import com.cyvetec.ad.track.MacroReplaceUtil
import com.cyvetec.ad.track.ThirdDataTrackUtil
import com.cyvetec.library.ad.model.AdModel

/**
 * Reports a third-party app opened through an ad's deep link to the ad's DSP deep-link URLs.
 */
object ThirdAppEventManager {

    fun trackDeepLink(adModel: AdModel) {
        val urls = adModel.dspAppDpStartUrlList ?: return
        val replaces = arrayOf(
            MacroKey.TS.createMarcoReplace(),
            MacroKey.TS_SECOND.createMarcoReplace()
        )
        for (url in urls) {
            if (TextUtils.isEmpty(url?.trim())) {
                continue
            }
            ThirdDataTrackUtil.uploadUrl(MacroReplaceUtil.replaceMacros(url, *replaces))
        }
    }
}
