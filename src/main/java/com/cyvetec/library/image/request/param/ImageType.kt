/*
 * Three image kinds: Static, Dynamic and COMPATIBAL, named as declared.
 */
package com.cyvetec.library.image.request.param

enum class ImageType {
    Static, Dynamic, COMPATIBAL
}
