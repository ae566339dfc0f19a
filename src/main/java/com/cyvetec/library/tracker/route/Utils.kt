/*
 * Resolves tracking metadata for a page object. Name and level prefer values supplied at runtime
 * through IPageTrackContext and fall back to the KKTrackPage annotation on the page's runtime
 * class. The note comes only from the annotation.
 */
package com.cyvetec.library.tracker.route

import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.tracker.annotation.KKTrackPage

object Utils {
    internal fun parsePageName(page: Any): String {
        // Override page name from annotation with IPageTrackContext dynamically.
        val info: IPageTrackContext<*>? = page as? IPageTrackContext<*>
        var pageStr: String? = info?.pageName
        // Both a null and an empty name from the context fall back to the annotation. For example,
        // a context returning "" with an annotation page of "home" yields "home".
        if (pageStr.isNullOrEmpty()) {
            val trackPage =
                page.javaClass.getAnnotation(KKTrackPage::class.java)
            if (trackPage != null) {
                pageStr = trackPage.page
            }
        }
        // Gives an empty string when neither the context nor an annotation supplies a name.
        return pageStr ?: ""
    }

    internal fun parsePageLevel(page: Any): Level? {
        // Override page level from annotation with IPageTrackContext dynamically.
        val info: IPageTrackContext<*>? = page as? IPageTrackContext<*>
        val level: Level? = info?.pageLevel
        if (level != null) {
            return level
        }

        val trackPage =
            page.javaClass.getAnnotation(KKTrackPage::class.java)
        // Unlike the name, the level has no default: it is null when neither source provides one.
        return trackPage?.level
    }

    internal fun parsePageNote(page: Any): String {
        return ((page.javaClass.getAnnotation(KKTrackPage::class.java))?.note ?: "")
    }
}
