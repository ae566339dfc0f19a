// Stand-in for the Anko layout DSL fork: the short (one-letter) names under which some callers reach its properties and sizes.
package org.jetbrains.kuaikan.anko

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** [matchParent] */
fun a(): Int = matchParent

/** [wrapContent] */
fun b(): Int = wrapContent

/** [dip] */
fun Context.a(value: Int): Int = dip(value)

/** [dip] */
fun Context.a(value: Float): Int = dip(value)

/** [backgroundColorResource] */
fun a(view: View, colorRes: Int) {
    view.backgroundColorResource = colorRes
}

/** [textSizeDimen] */
fun a(view: TextView, dimenRes: Int) {
    view.textSizeDimen = dimenRes
}

/** [imageResource] */
fun a(view: ImageView, drawableRes: Int) {
    view.imageResource = drawableRes
}

/** [leftPadding] */
fun b(view: View, value: Int) {
    view.leftPadding = value
}

/** [textColorResource] */
fun b(view: TextView, colorRes: Int) {
    view.textColorResource = colorRes
}

/** [topPadding] */
fun c(view: View, value: Int) {
    view.topPadding = value
}

/** [textResource] */
fun c(view: TextView, stringRes: Int) {
    view.textResource = stringRes
}

/** [rightPadding] */
fun d(view: View, value: Int) {
    view.rightPadding = value
}

/** [bottomPadding] */
fun e(view: View, value: Int) {
    view.bottomPadding = value
}

/** [horizontalPadding] */
fun f(view: View, value: Int) {
    view.horizontalPadding = value
}

/** The properties under the short names some callers use, grouped as the callers name them. */
object Sdk15PropertiesKt {
    /** [textColor] */
    @JvmStatic
    fun a(view: TextView, color: Int) {
        view.textColor = color
    }

    /** [backgroundResource] */
    @JvmStatic
    fun b(view: View, drawableRes: Int) {
        view.backgroundResource = drawableRes
    }
}

object CustomViewPropertiesKt {
    @JvmStatic
    fun a(view: View, colorRes: Int) = org.jetbrains.kuaikan.anko.a(view, colorRes)

    @JvmStatic
    fun a(view: TextView, dimenRes: Int) = org.jetbrains.kuaikan.anko.a(view, dimenRes)

    @JvmStatic
    fun b(view: View, value: Int) = org.jetbrains.kuaikan.anko.b(view, value)

    @JvmStatic
    fun b(view: TextView, colorRes: Int) = org.jetbrains.kuaikan.anko.b(view, colorRes)

    @JvmStatic
    fun c(view: View, value: Int) = org.jetbrains.kuaikan.anko.c(view, value)

    @JvmStatic
    fun d(view: View, value: Int) = org.jetbrains.kuaikan.anko.d(view, value)

    @JvmStatic
    fun e(view: View, value: Int) = org.jetbrains.kuaikan.anko.e(view, value)
}

object CustomLayoutPropertiesKt {
    @JvmStatic
    fun a(): Int = matchParent

    @JvmStatic
    fun b(): Int = wrapContent
}

object DimensionsKt {
    @JvmStatic
    fun a(ctx: Context, value: Int): Int = ctx.dip(value)

    @JvmStatic
    fun a(ctx: Context, value: Float): Int = ctx.dip(value)
}

/** The view factories under the short names some callers use. */
class `$$Anko$Factories$Sdk15View` private constructor() {
    fun e(): (Context) -> TextView = { ctx -> TextView(ctx) }

    companion object {
        @JvmField
        val a = `$$Anko$Factories$Sdk15View`()
    }
}

class `$$Anko$Factories$Sdk15ViewGroup` private constructor() {
    fun a(): (Context) -> _FrameLayout = { ctx -> _FrameLayout(ctx) }

    companion object {
        @JvmField
        val a = `$$Anko$Factories$Sdk15ViewGroup`()
    }
}
