/*
 * Keeps a nullable item list and the item listeners, and on every bind hands those listeners to
 * the holder before calling the subclass's bindItem, so subclasses only create views and fill them
 * while touch handling stays in BaseViewHolder. setItems only stores the reference and makes no
 * notify call here.
 */
package com.cyvetec.library.meme.view.adapter

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.base.utils.getOrNull
import com.cyvetec.library.base.utils.sizeOf

/**
 *
 * 用基类封装，可以统一处理点击和长按
 **/
internal abstract class BaseAdapter<VH : BaseViewHolder, T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<T>? = null
    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null
    private var longPressListener: OnItemLongPressListener? = null

    fun setItems(items: List<T>?) {
        this.items = items
    }

    fun setOnItemClickListener(clickListener: OnItemClickListener?) {
        this.clickListener = clickListener
    }

    fun setOnItemLongPressListener(longPressListener: OnItemLongPressListener?) {
        this.longPressListener = longPressListener
    }

    fun getItem(pos: Int): T? {
        // Callers must handle a null result, since bindItem implementations receive positions only
        // and look items up through this method.
        return items.getOrNull(pos)
    }

    override fun getItemCount(): Int {
        return items.sizeOf()
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder must be a BaseViewHolder, or this cast throws.
        val vh = holder as BaseViewHolder
        // Listeners are set again on every bind, so a recycled holder always carries the adapter's
        // current listeners.
        vh.setClickListener(clickListener)
        vh.setLongClickListener(longClickListener)
        vh.setLongPressListener(longPressListener)
        // This unchecked cast relies on onCreateViewHolder returning the subclass's VH type.
        bindItem((vh) as VH, position)
    }

    /**
     * 绑定数据
     */
    abstract fun bindItem(holder: VH, position: Int)

    /**
     * 单击事件
     */
    interface OnItemClickListener {
        fun onItemClick(holder: BaseViewHolder, position: Int)
    }

    /**
     * 长按事件
     */
    interface OnItemLongClickListener {
        fun onItemLongClick(holder: BaseViewHolder, position: Int): Boolean
    }

    /**
     * 长按开始和结束事件
     */
    interface OnItemLongPressListener {
        /**
         * 长按开始
         */
        fun onLongPressStart(holder: BaseViewHolder, position: Int)

        /**
         * 长按结束
         */
        fun onLongPressEnd(holder: BaseViewHolder, position: Int)
    }
}
