/*
 * Shows every meme from every classify in one five-column grid, filled through
 * MemeManager.loadClassifies. A tap first records the meme with MemeManager.addRecentMeme and then
 * forwards it to the optional onItemClickListener. A long press shows the preview of the pressed
 * MemeListViewHolder's MemeView when it starts and dismisses it when it ends. The init block
 * inflates the layout, wires the adapter and calls show() once; show() can be called again to
 * reload.
 */
package com.cyvetec.library.meme.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.meme.R
import com.cyvetec.library.meme.model.MemeData
import com.cyvetec.library.meme.model.MemeManager
import com.cyvetec.library.meme.view.adapter.BaseAdapter
import com.cyvetec.library.meme.view.adapter.BaseViewHolder
import com.cyvetec.library.meme.view.adapter.MemeListAdapter
import com.cyvetec.library.meme.view.adapter.MemeListViewHolder

/**
 * 表情列表组件
 */
class MemeListView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val recyclerView: RecyclerView
    private val adapter: MemeListAdapter

    /**
     * Can be set directly or through the lambda overload below.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        /**
         * 表情item点击，默认会添加到最近记录
         */
        fun onItemClick(memeData: MemeData)
    }

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.meme_view_list, this)

        recyclerView = inflate.findViewById(R.id.rvMemeList)
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        adapter = MemeListAdapter()
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(viewHolder: BaseViewHolder, position: Int) {
                // A null item at the position skips both the recent record and the callback.
                adapter.getItem(position)?.apply {
                    MemeManager.addRecentMeme(this)
                    onItemClickListener?.onItemClick(this)
                }
            }
        })
        adapter.setOnItemLongPressListener(object : BaseAdapter.OnItemLongPressListener {
            override fun onLongPressStart(viewHolder: BaseViewHolder, position: Int) {
                // Other holder types get no preview.
                if (viewHolder is MemeListViewHolder) {
                    viewHolder.memeView.showPreview(viewHolder.itemView)
                }
            }

            override fun onLongPressEnd(viewHolder: BaseViewHolder, position: Int) {
                if (viewHolder is MemeListViewHolder) {
                    viewHolder.memeView.dismissPreview()
                }
            }
        })

        show()
    }

    /**
     * Wraps the lambda in the interface; passing null still replaces any earlier listener with one
     * that does nothing.
     */
    fun setOnItemClickListener(listener: ((memeData: MemeData) -> Unit)?) {
        this.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(memeData: MemeData) {
                listener?.invoke(memeData)
            }
        }
    }

    fun show() {
        // The adapter is attached before loading, so the grid shows its current items until the
        // callback replaces them.
        recyclerView.adapter = this.adapter
        adapter.notifyDataSetChanged()

        MemeManager.loadClassifies({
            // Classifies are flattened in order and a null meme list adds nothing; for example,
            // classifies holding 3 and 2 memes give 5 items, the first classify's memes first. The
            // null argument passes no second callback.
            adapter.setItems(it.flatMap { classify -> classify.memes.orEmpty() })
            adapter.notifyDataSetChanged()
        }, null)
    }

}
