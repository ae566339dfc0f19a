// Stand-in for the Anko layout DSL fork: the layout containers whose children set their params with lparams.
package org.jetbrains.kuaikan.anko

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
        layoutParams = FrameLayout.LayoutParams(width, height)
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        gravity: Int,
        init: FrameLayout.LayoutParams.() -> Unit
    ): T {
        val params = FrameLayout.LayoutParams(width, height, gravity)
        params.init()
        layoutParams = params
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, gravity: Int): T {
        layoutParams = FrameLayout.LayoutParams(width, height, gravity)
        return this
    }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {

    inline fun <T : View> T.linearLayoutParams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: T.() -> Unit = {}
    ): T {
        layoutParams = LinearLayout.LayoutParams(width, height)
        init()
        return this
    }


    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit
    ): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
        layoutParams = LinearLayout.LayoutParams(width, height)
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        weight: Float,
        init: LinearLayout.LayoutParams.() -> Unit
    ): T {
        val params = LinearLayout.LayoutParams(width, height, weight)
        params.init()
        layoutParams = params
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float): T {
        layoutParams = LinearLayout.LayoutParams(width, height, weight)
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        gravity: Int,
        init: LinearLayout.LayoutParams.() -> Unit
    ): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.gravity = gravity
        params.init()
        layoutParams = params
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, gravity: Int): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.gravity = gravity
        layoutParams = params
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit
    ): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent): T {
        layoutParams = RelativeLayout.LayoutParams(width, height)
        return this
    }
}
