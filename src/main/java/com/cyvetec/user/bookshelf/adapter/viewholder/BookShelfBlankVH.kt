package com.cyvetec.user.bookshelf.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A view holder that only wraps its item view and binds no data.
 */
class BookShelfBlankVH(itemView: View) : RecyclerView.ViewHolder(itemView)
