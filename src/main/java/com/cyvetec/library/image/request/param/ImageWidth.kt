/*
 * Named target widths in pixels, mostly fractions of the screen width, plus negative marker
 * values.
 */
package com.cyvetec.library.image.request.param

import com.cyvetec.library.base.utils.ScreenUtils

enum class ImageWidth private constructor(val width: Int) {
    UNKNOWN(-1),
    /**
     * Computed once, when the enum first loads, with integer division: a 1080 px screen gives 540,
     * 360, 270, 720 and 810.
     */
    FULL_SCREEN(ScreenUtils.getWidth()),
    HALF_SCREEN(ScreenUtils.getWidth() / 2),
    ONE_THIRD_SCREEN(ScreenUtils.getWidth() / 3),
    QUARTER_SCREEN(ScreenUtils.getWidth() / 4),
    TWO_THIRDS_SCREEN(ScreenUtils.getWidth() * 2 / 3),
    THREE_QUARTERS_SCREEN(ScreenUtils.getWidth() * 3 / 4),

    FULL_SCREEN_DEF(-100),
    MATCH_VIEW(-101);
}
