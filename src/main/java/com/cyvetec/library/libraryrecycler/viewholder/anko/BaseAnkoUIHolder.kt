/*
 * Base for a UI component that builds its view inside a ViewGroup. Before calling onBind, it
 * records the item and position it was last bound to.
 */
package com.cyvetec.library.libraryrecycler.viewholder.anko

import android.content.Context
import android.view.ViewGroup

import org.jetbrains.kuaikan.anko.AnkoComponent

abstract class BaseAnkoUIHolder<T> : AnkoComponent<ViewGroup> {
    private var position = -1
    private var data: T? = null

    var context: Context? = null

    fun bind(data: T?, position: Int) {
        this.position = position
        this.data = data
        onBind(data)
    }


    abstract fun onBind(data: T?)
}
