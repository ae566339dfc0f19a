/*
 * Delegate that builds the normal text tab holder and returns the listener, style and decoration
 * passed to its constructor.
 */
package com.cyvetec.comic.ui.slidetab

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class SlideTabDelegateNormalImpl(
    private val clickListener: SlideTabClickListener,
    private val styleData: SlideTabStyleData?,
    private val itemDecoration: RecyclerView.ItemDecoration? = null
) : SlideTabDelegate {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): SlideTabBaseItemVH =
        SlideTabItemNorMalVH.create(parent)

    override fun getClickListener(): SlideTabClickListener? = clickListener

    /**
     * When no style was given, every call returns a new default SlideTabStyleData.
     */
    override fun getStyleData(): SlideTabStyleData {
        val defaultStyleData = SlideTabStyleData()
        return styleData ?: defaultStyleData
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = itemDecoration

}
