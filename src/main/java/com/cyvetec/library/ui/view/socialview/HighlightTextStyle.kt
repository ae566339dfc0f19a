/*
 * The color and typeface for a highlight; the string form is parsed by Color.parseColor.
 */
package com.cyvetec.library.ui.view.socialview

import android.graphics.Color
import android.graphics.Typeface

data class HighlightTextStyle(val color: Int, val typeface: Typeface? = Typeface.DEFAULT) {
    constructor(colorStr: String) : this(Color.parseColor(colorStr))
}
