package com.cyvetec.user.label

import android.app.Activity
import com.dordero.asia.fareast.R
import com.cyvetec.library.base.utils.NoLeakRunnable
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.track.entity.LabelSelectClkModel

/**
 * Label loading succeeds or fails into the same path: the selection layer is shown either way.
 */
class StepUserController(activity: SelectLabelActivity) : AbstractNewUserController(activity) {
    override fun onLabelLoadFailed() {
        skipLabelSelection()
    }

    override fun onLabelsLoaded() {
        skipLabelSelection()
    }

    private fun skipLabelSelection(): Boolean {
        showLabelLayer()
        return true
    }

    override fun showLabelLayer() {
        // Earlier selections are cleared first, so a reopened layer starts empty.
        mActivity.mLabelSelectPresent.clearSelectedLabels()
        val labelSelectLayer = ADLabelSelectLayer.create(mActivity)

        labelSelectLayer.setAction(object : LabelSelectAction{
            override fun onLabelClick(selected: Boolean, label: Label) = selectLabel(selected, label)

            override fun onClose() = closeActivity()

            override fun onConfirm(isBlindBox: Boolean) = applySelection(isBlindBox)

            }).setLabels(mActivity.mLabelSelectPresent.labels)
    }

    private fun closeActivity(){
        mActivity.finish()
    }

    private fun applySelection(isBlindBox: Boolean){
        // Confirm with nothing selected only shows a toast; nothing is uploaded or tracked.
        if (!mActivity.mLabelSelectPresent.hasSelectedLabel()) {
            UIUtil.showToastResId(mActivity, R.string.must_select_one_label)
            return
        }
        showLoading()
        // Set before tracking, because blindBoxButtonName reads this flag to pick the button name.
        mActivity.mLabelSelectPresent.isBlindBoxBtnClicked = isBlindBox
        val selectLabel = uploadSelectedLabels()

        //标签点击埋点
        LabelSelectClkModel.create().labels(selectLabel).buttonName(blindBoxButtonName).track()
    }

    private fun selectLabel(selected: Boolean, label: Label):Boolean {
        //标签点击
        if (selected) {
            // A false result means the presenter refused the label; the toast explains and the
            // click returns false.
            if (!mActivity.mLabelSelectPresent.setSelectedLabel(label.name)) {
                UIUtil.showToastResId(mActivity, R.string.label_sub_title)
                return false
            }
            // The confirm button is enabled once at least one label is selected and disabled when
            // the last one is removed.
            if (mActivity.mLabelSelectPresent.hasSelectedLabel())
                ADLabelSelectLayer.setButtonEnabled(mActivity, true)
        } else {
            mActivity.mLabelSelectPresent.setReverseLabel(label.name)
            if (!mActivity.mLabelSelectPresent.hasSelectedLabel())
                ADLabelSelectLayer.setButtonEnabled(mActivity, false)
        }
        return true
    }

    override fun onLabelsUploaded(`object`: Any?) {
        // Posted with no delay so it runs after the current callback; the weak reference lets a
        // gone activity be skipped.
        ThreadPoolUtils.postDelayed(object : NoLeakRunnable<Activity>(mActivity) {
            override fun run() {
                if(Utility.isActivityGone(getRef()))
                    return

                showLayer(true)
                this@StepUserController.completeSelection()
            }
        }, 0)
    }
    override fun exitActivity() {
        mActivity.finish()
    }

    /**
     * A failed upload still hides nothing new: the layer is shown again and the page closes.
     */
    override fun onUploadFailed() {
        showLayer(true)
        exitActivity()
    }

    private val blindBoxButtonName: String
        get() = if (mActivity.mLabelSelectPresent.isBlindBoxBtnClicked) "盲盒阅读" else "进入快看世界"

    private fun uploadSelectedLabels(): String = mActivity.mLabelSelectPresent.uploadSelectLabel()

    private fun showLayer(show: Boolean) {
        ADLabelSelectLayer.updateLayer(mActivity, show)
    }
}
