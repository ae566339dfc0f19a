/*
 * Inflates the load-view item layout into a RecyclerView row without attaching it to the parent,
 * and exposes the KKLoadViewContainer found by id kkload as container.
 */
package com.cyvetec.library.client.pageswitcher.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.client.pageswitcher.KKLoadViewContainer
import com.cyvetec.library.client.pageswitcher.R

open class KKLoadViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.kk_load_review_holder_layout, parent, false)
) {
    val container: KKLoadViewContainer = itemView.findViewById(R.id.kkload)
}
