/*
 * Picks the page name to report for an activity from its page-tracking data. By default it returns
 * the previous page name, and it substitutes a fixed name only when both conditions in the KDoc
 * hold.
 */
package com.cyvetec.comic.comicdetails.controller

import android.app.Activity
import com.cyvetec.library.tracker.route.KKTrackPageManger
import com.cyvetec.library.tracker.route.Level

class NewUserAwardPrePageManger {
    companion object {
        /**
         * 上一页是 "自定义tab_" 页且 LEVEL4 页为 ThirdFindCat 时返回 ThirdFindCat，否则返回上一页名称
         */
        @JvmStatic
        fun resolvePageName(activity: Activity): String {
            val prevPageName = KKTrackPageManger.getPrevPageName(activity)
            val levelPages = KKTrackPageManger.getLevelPagesForPage(activity)

            // contains matches the marker anywhere in the name, not only as a prefix, so
            // "x自定义tab_y" also passes this check.
            return if (prevPageName.contains("自定义tab_")) {
                if (levelPages[Level.LEVEL4] == "ThirdFindCat") {
                    "ThirdFindCat"
                } else {
                    prevPageName
                }
            } else {
                prevPageName
            }
        }
    }
}
