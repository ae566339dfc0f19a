/*
 * A RecyclerView adapter for a row of filter options. It keeps the model list and the index of the
 * selected item. A tap on a bound item first moves the selection and then notifies
 * itemClickListener with that position. Moving the selection sets the selected flags on the new
 * and old models and redraws every row. updateItemText changes one model's sub text and enabled
 * state and redraws only that row.
 */
package com.cyvetec.user.bookshelf.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.user.bookshelf.adapter.viewholder.BookShelfFilterVH
import com.cyvetec.user.bookshelf.model.BookShelfFilterModel

/**
 * 使用条件筛选的Adapter
 */
class BookShelfFilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var filterModels: List<BookShelfFilterModel> = ArrayList()
    /**
     * Starts at 0 and is not reset by setFilterModels, so after new data is set it must be made to
     * match whichever model has selected set.
     */
    private var selectedPosition: Int = 0

    var itemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewHolderUtils.inflate(parent, R.layout.item_bookshelf_filter)
        return BookShelfFilterVH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BookShelfFilterVH)?.apply {
            bindModel(filterModels[position])
            // The callback keeps the position from bind time. Selection flags are already updated
            // when itemClickListener runs.
            filterCallback = {
                selectItem(position)
                itemClickListener?.invoke(position)
            }

        }
    }

    override fun getItemCount(): Int {
        return filterModels.size
    }

    fun setFilterModels(data: List<BookShelfFilterModel>) {
        this.filterModels = data
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun selectItem(position: Int) {
        // Tapping the item that is already selected changes nothing here, but the click callback
        // still passes its position to itemClickListener.
        if (position != selectedPosition) {
            filterModels[position].selected = true
            filterModels[selectedPosition].selected = false

            setSelectedPosition(position)
            notifyDataSetChanged()
        }
    }

    fun updateItemText(position: Int, text: String?) {
        val model = filterModels[position]
        model.subText = text
        // Null or empty text disables the item: "" gives enabled false, while "3" gives true.
        model.enabled = !(text == null || text.isEmpty())
        notifyItemChanged(position)
    }
}
