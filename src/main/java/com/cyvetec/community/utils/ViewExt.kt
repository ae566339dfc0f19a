/*
 * Extension that assigns a TextView's typeface, null included, through a function call.
 */
package com.cyvetec.community.utils

import android.graphics.Typeface
import android.widget.TextView

fun TextView.textStyle(typeface: Typeface?) {
    this.typeface = typeface;
}
