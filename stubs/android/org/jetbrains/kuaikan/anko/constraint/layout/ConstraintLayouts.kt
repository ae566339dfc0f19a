// Stand-in for the Anko layout DSL fork: the ConstraintLayout builder and its lparams.
package org.jetbrains.kuaikan.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.wrapContent

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: ConstraintLayout.LayoutParams.() -> Unit
    ): T {
        val params = ConstraintLayout.LayoutParams(width, height)
        params.init()
        params.validate()
        layoutParams = params
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
        val params = ConstraintLayout.LayoutParams(width, height)
        params.validate()
        layoutParams = params
        return this
    }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}): ConstraintLayout =
    ankoView(::_ConstraintLayout, 0, init)

/** The ConstraintLayout factory under the short names some callers use. */
class `$$Anko$Factories$ConstraintLayoutViewGroup` private constructor() {
    fun a(): (Context) -> _ConstraintLayout = { ctx -> _ConstraintLayout(ctx) }

    companion object {
        @JvmField
        val a = `$$Anko$Factories$ConstraintLayoutViewGroup`()
    }
}
