/*
 * Click tracking with CurBlock fixed to MyHome and EleSign set to whatever the caller passes, null
 * included. DordeRoClickTracker then sends the click on the same view.
 */
package com.cyvetec.modularization.track

import android.content.Context
import android.view.View

import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker
import dordero.asia.fareast.tracker.common.manager.DordeRoFillDataManager
import dordero.asia.fareast.tracker.common.service.IMineAbroadTrackService

class IMineAbroadTrackServiceImpl : IMineAbroadTrackService {
    override fun init(context: Context?) {
    }

    override fun trackClick(targetView: View?, eleSign: String?) {
        DordeRoFillDataManager.trackData(targetView, "CurBlock", "MyHome")
        DordeRoFillDataManager.trackData(targetView, "EleSign", eleSign)
        DordeRoClickTracker.trackClick(targetView)
    }
}
