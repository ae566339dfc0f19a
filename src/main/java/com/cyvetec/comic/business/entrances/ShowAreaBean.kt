/*
 * Show-area record whose type, name and classes are read-only from outside, plus a set of area
 * name constants.
 */
package com.cyvetec.comic.business.entrances

class ShowAreaBean {
    var type: Int = 0
        private set
    var name: String? = null
        private set
    /**
     * Starts as an empty list, not null, so the containment checks in ShowArea can call it
     * directly.
     */
    var classes: MutableList<Class<*>> = mutableListOf()
        private set

    companion object {
        const val TOPIC_ATTENTION = "TOPIC_ATTENTION"
        const val COMIC_HOT = "COMIC_HOT"
        const val DISCOVERY_RECOMMEND = "DISCOVERY_RECOMMEND"
        const val DISCOVERY_CLASSIFY = "DISCOVERY_CLASSIFY"
        const val FREE_TAB = "FREE_TAB"
    }
}
