/*
 * Read-only width and height of an image, as integers.
 */
package com.cyvetec.library.image.proxy

/**
 * 图片尺寸信息
 */
interface IKKImageInfo {
    val height: Int
    val width: Int
}
