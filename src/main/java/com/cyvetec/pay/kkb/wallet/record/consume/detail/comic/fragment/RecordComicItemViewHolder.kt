/*
 * Holds one row whose view is built by RecordComicItemViewHolderUI from the parent's context, and
 * keeps ui so the adapter can bind models to it.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.fragment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.kuaikan.anko.AnkoContext

class RecordComicItemViewHolder(
    parent: ViewGroup,
    val ui: RecordComicItemViewHolderUI = RecordComicItemViewHolderUI()
) : RecyclerView.ViewHolder(ui.createView(AnkoContext.Companion.create(parent.context, parent)))
