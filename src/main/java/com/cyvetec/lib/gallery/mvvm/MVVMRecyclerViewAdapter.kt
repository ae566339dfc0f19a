package com.cyvetec.lib.gallery.mvvm

import androidx.recyclerview.widget.RecyclerView

abstract class MVVMRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Every holder this adapter makes must be an MVVMViewHolder; any other type throws
        // ClassCastException here.
        attachViewHolder(holder as MVVMViewHolder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        detachViewHolder(holder as MVVMViewHolder)
    }

    open fun attachViewHolder(holder: MVVMViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.start()
    }

    open fun detachViewHolder(holder: MVVMViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Detaching destroys the holder's lifecycle, so observers tied to it are removed each time
        // it leaves the window.
        holder.destroy()
    }
}
