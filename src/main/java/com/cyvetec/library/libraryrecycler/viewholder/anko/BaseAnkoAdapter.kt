/*
 * Base adapter that holds a nullable item list and hands both view creation and binding to
 * BaseAnkoUIHolder subclasses. Each created holder gets its own UI holder from createUIHolder.
 * Binding passes that UI holder the item at the position, or null when the list is missing or too
 * short.
 */
package com.cyvetec.library.libraryrecycler.viewholder.anko

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.businessbase.util.Utility

abstract class BaseAnkoAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<T>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseAnkoViewHolder<T>).uiHolder.bind(items?.getOrNull(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The value passed to createUIHolder is viewType itself.
        return BaseAnkoViewHolder(parent, createUIHolder(viewType))
    }

    override fun getItemCount(): Int {
        return Utility.getSize(items)
    }

    fun setItems(items: List<T>?) {
        this.items = items
        notifyDataSetChanged()
    }

    abstract fun createUIHolder(viewType: Int): BaseAnkoUIHolder<T>
}
