/*
 * Lists four corners, each a left or right side combined with top or bottom.
 */
package com.cyvetec.comic.librarybusinesscomicbase

enum class CoverLabelPosition {
    LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
}
