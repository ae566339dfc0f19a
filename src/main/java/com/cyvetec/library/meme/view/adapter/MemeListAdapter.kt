/*
 * Shows each meme with its description text in a list row, inflating the row layout and filling
 * its views on bind.
 */
package com.cyvetec.library.meme.view.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.meme.R
import com.cyvetec.library.meme.model.MemeData

/**
 *
 * 表情数据适配器
 **/
internal class MemeListAdapter : BaseAdapter<MemeListViewHolder, MemeData>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing false leaves attaching the row to RecyclerView, as it requires.
        return MemeListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.meme_view_holder_list, parent, false))
    }

    override fun bindItem(holder: MemeListViewHolder, position: Int) {
        val memeData = getItem(position)
        // A null item is skipped, so a recycled row keeps whatever it showed before.
        if (memeData != null) {
            holder.memeView.memeData = memeData
            holder.memeView.refreshView()
            holder.description.text = memeData.description
            // The description shrinks from 11 dip down to 5 dip in 1 dip steps to fit its box.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.description, 5, 11, 1, TypedValue.COMPLEX_UNIT_DIP)
        }
    }
}
