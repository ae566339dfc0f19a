/*
 * Base view holder that stores the listener and style pushed in by the adapter, and passes
 * non-null item data to the subclass's bindData.
 */
package com.cyvetec.comic.ui.slidetab

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.arch.rv.ViewItemData

abstract class SlideTabBaseItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var clickListener: SlideTabClickListener? = null
    /**
     * Holds a default style until setStyleData supplies a non-null one. A later null keeps the
     * previous style.
     */
    private var styleData = SlideTabStyleData()

    protected fun getClickListener(): SlideTabClickListener? = clickListener

    protected fun getStyleData(): SlideTabStyleData = styleData

    fun bind(data: ViewItemData<out Any>?, selected: Boolean) {
        data?.data?.let {
            bindData(it, selected)
        }
    }

    fun setClickListener(listener: SlideTabClickListener) {
        this.clickListener = listener
    }

    fun setStyleData(data: SlideTabStyleData?) {
        if (null != data) {
            this.styleData = data
        }
    }


    abstract fun bindData(item: Any, selected: Boolean)

}
