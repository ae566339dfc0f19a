package com.cyvetec.search.result.mixed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.library.arch.rv.BaseArchAdapter

/**
 * 吸顶列表（ParentRecyclerView）的 adapter：由子类创建 holder，绑定后上报曝光，
 * 并通过 [getChildRecyclerView] 提供吸顶后接着滚动的内层列表
 */
abstract class BaseCeilingAdapter<T : BaseDataProvider> : BaseArchAdapter<T>(), IBaseCeilingAdapter {

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * Final, so subclasses create holders only through onCreateItemViewHolder, which receives this
     * second argument as its viewType.
     */
    final override fun createItemViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder? {
        return onCreateItemViewHolder(parent, position)
    }

    override fun onBindItem(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindItem(holder, position)
        // Runs after the base bind, on every bind, including rebinds of recycled holders.
        bindExposure(holder, position)
    }

    /**
     * 绑定曝光监听，每次绑定都会调用
     */
    open fun bindExposure(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
