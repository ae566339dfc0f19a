/*
 * Default button colours, each parsed once from a hex string: normal fill, selected or disabled
 * fill, border colour and text colour.
 */
package com.cyvetec.library.ui.view.standardizedbutton

import android.graphics.Color

// ---------------------------- Attr ------------------------------------------

/**
 * 默认填充背景色
 */
val DEFAULT_NORMAL_BG_COLOR = Color.parseColor("#FFE120")

val DEFAULT_SELECTED_BG_COLOR = Color.parseColor("#F7F8FA")

val DEFAULT_BORDER_COLOR = Color.parseColor("#E6E6E6")


val DEFAULT_TEXT_COLOR = Color.parseColor("#222222")
