/*
 * Hosts the dress-up center screen and acts as the IDressUpGetProvider for its parts. In parse()
 * it builds PersonalDressUpActivity_arch_binding, which fills the controller and data provider
 * fields. handleCreate lays out the page, wires the back button to finish the activity and sets
 * status bar and immersive mode. Tracking and exposure annotations tag the page as DressUpCenter.
 */
package com.cyvetec.pay.member.personaldressup

import android.os.Bundle

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.view.exposure.annotation.ViewExposure
import com.cyvetec.library.view.exposure.aop.ViewExposureAop
import com.cyvetec.pay.member.personaldressup.controller.PersonalDressUpController
import com.cyvetec.pay.member.personaldressup.inter.IDressUpGetProvider
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

@KKTrackPage(level = Level.LEVEL3, note = "装扮中心页", page = "DressUpCenter")
@ModelTrack(modelName = "PersonalDressUpActivity")
@ViewExposure
class PersonalDressUpActivity : GestureBaseActivity(), IDressUpGetProvider {

    /**
     * Assigned by the binding in parse(). Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dressUpDataProvider: PersonalDressUpProvider

    lateinit var controller: PersonalDressUpController

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_dress_up)
        // The click handler wraps finish() between the TrackAspect before and after hooks, so the
        // back tap is tracked around the close.
        ViewExposureAop.findExposureView(this, R.id.back, "com.cyvetec.pay.member.personaldressup.PersonalDressUpActivity : handleCreate : (Landroid/os/Bundle;)V").setOnClickListener { view ->
            if (TeenageAspect.isClickAllowed(view)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(view)
            finish()
            TrackAspect.onViewClickAfter(view)
        }
        StatusBarUtil.setStatusBarMode(this, 0)
        ScreenUtils.setImmersive(this, true)
    }

    companion object {}

    /**
     * Returns null instead of throwing while the binding has not yet set the provider.
     */
    override fun getPersonalDressUpProvider(): PersonalDressUpProvider? =
        if (this::dressUpDataProvider.isInitialized) dressUpDataProvider else null

    /**
     * The swipe-back gesture is turned off for this screen.
     */
    override fun isSwipeBackEnable(): Boolean = false

    override fun parse() {
        super.parse()
        // Constructing the binding does all the wiring in its init block; the instance itself is
        // not kept.
        PersonalDressUpActivity_arch_binding(this)
    }
}
