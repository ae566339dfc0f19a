/*
 * Default IKKCardViewLabel, left open for subclasses: the label is never visible or animated.
 */
package com.cyvetec.comic.librarybusinesscomicbase

open class IKKCardViewLabelImpl : IKKCardViewLabel {

    override fun isLabelVisible(): Boolean = false

    override fun isLabelAnimated(): Boolean = false

    /**
     * Ignores both arguments and always returns a default-constructed style.
     */
    override fun createLabelStyle(showLabel: Boolean, item: LabelDetail?): KKCardViewLabelStyle = KKCardViewLabelStyle()
}
