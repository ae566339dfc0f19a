// Stand-in for the Anko layout DSL fork: the short (one-letter) names some callers call on a view or its params.
package org.jetbrains.kuaikan.anko

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/** [backgroundColor] */
fun View.a(color: Int) {
    backgroundColor = color
}

/** [textColor] */
fun TextView.a(color: Int) {
    textColor = color
}

/** [imageResource] */
fun ImageView.a(drawableRes: Int) {
    imageResource = drawableRes
}

/** [leftPadding] */
fun View.b(value: Int) {
    leftPadding = value
}

/** [topPadding] */
fun View.c(value: Int) {
    topPadding = value
}

/** [horizontalMargin] */
fun ViewGroup.MarginLayoutParams.a(value: Int) {
    horizontalMargin = value
}

/** [verticalMargin] */
fun ViewGroup.MarginLayoutParams.b(value: Int) {
    verticalMargin = value
}
