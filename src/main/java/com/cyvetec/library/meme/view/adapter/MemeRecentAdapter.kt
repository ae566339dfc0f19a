/*
 * Shows recently used memes as image-only cells, with no description text.
 */
package com.cyvetec.library.meme.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.meme.R
import com.cyvetec.library.meme.model.MemeData

/**
 *
 * 最近使用表情数据适配器
 **/
internal class MemeRecentAdapter : BaseAdapter<MemeRecentViewHolder, MemeData>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemeRecentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.meme_view_holder_recent, parent, false))
    }

    override fun bindItem(holder: MemeRecentViewHolder, position: Int) {
        val memeData = getItem(position)
        // Unlike the list adapter, a null item is passed straight to the view without a check.
        holder.memeView.memeData = memeData
        holder.memeView.refreshView()
    }
}
