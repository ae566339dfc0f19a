/*
 * Makes a RecyclerView item span every column of a staggered grid. A BaseKUModelHolder does this
 * itself, while any other holder is changed only if its layout params are staggered-grid ones;
 * otherwise nothing happens.
 */
package com.cyvetec.comment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder

object KKUIHelperUtil {
    @JvmStatic
    fun setFullSpan(holder: RecyclerView.ViewHolder) {
        if (holder is BaseKUModelHolder) {
            holder.applyFullSpan()
        } else if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
        }
    }
}
