/*
 * Answers a crop-ratio dialog: a result applies the given radio model to the current media, while
 * completion reselects the view's currently selected ratio.
 */
package com.minotia.localpic.pic_group.preview

import com.minotia.model.LocalImageModel

/**
 * 裁剪比例切换弹窗的回调：确认时应用所选比例，否则还原裁剪框的选中状态。
 */
class RefreshCropStateCallback(private val view: PreviewSelectForGroupPostImageView, private val model: CropScaleStyleView.RadioModel) : DialogCallback<String> {
    override fun onComplete() {
        view.getCropStyleView()?.selectScaleStyle(view.getSelectedRadio()?.scaleStyle, false)
        // Both paths clear the GIF flag and need mCurrentMedia set, since the non-null assertion
        // throws otherwise.
        view.mCurrentMedia!!.isGif = false
    }

    override fun onResult(t: String) {
        view.applyRadioStyle(view.mCurrentMedia!!, model)
        view.mCurrentMedia!!.isGif = false
    }
}
