/*
 * Supplies a tab's name and its text color and size, plus selected-state styling.
 */
package com.cyvetec.comic.rest.model

/**
 * 季 tab 相关
 */
interface ISeasonTab {

    fun tabName(): String?

    fun textColor(): Int

    fun textSize(): Int

    fun selectedTextColor(): Int

    fun selectedTextSize(): Int

    fun selectedBold(): Boolean

}
