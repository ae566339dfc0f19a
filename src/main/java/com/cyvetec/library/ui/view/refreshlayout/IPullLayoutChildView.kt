/*
 * Contract for child views of a pull layout: measure and layout callbacks, the layout resource to
 * inflate, and attaching to a container.
 */
package com.cyvetec.library.ui.view.refreshlayout

import android.view.ViewGroup

interface IPullLayoutChildView {

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)

    fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int)

    /**
    * 绑定ContentView
    */
    fun onBindResource(): Int

    /**
     * 添加到容器
     */
    fun addView(refreshLayout: ViewGroup?)

}
