// Stand-in for the Anko layout DSL fork: the short (one-letter) names and the holder objects that some callers import,
// and the view factories under the short names they call.
package org.jetbrains.kuaikan.anko

import android.content.Context
import android.view.View
import android.widget.TextView

/** [matchParent] */
fun a(): Int = matchParent

/** [wrapContent] */
fun b(): Int = wrapContent

/** [topPadding] */
fun c(view: View, value: Int) {
    view.topPadding = value
}

/** [rightPadding] */
fun d(view: View, value: Int) {
    view.rightPadding = value
}

/** [horizontalPadding] */
fun f(view: View, value: Int) {
    view.horizontalPadding = value
}

object Sdk15PropertiesKt

object CustomViewPropertiesKt

object CustomLayoutPropertiesKt

object DimensionsKt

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
