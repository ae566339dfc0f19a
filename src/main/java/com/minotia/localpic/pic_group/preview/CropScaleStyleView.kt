/*
 * Lets the user pick one crop scale style from a horizontal list, and switches a panel between two
 * states. setRadioModels must run first. It copies the models into radioModels, which the
 * CropScaleViewAdapter shares, so selection flags changed here are what the adapter draws. A tap
 * in the adapter comes back through its listener, where this view keeps the selection single,
 * updates collapseIcon and forwards the model to its own stateListener. The two icons toggle the
 * ChildTransformViewGroup based on its current state.
 */
package com.minotia.localpic.pic_group.preview

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.base.utils.CollectionUtils
import com.luck.picture.lib.R

class CropScaleStyleView constructor(
    context: Context?
) : RelativeLayout(context) {
    private var transformContainer: ChildTransformViewGroup? = null
    private var expandedContainer: LinearLayout? = null
    private var radioGroup: RecyclerView? = null
    private var stateListener: OnStateChangedListener? = null
    /**
     * This is the same list instance the adapter renders; mutate it in place and notify the
     * adapter afterwards.
     */
    private val radioModels: MutableList<RadioModel> = mutableListOf()
    private var expandIcon: ImageView? = null
    private var collapseIcon: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.checkbox_for_cropview, this).apply {
            transformContainer = findViewById(R.id.transform_container)
            expandedContainer = findViewById(R.id.item_expanded_contaienr)
            radioGroup = findViewById(R.id.item_radio_group)
            expandIcon = findViewById(R.id.item_expanded)
            collapseIcon = findViewById(R.id.item_collapsed)
        }

    }

    fun setStateListener(listener: OnStateChangedListener) {
        this.stateListener = listener
    }

    fun setRadioModels(models: List<RadioModel>) {
        // An empty list is ignored, and the previous models and adapter stay in place.
        if (CollectionUtils.isEmpty(models)) {
            return
        }
        radioModels.clear()
        radioModels.addAll(models)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        radioGroup?.layoutManager = manager
        val adapter = CropScaleViewAdapter(radioModels)
        radioGroup?.adapter = adapter
        adapter.setStateListener(object : CropScaleViewAdapter.OnStateChangedListener {
            override fun onStateChanged(model: RadioModel) {
                // 还原radio选项
                for (item in radioModels) {
                    if (item.scaleStyle == model.scaleStyle) {
                        item.isSelected = model.isSelected
                        collapseIcon?.setImageResource(model.imgResource)
                    } else {
                        item.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
                stateListener?.onStateChanged(model)
            }
        })
        expandIcon?.setOnClickListener {
            expand()
        }
        collapseIcon?.setOnClickListener {
            collapse()
        }
        // Runs after both icon listeners are set, passing the container its two child views and
        // State.EXPANDED.
        transformContainer?.transition(collapseIcon, expandedContainer, ChildTransformViewGroup.State.EXPANDED)
    }

    /**
     * Marks the matching model only. Unlike a tap, it neither changes collapseIcon nor calls
     * stateListener. A null style changes nothing.
     */
    fun selectScaleStyle(scaleStyle: BeanKKCropImageState.ScaleStyle?, anim: Boolean) {
        if (null == scaleStyle) {
            return
        }
        for (item in radioModels) {
            item.isSelected = item.scaleStyle == scaleStyle
        }
        radioGroup?.adapter?.notifyDataSetChanged()
    }

    /**
     * Returns the first selected model's style, or SCALE_SELF when none is selected or no models
     * were set.
     */
    fun getScaleStyle(): BeanKKCropImageState.ScaleStyle {
        for (item in radioModels) {
            if (item.isSelected) {
                return item.scaleStyle
            }
        }
        return BeanKKCropImageState.ScaleStyle.SCALE_SELF
    }

    private fun expand() {
        // Acts only from EXPANDED, where it calls collapse on the container; a tap while COLLAPSED
        // does nothing.
        if (transformContainer?.state == ChildTransformViewGroup.State.EXPANDED) {
            transformContainer?.collapse()
        }
    }

    private fun collapse() {
        if (transformContainer?.state == ChildTransformViewGroup.State.COLLAPSED) {
            transformContainer?.expand()
        }
    }

    data class RadioModel(
        val title: String,
        val scaleStyle: BeanKKCropImageState.ScaleStyle,
        val scale: Float,
        val imgResource: Int,
        var isSelected: Boolean
    ) {
    }

    interface OnStateChangedListener {
        fun onStateChanged(model: RadioModel)
    }

}
