/*
 * Caches the meme view of a recent-meme cell for reuse on every bind.
 */
package com.cyvetec.library.meme.view.adapter

import android.view.View

import com.cyvetec.library.meme.R
import com.cyvetec.library.meme.view.MemeView

internal class MemeRecentViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val memeView: MemeView = itemView.findViewById(R.id.memeView)
}
