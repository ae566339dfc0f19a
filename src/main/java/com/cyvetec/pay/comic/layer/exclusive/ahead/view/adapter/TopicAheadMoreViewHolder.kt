/*
 * Holder with no fields or binding; it only wraps the given view.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TopicAheadMoreViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
