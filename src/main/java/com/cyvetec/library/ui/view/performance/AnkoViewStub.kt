package com.cyvetec.library.ui.view.performance

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.kuaikan.anko.ankoView

/**
 * 代码布局里的 ViewStub：先占一个不可见、不占空间的位置，[inflate] 时才用 [createView] 建出真正的控件，
 * 放到自己的位置上（带上自己的 id，控件没有 LayoutParams 时也沿用自己的）。
 */
class AnkoViewStub<T : View>(context: Context, var createView: ((ViewGroup) -> T)? = null) : View(context) {

    private var inflatedView: T? = null

    init {
        // GONE together with no drawing means that before inflate the stub takes no space and
        // paints nothing.
        visibility = GONE
        setWillNotDraw(true)
    }

    /**
     * 只建一次，之后返回同一个控件
     */
    fun inflate(): T {
        // Later calls return the first view, even if createView has been replaced since.
        inflatedView?.let { return it }
        val parent = parent as? ViewGroup ?: throw IllegalStateException("AnkoViewStub must have a parent")
        val factory = createView ?: throw IllegalStateException("AnkoViewStub has no createView")
        val view = factory(parent)
        // The index is read before the stub is removed so that the new view takes the stub's slot.
        val index = parent.indexOfChild(this)
        // removeViewInLayout skips a layout request; the addView just below requests one anyway.
        parent.removeViewInLayout(this)
        if (id != NO_ID) {
            view.id = id
        }
        // The view's own LayoutParams win; the stub's are used only when the factory set none.
        val params = view.layoutParams ?: layoutParams
        if (params != null) {
            parent.addView(view, index, params)
        } else {
            parent.addView(view, index)
        }
        inflatedView = view
        return view
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Always 0 by 0, even if the stub is made visible before inflate.
        setMeasuredDimension(0, 0)
    }

    override fun draw(canvas: Canvas) {}

    override fun dispatchDraw(canvas: Canvas) {}
}

/**
 * 在 Anko 布局里放一个 [AnkoViewStub]，[createView] 收到的是父布局
 */
fun <T : View> ViewManager.ankoViewStub(createView: (ViewGroup) -> T): AnkoViewStub<T> =
        ankoView({ AnkoViewStub(it, createView) }, 0) {}
