/*
 * Caches the meme image view and description text of a list row, so each bind reuses them.
 */
package com.cyvetec.library.meme.view.adapter

import android.view.View
import android.widget.TextView

import com.cyvetec.library.meme.R
import com.cyvetec.library.meme.view.MemeView

internal class MemeListViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val memeView: MemeView = itemView.findViewById(R.id.memeView)
    val description: TextView = itemView.findViewById(R.id.tvDesc)
}
