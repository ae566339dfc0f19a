/*
 * Holds the view built by a TopicTimeFreeHolderUI for RecyclerView, and keeps that UI so bindTopic
 * can be called later.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.kuaikan.anko.AnkoContext

class TopicTimeFreeViewHolder(private val parent: ViewGroup, val bannerUI: TopicTimeFreeHolderUI = TopicTimeFreeHolderUI()) : RecyclerView.ViewHolder(bannerUI.createView(AnkoContext.create(parent.context, parent, false)))
