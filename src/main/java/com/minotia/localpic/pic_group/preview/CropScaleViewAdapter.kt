/*
 * Renders each RadioModel as a text button and reports taps through stateListener. A selected item
 * gets the selected drawable with color_FDE23D text; any other item gets the unselected drawable
 * with white text.
 */
package com.minotia.localpic.pic_group.preview

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cyvetec.lib.recyclerview.BaseQuickAdapter
import com.cyvetec.lib.recyclerview.viewholder.BaseViewHolder
import com.luck.picture.lib.R

import org.jetbrains.kuaikan.anko.Sdk15PropertiesKt
import org.jetbrains.kuaikan.anko.textColor

class CropScaleViewAdapter(data: MutableList<CropScaleStyleView.RadioModel>)
    : BaseQuickAdapter<CropScaleStyleView.RadioModel, BaseViewHolder>
    (R.layout.checkbox_for_cropview_item, data) {

    private var stateListener: OnStateChangedListener? = null

    fun setStateListener(listener: OnStateChangedListener) {
        this.stateListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CropScaleStyleView.RadioModel) {
        // A row without item_checkbox is left unbound.
        val radioButton = holder.getView<TextView>(R.id.item_checkbox) ?: return
        radioButton.text = item.title
        if (item.isSelected) {
            radioButton.background =
                ContextCompat.getDrawable(context, R.drawable.bg_crop_checkbox_selected)
            radioButton.textColor = ContextCompat.getColor(context, R.color.color_FDE23D)
        } else {
            radioButton.background =
                ContextCompat.getDrawable(context, R.drawable.bg_crop_checkbox_unselect)
            radioButton.textColor = ContextCompat.getColor(context, R.color.white)
        }
        radioButton.isSelected = item.isSelected
        radioButton.setOnClickListener {
            // Tapping an already selected item does nothing. The adapter only sets the flag to
            // true; clearing the other items is left to the listener.
            if (!item.isSelected) {
                item.isSelected = true
                stateListener?.onStateChanged(item)
            }
        }
    }

    interface OnStateChangedListener {
        fun onStateChanged(model: CropScaleStyleView.RadioModel)
    }
}
