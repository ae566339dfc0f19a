/*
 * Keeps one KKExposureManager per tracker layout, shared by every caller through the singleton
 * instance. getManager returns non-null only after ensureManager has run for that layout.
 * removeManager, called from KKExposureManager.releaseView, drops the entry.
 */
package com.cyvetec.library.view.exposure.manager

import android.view.View
import com.cyvetec.library.view.exposure.ui.KKTrackerExposureLayout
import java.util.WeakHashMap

/**
 * Exposure manager collection
 */
internal class KKExposurePageManager private constructor() {

    fun getManager(layout: KKTrackerExposureLayout): KKExposureManager? {
        return layoutManagers[layout]
    }

    fun ensureManager(layout: KKTrackerExposureLayout) {
        var manager = layoutManagers[layout]
        if (manager == null) {
            manager = KKExposureManager()
        }
        // Written back even when the manager already existed, which leaves it unchanged.
        layoutManagers[layout] = manager
    }

    fun removeManager(view: View?) {
        if ((view != null) && layoutManagers.containsKey(view)) {
            layoutManagers.remove(view)
        }
    }

    /**
     * The map is static with weak keys, so an entry disappears once its layout is otherwise
     * unreachable.
     */
    companion object {

        /**
         * KKExposureManager collection
         */
        private val layoutManagers: WeakHashMap<KKTrackerExposureLayout, KKExposureManager?> = WeakHashMap()

        val instance: KKExposurePageManager = KKExposurePageManager()
    }

}
