/*
 * Holds the colours a button is drawn with (background, an optional border, text) and whether a
 * press lightens it; the companion getters hand out preset profiles.
 */
package com.cyvetec.library.ui.view.standardizedbutton

import android.graphics.Color

data class KKButtonColorProfile (
    var bgColor : Int = DEFAULT_NORMAL_BG_COLOR,
    var withBorder : Boolean = false,
    var borderColor : Int = DEFAULT_BORDER_COLOR,
    var textColor : Int = DEFAULT_TEXT_COLOR
) {

    /**
     * Whether a press lightens the button; false keeps its colours while pressed.
     */
    var pressHasWhiteMask: Boolean = true

    /**
     * Leaves the border off with its default colour. pressHasWhiteMask is a body property, so it
     * is set here, and the data class's equals, hashCode and copy ignore it.
     */
    constructor(pressHasWhiteMask: Boolean, backgroundColor: Int, textColor: Int) :
            this(bgColor = backgroundColor, textColor = textColor) {
        this.pressHasWhiteMask = pressHasWhiteMask
    }

    companion object {

        /**
         * Each preset getter builds a new instance, so mutating one returned profile does not
         * change later presets.
         */
        val DEFAULT get() = KKButtonColorProfile()
        val DEFAULT_WITH_BORDER get() = KKButtonColorProfile(
            bgColor = Color.WHITE,
            withBorder = true,
            textColor = Color.parseColor("#333333")
        )
        val DEFAULT_NO_BORDER get() = KKButtonColorProfile(
            bgColor = Color.TRANSPARENT,
            withBorder = false,
            textColor = Color.parseColor("#333333")
        )
        val DEFAULT_SELECTED get() = KKButtonColorProfile(
            bgColor = DEFAULT_SELECTED_BG_COLOR,
            withBorder = false,
            textColor = Color.parseColor("#CCCCCC")
        )
    }
}
