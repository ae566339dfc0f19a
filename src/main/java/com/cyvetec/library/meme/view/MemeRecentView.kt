/*
 * Shows the recently used memes from MemeManager.getRecentMemeList in a five-column grid. A tap
 * records the meme again with MemeManager.addRecentMeme and then forwards it to the optional
 * onItemClickListener. A long press starts and ends a MemeView preview for MemeRecentViewHolder
 * items. Construction wires the adapter and calls show() once; show() can be called again to fetch
 * the list anew.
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
import com.cyvetec.library.meme.view.adapter.MemeRecentAdapter
import com.cyvetec.library.meme.view.adapter.MemeRecentViewHolder

/**
 * 最近使用表情列表组件
 */
class MemeRecentView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val recyclerView: RecyclerView
    private val adapter: MemeRecentAdapter

    /**
     * Assign directly, or pass a Kotlin lambda to setOnItemClickListener.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        /**
         * 表情item点击，默认会添加到最近记录
         */
        fun onItemClick(memeData: MemeData)
    }

    init {
        val inflate = LayoutInflater.from(context).inflate(R.layout.meme_view_recent, this)

        recyclerView = inflate.findViewById(R.id.rvMemeList)
        recyclerView.layoutManager = GridLayoutManager(context, 5)
        adapter = MemeRecentAdapter()
        adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(viewHolder: BaseViewHolder, position: Int) {
                // Nothing happens when the adapter has no item at this position.
                adapter.getItem(position)?.apply {
                    MemeManager.addRecentMeme(this)
                    onItemClickListener?.onItemClick(this)
                }
            }
        })
        adapter.setOnItemLongPressListener(object : BaseAdapter.OnItemLongPressListener {
            override fun onLongPressStart(viewHolder: BaseViewHolder, position: Int) {
                // The preview only applies to recent-list holders; others are ignored.
                if (viewHolder is MemeRecentViewHolder) {
                    viewHolder.memeView.showPreview(viewHolder.itemView)
                }
            }

            override fun onLongPressEnd(viewHolder: BaseViewHolder, position: Int) {
                if (viewHolder is MemeRecentViewHolder) {
                    viewHolder.memeView.dismissPreview()
                }
            }
        })
        show()
    }

    /**
     * A null lambda installs a listener that does nothing, which drops any listener set before.
     */
    fun setOnItemClickListener(listener: ((memeData: MemeData) -> Unit)?) {
        this.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(memeData: MemeData) {
                listener?.invoke(memeData)
            }
        }
    }

    fun show() {
        // Attaching the adapter first keeps the items already present visible while the recent
        // list is fetched.
        recyclerView.adapter = this.adapter
        adapter.notifyDataSetChanged()

        MemeManager.getRecentMemeList {
            // The fetched list replaces the adapter's items as a whole, in the order MemeManager
            // returns.
            adapter.setItems(it)
            adapter.notifyDataSetChanged()
        }
    }

}
