/*
 * Hosts the new-user label selection screen. onCreate sets a translucent status bar, builds a
 * StepUserController, shows loading and asks the injected presenter to load labels. The presenter
 * answers through the ILabelSelectView callbacks. The load callbacks clear the loading state, and
 * every callback hands its result to the controller, which decides what the user sees next.
 */
package com.cyvetec.user.label

import android.os.Bundle
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.BackPressedHelper

/**
 * 新手用户标签选择页
 */
@KKTrackPage(level = Level.NORMAL, note = "阅读喜好", page = "ReadLike")
@ModelTrack(modelName = "SelectLabelActivity")
class SelectLabelActivity : BaseMvpActivity<BasePresent>(), LabelSelectPresent.ILabelSelectView {

    private lateinit var mController: AbstractNewUserController
    @BindP
    lateinit var mLabelSelectPresent: LabelSelectPresent
    private var backPressedHelper: BackPressedHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UIUtil.setTranslucentStatusBar(this)
        StatusBarUtil.setStatusBarMode(this, 0)
        ScreenUtils.setScreenMode(this, true)
        // Created before showLoading and loadLabel, so the controller exists before any presenter
        // callback reaches it.
        mController = StepUserController(this)

        mController.showLoading()
        mLabelSelectPresent.loadLabel()
        backPressedHelper = BackPressedHelper.getInstance()
    }

    override fun onBackPressed() {
        // When the tracking hook returns true, the press is consumed and neither dismissLoading
        // nor default back handling runs.
        if (TrackAspect.onBackPressedBefore()) {
            return
        }

        mController.dismissLoading()
        super.onBackPressed()
    }

    override fun finish() {
        // Loading is dismissed here as well, so it also closes when the controller finishes the
        // activity itself.
        super.finish()
        mController.dismissLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLabelsLoaded() {
        mController.dismissLoading()
        mController.onLabelsLoaded()
    }

    override fun onLabelLoadFailed(){
        mController.dismissLoading()
        mController.onLabelLoadFailed()
    }

    override fun onLabelsUploaded(`object`: Any?) {
        mController.onLabelsUploaded(`object`)
    }

    override fun onUploadFailed() {
        mController.onUploadFailed()
    }

}
