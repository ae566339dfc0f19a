/*
 * Supplies the view holders, outer click listener, style and optional item decoration used by
 * SlideTabLayout and its adapter.
 */
package com.cyvetec.comic.ui.slidetab

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface SlideTabDelegate {

    fun createViewHolder(parent: ViewGroup, viewType: Int): SlideTabBaseItemVH

    fun getClickListener(): SlideTabClickListener?

    fun getStyleData(): SlideTabStyleData

    fun getItemDecoration(): RecyclerView.ItemDecoration?
}
