package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

/**
 * Holder whose item view is built by [ComicPreTimeFreeViewHolderUI].
 */
class ComicPreTimeFreeViewHolder(private val parent: ViewGroup,
                              val bannerUI: ComicPreTimeFreeViewHolderUI = ComicPreTimeFreeViewHolderUI())
    : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parent.context, parent)))
