/*
 * Keeps plain, mutable style values for a season tab and serves them through ISeasonTab, so
 * subclasses can override single getters.
 */
package com.cyvetec.comic.rest.model

import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil

/**
 * 季节tab
 */
open class SimpleSeasonTab : ISeasonTab {

    /**
     * Runs after the property initializers, so defaultValue wins: textColor ends as color_666666
     * and selectedTextColor as color_333333, the reverse of the initializers.
     */
    constructor() {
        defaultValue()
    }

    var tabName = ""
    var textSize = 15
    var selectedTextSize = 20
    var textColor = UIUtil.getColorById(R.color.color_333333)
    var selectedTextColor = UIUtil.getColorById(R.color.color_666666)
    var selectedBold = true

    fun defaultValue() {
        tabName = ""
        textSize = 15
        selectedTextSize = 20
        textColor = UIUtil.getColorById(R.color.color_666666)
        selectedTextColor = UIUtil.getColorById(R.color.color_333333)
        selectedBold = true
    }

    override fun tabName() = tabName
    override fun textSize() = textSize
    override fun selectedTextSize() = selectedTextSize
    override fun textColor() = textColor
    override fun selectedTextColor() = selectedTextColor
    override fun selectedBold() = selectedBold
}
