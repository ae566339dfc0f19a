/*
 * Full-screen activity for wait coupon acceleration, launched through start with a
 * LaunchWaitCouponAccelerateParam. parseParams stores the param from the intent, and parse builds
 * the controller and data provider through the generated binding. handleCreate then sets the
 * layout and status bar mode and passes the param to the data provider; the param is null if the
 * extra was missing.
 */
package com.cyvetec.pay.comic.waitcoupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 *
 * 等待券加速界面
 */
@KKTrackPage(level = Level.IGNORE, page = "MembershipCenter")
@ModelTrack(modelName = "WaitCouponAccelerateActivity")
class WaitCouponAccelerateActivity : GestureBaseActivity() {

    /**
     * Both lateinit fields are set only by the binding in parse; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainDataProvider: WaitCouponAccelerateDataProvider
    lateinit var mainController: WaitCouponAccelerateMainController
    private var launchParam: LaunchWaitCouponAccelerateParam? = null
    override fun isSwipeBackEnable(): Boolean {
        return false
    }

    override fun parse() {
        super.parse()
        WaitCouponAccelerateActivity_arch_binding(this)
    }

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_coupon_accelerate)
        StatusBarUtil.setStatusBarMode(this, 0)
        ScreenUtils.setFullScreen(this, true)
        mainDataProvider.setLaunchParamModel(launchParam)
    }

    override fun parseParams(intent: Intent): Boolean {
        launchParam = intent.getParcelableExtra("extra_param")
        return super.parseParams(intent)
    }


    /**
     * super is never called, so back does not close the page here. It only switches the base
     * module to loading, unless TrackAspect.onBackPressedBefore returns true.
     */
    override fun onBackPressed() {
        if (TrackAspect.onBackPressedBefore()) return
        mainController.baseModule.setLoading(true)
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 removes the exit transition animation.
        overridePendingTransition(0, 0)
    }

    companion object {
        fun start(context: Context, launchParam: LaunchWaitCouponAccelerateParam) {
            val intent = Intent(context, WaitCouponAccelerateActivity::class.java)
            intent.putExtra("extra_param", launchParam)
            // A non-activity context has no task to join, so NEW_TASK is needed for startActivity
            // to succeed.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
