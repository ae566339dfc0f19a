/*
 * Activity track context that, on construction, adds the config entry named by the activity's
 * ModelTrack annotation.
 */
package com.cyvetec.library.businessbase.track

import android.app.Activity

import com.cyvetec.library.collector.trackcontext.ActivityTrackContext

class KKActivityTrackContext(page: Activity) : ActivityTrackContext(page) {
    init {
        ContextJsonUtil.addModelData(trackContext, page)
    }
}
