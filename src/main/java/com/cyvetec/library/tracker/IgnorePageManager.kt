/*
 * Keeps a list of page names to skip. Duplicates are kept, so each add needs its own remove, and a
 * null page is never ignored.
 */
package com.cyvetec.library.tracker

object IgnorePageManager {
    private val ignorePageList = mutableListOf<String>()

    fun addIgnorePage(ignorePage: String) {
        ignorePageList.add(ignorePage)
    }

    fun removeIgnorePage(ignorePage: String) {
        ignorePageList.remove(ignorePage)
    }

    fun isIgnored(page: String?): Boolean {
        return page != null && ignorePageList.contains(page)
    }
}
