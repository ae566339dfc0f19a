package com.cyvetec.library.arch.rv

import androidx.recyclerview.widget.RecyclerView

/**
 * Des：获取所在Page的RecyclerView
 *
 */
interface IRecyclerViewGetter {
    /**
     * 获取RecyclerView
     */
    fun getRecyclerView(): RecyclerView?
}
