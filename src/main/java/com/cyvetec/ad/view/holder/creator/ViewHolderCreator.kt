/*
 * Contract for an object that creates and binds list holders for one ad; only recycling and the
 * prefetch count, 50, have defaults.
 */
package com.cyvetec.ad.view.holder.creator

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder创建者
 */
interface ViewHolderCreator {
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun <T> bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: T)

    fun getViewType(): Int

    fun getBannerIndex(): Int

    fun onViewRecycled() {}

    fun getPrefetchCount(): Int {
        return 50
    }
}
