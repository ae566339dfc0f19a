package com.cyvetec.library.client.homefind.api.provider.external

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * [ICardVHListener]的抽象类:实现一些通用的逻辑
 *
 * */
abstract class ICardVHAbs : ICardVHListener {

    /**
     * [createItemView 创建 Item]
     *
     * @param parent 父容器
     * @param layoutId 布局 id
     *
     * */
    fun createItemView(parent: ViewGroup, @LayoutRes layoutId: Int): View {
        // Passing false for attachToRoot returns the inflated view unattached; the RecyclerView
        // adds it itself, and attaching here would fail on add.
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}
