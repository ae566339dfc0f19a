/*
 * Contract for a card label: whether it shows, whether its text animates, and how its style is
 * built.
 */
package com.cyvetec.comic.librarybusinesscomicbase

interface IKKCardViewLabel {
    //是否显示卡片左上角label
    fun isLabelVisible(): Boolean

    //文字闪动
    fun isLabelAnimated(): Boolean

    /**
     * Builds the style from the show flag and an optional LabelDetail.
     */
    fun createLabelStyle(showLabel: Boolean, item: LabelDetail?) : KKCardViewLabelStyle
}
