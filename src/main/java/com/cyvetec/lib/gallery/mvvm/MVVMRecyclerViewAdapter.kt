/*
 * Adapter base that ties each view holder's lifecycle to window attachment: attach starts it and
 * detach destroys it, through overridable hooks.
 */
package com.cyvetec.lib.gallery.mvvm

import androidx.recyclerview.widget.RecyclerView

abstract class MVVMRecyclerViewAdapter : RecyclerView.Adapter<MVVMViewHolder>() {

    override fun onViewAttachedToWindow(holder: MVVMViewHolder) {
        attachViewHolder(holder)
    }

    override fun onViewDetachedFromWindow(holder: MVVMViewHolder) {
        detachViewHolder(holder)
    }

    open fun attachViewHolder(holder: MVVMViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.start()
    }

    /**
     * Subclasses overriding this must call super to keep the holder destroyed on detach.
     */
    open fun detachViewHolder(holder: MVVMViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.destroy()
    }
}
