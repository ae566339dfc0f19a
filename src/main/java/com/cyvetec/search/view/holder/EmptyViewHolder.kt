/*
 * Inflates a fixed empty-state layout into a bare view holder. The null parent means the layout's
 * root gets no parent layout params.
 */
package com.cyvetec.search.view.holder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.businessbase.R

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        fun create(context: Context): RecyclerView.ViewHolder {
            return EmptyViewHolder(View.inflate(context, R.layout.listitem_empty_holder, null))
        }

    }
}
