/*
 * A width and height pair compared by value, where only height is readable outside; for example 2
 * by 3 hashes to 31 * 2 + 3 = 65.
 */
package com.cyvetec.auto.data

class KKAutoImageViewInfo(private val width: Int, val height: Int) {

    override fun equals(other: Any?): Boolean = this === other || (other is KKAutoImageViewInfo && this.width == other.width && this.height == other.height)

    override fun hashCode(): Int = 31 * width + height

    override fun toString() = "KKAutoImageViewInfo(width=$width, height=$height)"
}
