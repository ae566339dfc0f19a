/*
 * Describes one image for SlidingTabLayout as a URL plus type, size and bizType, set through
 * chainable setters that each return the same instance. The type constant decides isDynamic, which
 * is true for the GIF and WebP types and false for the static default.
 */
package com.cyvetec.library.ui.entity

import com.cyvetec.library.ui.view.SlidingTabLayout

class TabImage(var imageUrl: String) : SlidingTabLayout.Image {

    @TabImageType
    var imageType: Int = IMAGE_TYPE_STATIC
    var height: Int = 0
    var width: Int = 0

    var bizType: String = ""

    fun imageType(imageType: Int): TabImage {
        this.imageType = imageType
        return this
    }

    fun width(width: Int): TabImage {
        this.width = width
        return this
    }

    fun height(height: Int): TabImage {
        this.height = height
        return this
    }

    fun bizType(bizType: String): TabImage {
        this.bizType = bizType
        return this
    }

    /**
     * Any imageType other than the three constants makes every type check false, so the image then
     * counts as not dynamic.
     */
    override fun isDynamic(): Boolean = isGif || isWebP

    val isGif: Boolean
        get() = imageType == IMAGE_TYPE_GIF

    val isStatic: Boolean
        get() = imageType == IMAGE_TYPE_STATIC

    val isWebP: Boolean
        get() = imageType == IMAGE_TYPE_WEBP

    override fun hasPlaceHolder(): Boolean = true

    override fun hasPlayed(): Boolean = false

    override fun url(): String? = imageUrl

    override fun displayWidth(): Int = width

    override fun displayHeight(): Int = height

    override fun bizType(): String? = bizType

    /**
     * Reports a repeat count of Integer.MAX_VALUE; hasPlayed always returns false and setPlayed
     * ignores its argument, so no played state is kept.
     */
    override fun repeatTime(): Int = Integer.MAX_VALUE

    override fun setPlayed(played: Boolean) {

    }

    companion object {
        const val IMAGE_TYPE_GIF = 0x01
        const val IMAGE_TYPE_STATIC = 0x02
        const val IMAGE_TYPE_WEBP = 0x03

        fun create(imageUrl: String): TabImage {
            return TabImage(imageUrl)
        }

        @Retention(AnnotationRetention.SOURCE)
        annotation class TabImageType
    }
}
