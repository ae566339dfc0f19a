package com.cyvetec.library.client.pageswitcher.api

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 状态标记，点位图和创建view逻辑
 */
abstract class ILoadViewState {

    /**
     * 创建自定义view
     */
    abstract fun createView(context: Context, layoutInflater: LayoutInflater, parent: ViewGroup): View?

    /**
     * 绑定自定义view
     */
    abstract fun bindView(view: View, config: KKResultConfig?)
}
