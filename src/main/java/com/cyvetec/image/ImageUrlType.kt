/*
 * Integer codes for media kinds, the values ImageUrlHelper compares against.
 */
package com.cyvetec.image

enum class ImageUrlType(val value: Int) {
    GIF(1),
    STATIC_IMAGE(2),//包括jpeg和png等静态图
    WEBP(3),
    VIDEO(4);
}
