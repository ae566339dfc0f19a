/*
 * Lists the fixed button sizes. Each carries an integer code and dp values for height, border
 * width, horizontal padding with and without an icon, text size, icon size and icon spacing; from
 * maps a code back to its size.
 */
package com.cyvetec.library.ui.view.standardizedbutton

/**
 * iconWidthDp and iconHeightDp are var, and each enum entry is a single shared instance, so
 * changing them affects every button of that size.
 */
enum class KKButtonSizeOption (
    val code : Int,
    val heightDp : Float,
    val borderWidthDp : Float,
    val horizontalPaddingDpWithoutIcon : Float,
    val horizontalPaddingDpWithIcon : Float,
    val textSizeDp : Float,
    var iconWidthDp : Float,
    var iconHeightDp : Float,
    val iconPaddingDp : Float
) {
    XSMALL (
        code = 0,
        heightDp = 24f,
        borderWidthDp = 0.5f,
        horizontalPaddingDpWithoutIcon = 12f,
        horizontalPaddingDpWithIcon = 12f,
        textSizeDp = 11f,
        iconWidthDp = 12f,
        iconHeightDp = 12f,
        iconPaddingDp = 2f
    ),
    SMALL (
        code = 1,
        heightDp = 28f,
        borderWidthDp = 0.5f,
        horizontalPaddingDpWithoutIcon = 16f,
        horizontalPaddingDpWithIcon = 16f,
        textSizeDp = 13f,
        iconWidthDp = 12f,
        iconHeightDp = 12f,
        iconPaddingDp = 4f
    ),
    MIDDLE (
        code = 2,
        heightDp = 36f,
        borderWidthDp = 0.5f,
        horizontalPaddingDpWithoutIcon = 24f,
        horizontalPaddingDpWithIcon = 24f,
        textSizeDp = 15f,
        iconWidthDp = 16f,
        iconHeightDp = 16f,
        iconPaddingDp = 6f
    ),
    /**
     * From LARGE on, an icon reduces the horizontal padding, here from 64 to 53 dp; the three
     * smaller sizes keep the same padding either way.
     */
    LARGE (
        code = 3,
        heightDp = 44f,
        borderWidthDp = 1f,
        horizontalPaddingDpWithoutIcon = 64f,
        horizontalPaddingDpWithIcon = 53f,
        textSizeDp = 16f,
        iconWidthDp = 16f,
        iconHeightDp = 16f,
        iconPaddingDp = 6f
    ),
    /**
     * Same 36 dp height as MIDDLE, but with a 1 dp border, smaller text and 13 dp icons.
     */
    MLARGE (
        code = 4,
        heightDp = 36f,
        borderWidthDp = 1f,
        horizontalPaddingDpWithoutIcon = 23f,
        horizontalPaddingDpWithIcon = 21f,
        textSizeDp = 14f,
        iconWidthDp = 13f,
        iconHeightDp = 13f,
        iconPaddingDp = 4f
    ),
    /**
     * Same height and text size as LARGE, but with MLARGE's padding and icon sizes.
     */
    XLARAGE (
        code = 5,
        heightDp = 44f,
        borderWidthDp = 1f,
        horizontalPaddingDpWithoutIcon = 23f,
        horizontalPaddingDpWithIcon = 21f,
        textSizeDp = 16f,
        iconWidthDp = 13f,
        iconHeightDp = 13f,
        iconPaddingDp = 4f
    ),
    ;
    companion object {
        /**
         * Returns null for any code other than 0 to 5.
         */
        fun from(code : Int) = values().find { it.code == code }
    }

}
