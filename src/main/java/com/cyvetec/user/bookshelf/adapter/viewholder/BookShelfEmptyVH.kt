/*
 * Wraps an item view with no fields, listeners or binding of its own.
 */
package com.cyvetec.user.bookshelf.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BookShelfEmptyVH(itemView: View)
    : RecyclerView.ViewHolder(itemView)
