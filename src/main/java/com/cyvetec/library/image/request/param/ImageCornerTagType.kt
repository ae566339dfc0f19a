/*
 * Three corner tag kinds: two animation placements and a long-picture tag.
 */
package com.cyvetec.library.image.request.param

enum class ImageCornerTagType {
    ANIM_TOP_LEFT, ANIM_CENTER, LONG_PIC
}
