/*
 * Drives the label picker layer for SelectLabelActivity. Whether labels load or fail, it clears
 * earlier selections and shows an ADLabelSelectLayer with the presenter's labels. The layer's
 * select, back and skip actions are wired to this class. Confirming needs at least one selected
 * label; it then shows loading, uploads the labels and tracks the click. After a successful
 * upload, a posted task re-enables the layer and calls onUploadCompleted if the activity is still
 * alive. A failed upload re-enables the layer and finishes the activity.
 */
package com.cyvetec.user.label

import android.app.Activity
import com.dordero.asia.fareast.R
import com.cyvetec.library.base.utils.NoLeakRunnable
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.track.entity.LabelSelectClkModel

class StepUserController(activity: SelectLabelActivity) : AbstractNewUserController(activity) {
    override fun onLabelLoadFailed() {
        skipLabelSelection()
    }

    override fun onLabelsLoaded() {
        skipLabelSelection()
    }

    /**
     * Both load outcomes end here, so the picker opens even after a failed load, showing whatever
     * labels the presenter holds.
     */
    private fun skipLabelSelection(): Boolean {
        initViews()
        return true
    }

    override fun initViews() {
        activity.mLabelSelectPresent.clearSelectedLabels()
        val labelSelectLayer = ADLabelSelectLayer.show(activity)

        labelSelectLayer.setSelectAction(object : LabelSelectAction{
            override fun onLabelSelected(selected: Boolean, label: Label) = selectLabel(selected, label)

            override fun onBack() = closeActivity()

            override fun onSkip(isBlindBox: Boolean) = applySelection(isBlindBox)

            }).setLabels(activity.mLabelSelectPresent.labels)
    }

    private fun closeActivity(){
        activity.finish()
    }

    private fun applySelection(isBlindBox: Boolean){
        // Confirming with nothing selected only shows a toast, so no loading, upload or tracking
        // happens.
        if (!activity.mLabelSelectPresent.hasSelectedLabel()) {
            UIUtil.showToastResId(activity, R.string.must_select_one_label)
            return
        }
        showLoading()
        // Stored before the upload, so blindBoxButtonName, read for tracking just after, reflects
        // this click.
        activity.mLabelSelectPresent.isBlindBoxBtnClicked = isBlindBox
        val selectLabel = uploadSelectedLabels()

        //标签点击埋点
        LabelSelectClkModel.create().labels(selectLabel).buttonName(blindBoxButtonName).track()
    }

    private fun selectLabel(selected: Boolean, label: Label):Boolean {
        //标签点击
        if (selected) {
            // When the presenter refuses the label, a toast is shown and false goes back to the
            // layer.
            if (!activity.mLabelSelectPresent.setSelectedLabel(label.name)) {
                UIUtil.showToastResId(activity, R.string.label_sub_title)
                return false
            }
            // The confirm button is enabled once any label is selected and disabled again when the
            // last one is removed.
            if (activity.mLabelSelectPresent.hasSelectedLabel())
                ADLabelSelectLayer.setConfirmSelected(activity, true)
        } else {
            activity.mLabelSelectPresent.setReverseLabel(label.name)
            if (!activity.mLabelSelectPresent.hasSelectedLabel())
                ADLabelSelectLayer.setConfirmSelected(activity, false)
        }
        return true
    }

    override fun onLabelsUploaded(`object`: Any?) {
        // The activity may be gone by the time the posted task runs, so it is checked again before
        // the layer is touched.
        ThreadPoolUtils.postDelayed(object : NoLeakRunnable<Activity>(activity) {
            override fun run() {
                if(Utility.isActivityGone(getRef()))
                    return

                showLayer(true)
                this@StepUserController.onUploadCompleted()
            }
        }, 0)
    }
    override fun showLoadFailed() {
        activity.finish()
    }

    override fun onUploadFailed() {
        // The layer is re-enabled before showLoadFailed finishes the activity.
        showLayer(true)
        showLoadFailed()
    }

    /**
     * The tracked button name depends on the flag set in applySelection: one name for the
     * blind-box button, the other otherwise.
     */
    private val blindBoxButtonName: String
        get() = if (activity.mLabelSelectPresent.isBlindBoxBtnClicked) "盲盒阅读" else "进入快看世界"

    private fun uploadSelectedLabels(): String = activity.mLabelSelectPresent.uploadSelectLabel()

    private fun showLayer(show: Boolean) {
        ADLabelSelectLayer.setLayerEnabled(activity, show)
    }
}
