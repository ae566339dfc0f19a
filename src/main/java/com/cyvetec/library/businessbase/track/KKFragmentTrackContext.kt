/*
 * Fragment track context that, on construction, adds the config entry named by the fragment's
 * ModelTrack annotation.
 */
package com.cyvetec.library.businessbase.track

import androidx.fragment.app.Fragment

import com.cyvetec.library.collector.trackcontext.FragmentTrackContext

class KKFragmentTrackContext(page: Fragment) : FragmentTrackContext(page) {
    init {
        ContextJsonUtil.addModelData(trackContext, page)
    }
}
