/*
 * Contract for a native ad view: it builds the view from a builder, binds clickable views and
 * exposes its view operations.
 */
package com.cyvetec.library.ad.nativ

import android.view.View

interface INativeView {
    /**
     * 获取视图操作类
     */
    fun getViewOperation(): NativeViewOperation


    /**
     * 创建视图
     * @param builder 创建信息
     */
    fun createView(builder: NativeViewCreateBuilder): View?

    /**
     * 绑定可点击View
     */
    fun bindView(clickViews: List<View>? = null)
}
