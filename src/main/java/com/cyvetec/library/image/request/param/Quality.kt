/*
 * Two quality levels: the default one and a high one.
 */
package com.cyvetec.library.image.request.param

enum class Quality {
    DEFAULT,
    HIGH
}
