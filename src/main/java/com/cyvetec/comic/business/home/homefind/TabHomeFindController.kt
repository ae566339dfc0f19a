/*
 * Sends the home find entry to the currently selected find tab and records tracking for it, but
 * only when a tab is selected.
 */
package com.cyvetec.comic.business.home.homefind

import com.cyvetec.comic.business.find.FindTabManager
import com.cyvetec.comic.business.tracker.FindPageTracker

class TabHomeFindController {
    /**
     * Set to true only when a selected tab existed.
     */
    var redirected = false
        private set

    fun jumpToFindTab() {
        val findManager = FindTabManager.getInstance()
        val category = findManager.selectedTab
        category?.apply {
            redirected = true
            FindTabManager.getInstance().updateCurrentTabTrack(uniqueId)
            FindPageTracker.trackFindRoute(uniqueId)
        }
    }
}
