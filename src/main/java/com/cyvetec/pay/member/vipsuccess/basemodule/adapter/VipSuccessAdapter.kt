/*
 * Feeds a RecyclerView with the screen's modules, where each item's viewType is also the layout
 * resource that its holder inflates. setItems stores the list, builds a shared title bitmap from
 * the first top item if none exists yet, then refreshes the whole list. createHolderForType hands
 * that bitmap to each top holder it makes. recycle frees the bitmap so the next setItems decodes
 * it again.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.Global
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder
import com.cyvetec.pay.member.vipsuccess.basemodule.model.VipSuccessDataItem
import com.cyvetec.pay.member.vipsuccess.basemodule.viewholder.VipSuccessAutoRewardVH
import com.cyvetec.pay.member.vipsuccess.basemodule.viewholder.VipSuccessNSelectOneVH
import com.cyvetec.pay.member.vipsuccess.basemodule.viewholder.VipSuccessTopVH

class VipSuccessAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<VipSuccessDataItem>? = null
    /**
     * Built once by addTitleBitmap and passed to top holders; it stays null if decoding fails, and
     * recycle sets it back to null.
     */
    private var titleBitmap: Bitmap? = null

    fun setItems(dataItems: List<VipSuccessDataItem>?) {
        this.items = dataItems
        if (dataItems != null) {
            for (item in dataItems) {
                // a top item prepares the title bitmap before notifying
                if (item.viewType == VipSuccessTopVH.layoutResId) {
                    addTitleBitmap(item)
                    // Only the first top item is looked at, so a later top item cannot change the
                    // image.
                    break
                }
            }
        }
        // Runs after the bitmap is ready, so holders created during this refresh receive it.
        notifyDataSetChanged()
    }

    fun recycle() {
        titleBitmap?.recycle()
        titleBitmap = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from createHolder, which returns a BaseViewHolder, so the cast holds.
        bindHolder(holder as BaseViewHolder<VipSuccessDataItem>, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VipSuccessDataItem> {
        return createHolderForType(parent, viewType)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    open fun bindHolder(holder: BaseViewHolder<VipSuccessDataItem>, position: Int) {
        // getOrNull turns an out-of-range position into a null bind instead of an exception.
        holder.bindData(items?.getOrNull(position))
    }

    /**
     * A missing item reports 0, which matches none of the three layouts in createHolderForType.
     */
    override fun getItemViewType(position: Int): Int = items?.getOrNull(position)?.viewType ?: 0

    private fun createHolderForType(parent: ViewGroup, viewType: Int): BaseViewHolder<VipSuccessDataItem> {
        // Any viewType other than the three layout ids ends in the exception below.
        return when (viewType) {
            VipSuccessTopVH.layoutResId -> {
                // The holder is given whatever titleBitmap is at creation time, which may be null.
                VipSuccessTopVH(parent, inflateView(parent, VipSuccessTopVH.layoutResId), titleBitmap)
            }
            VipSuccessAutoRewardVH.getViewType() -> {
                VipSuccessAutoRewardVH(parent, inflateView(parent, VipSuccessAutoRewardVH.getViewType()))
            }
            VipSuccessNSelectOneVH.layoutResId -> {
                VipSuccessNSelectOneVH(parent, inflateView(parent, VipSuccessNSelectOneVH.layoutResId))
            }
            else -> {
                throw IllegalArgumentException("VipSuccessVHFactory illegal viewType=$viewType")
            }
        }
    }

    private fun inflateView(parentGroup: ViewGroup, layoutId: Int): View {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return LayoutInflater.from(parentGroup.context).inflate(layoutId, parentGroup, false)
    }

    private fun addTitleBitmap(item: VipSuccessDataItem) {
        // Keeps the first image, so isFirst on later top items is ignored until recycle clears the
        // field.
        if (titleBitmap != null) {
            return
        }
        val drawable = if (item.isFirst) {
            R.drawable.vip_success_title_first
        } else {
            R.drawable.vip_success_title_not_first
        }

        // inDensity 160 makes decoding treat the source as baseline density whatever folder it
        // came from, so inScaled scales it to the screen density.
        val options = BitmapFactory.Options().apply {
            inScaled = true
            inDensity = DisplayMetrics.DENSITY_DEFAULT
        }
        val bitmap =
            BitmapFactory.decodeResource(Global.getApplication().resources, drawable, options)
        // If decoding returns null, the field stays null; otherwise the resized copy below
        // replaces it.
        titleBitmap = bitmap
        bitmap?.let {
            val bitWidth = it.width.toFloat()
            val bitHeight = it.height.toFloat()
            val matrix = Matrix()
            val newWidth = 1148
            val newHeight = 296
            // For example, a 574x148 decode gives scales of 2.0 and 2.0, so the result is 1148x296
            // pixels on any screen density.
            val scaleWidth: Float = (newWidth) / (bitWidth)
            val scaleHeight: Float = (newHeight) / (bitHeight)
            matrix.postScale(scaleWidth, scaleHeight)
            // The source rectangle is the whole decoded bitmap, and filtering smooths the resize.
            titleBitmap = Bitmap.createBitmap(
                it,
                0,
                0,
                bitWidth.toInt(),
                bitHeight.toInt(),
                matrix,
                true
            )
        }
    }
}
