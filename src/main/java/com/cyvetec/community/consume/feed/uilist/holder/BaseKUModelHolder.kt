/*
 * Base RecyclerView holder that implements IsFullSpan and can copy that flag into staggered-grid
 * layout params, so the item spans every column.
 */
package com.cyvetec.community.consume.feed.uilist.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cyvetec.librarybase.viewinterface.IsFullSpan

abstract class BaseKUModelHolder(itemView: View): RecyclerView.ViewHolder(itemView),
  IsFullSpan {
    open fun applyFullSpan() {
        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
            isFullSpan = this@BaseKUModelHolder.isFullSpan
        }
    }
}
