/*
 * Footer holder whose item view comes from its own LastTimeFreeRecommendHolderUI. The view is
 * created without attaching it to the parent, leaving attachment to the list.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.kuaikan.anko.AnkoContext

class LastTimeFreeRecommendHolder(private val parent: ViewGroup, val bannerUI: LastTimeFreeRecommendHolderUI = LastTimeFreeRecommendHolderUI()) :
    RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parent.context, parent, false)))
