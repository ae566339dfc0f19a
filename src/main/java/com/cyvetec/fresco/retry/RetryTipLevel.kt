/*
 * Maps a width in pixels to one of three retry tip sizes. Each size carries a width band taken
 * from the screen width, a default tip string and a maximum tip length. Because these are enum
 * constructor arguments, the bands and strings are computed once, when the enum is first
 * initialized.
 */
package com.cyvetec.fresco.retry

import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.image.fresco.R

enum class RetryTipLevel(
    var minWidth: Int,
    var maxWidth: Int,
    var defaultTips: String,
    var maxTipLength: Int
) {
    /**
     * Integer division runs before multiplication. With a 1080 screen, 1080/7 = 154, so TipLong is
     * (770, MAX], TipMiddle is (308, 770] and TipShort is (180, 308].
     */
    TipLong(ScreenUtils.getScreenWidth() / 7 * 5, Int.MAX_VALUE, ResourcesUtils.getString(R.string.image_fail_retry), 11),
    TipMiddle(ScreenUtils.getScreenWidth() / 7 * 2, ScreenUtils.getScreenWidth() / 7 * 5, ResourcesUtils.getString(R.string.click_retry), 4),
    TipShort(ScreenUtils.getScreenWidth() / 6, ScreenUtils.getScreenWidth() / 7 * 2, ResourcesUtils.getString(R.string.retry), 2);

    companion object {
        // Picks the level whose width range (min exclusive, max inclusive) contains the given size
        fun getCurrentTipLevel(size: Int): RetryTipLevel? {
            // The bands do not overlap, so the first match is the only match. With a 1080 screen,
            // size 500 gives TipMiddle.
            for (level in values()) {
                if (level.minWidth < size && level.maxWidth >= size) {
                    return level
                }
            }
            // Sizes at or below screenWidth/6 (180 on a 1080 screen) match no band and get null.
            return null
        }
    }
}
