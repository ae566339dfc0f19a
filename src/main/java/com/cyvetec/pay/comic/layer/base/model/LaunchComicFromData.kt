/*
 * Holds a mutable launch time and an enum value recording where the comic was opened from.
 */
package com.cyvetec.pay.comic.layer.base.model

class LaunchComicFromData(var launchTime: Long, var from: LaunchComicFrom) {
    enum class LaunchComicFrom {
        COMIC_BOTTOM_BRIEF_CATALOG,
        COMIC_BOTTOM_CATALOG,
        FIRST_ENTER_COMIC_FROM_OTHER,
        UNKNOWN

    }
}
