/*
 * Three states an animated image can be in, with ordinals 0, 1 and 2.
 */
package com.cyvetec.library.image.request.param

enum class AnimStatus {
    idle,playing,stopped
}
