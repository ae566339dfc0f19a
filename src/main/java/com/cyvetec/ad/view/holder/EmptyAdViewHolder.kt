/*
 * A holder with no binding logic. Its factory inflates the view_ad_container layout without
 * attaching it to the parent, since RecyclerView attaches item views itself, and wraps the result.
 */
package com.cyvetec.ad.view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.client.ad.abs.R

class EmptyAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun createViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder {
            return EmptyAdViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout
                        .view_ad_container, parent, false
                )
            )
        }
    }
}
