/*
 * ViewHolder whose item view is produced by the UI holder's createView, run in an AnkoContext
 * built on the parent and its context.
 */
package com.cyvetec.library.libraryrecycler.viewholder.anko

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.kuaikan.anko.AnkoContext

class BaseAnkoViewHolder<T>(private val parent: ViewGroup, val uiHolder: BaseAnkoUIHolder<T>)
    : RecyclerView.ViewHolder(uiHolder.createView(AnkoContext.create(parent.context, parent)))
