package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

/**
 * Holder whose item view is built by [ComicAheadViewHolderUI].
 */
class ComicAheadViewHolder(private val parent: ViewGroup,
                              val bannerUI: ComicAheadViewHolderUI = ComicAheadViewHolderUI())
    : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parent.context, parent)))
