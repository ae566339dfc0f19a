/*
 * Hosts the member center page and implements IMemberCenterDelegate. Banner and dialog calls go to
 * the dialog module of its main controller, and visit tracking is posted as actions to its event
 * processor. parse() has the binding class build the controller, its modules and the data
 * provider. handleCreate then writes the launch parameters into that data provider, so parse must
 * have run before initLaunchMemberCenter. The activity registers itself with MemberDataContainer
 * on create and asks that container to dispatch pending callbacks on destroy.
 */
package com.cyvetec.pay.member.membercenternew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.track.TrackRouterManger
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.StatusBarUtil
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.member.membercenter.MemberCenterDialogManager
import com.cyvetec.pay.member.membercenternew.trackmodule.MemberCenterActionEvent
import com.cyvetec.pay.member.membercenternew.trackmodule.MemberCenterTrackData
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.util.VipChargeTipSpHelper
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

@ModelTrack(modelName = "MemberCenterActivity")
@KKTrackPage(level = Level.LEVEL2, page = "MembershipCenter", note = "我的主页/会员中心")
class MemberCenterActivityTestA : GestureBaseActivity(), IMemberCenterDelegate {

    companion object {
        /**
         * Puts the launch parameters under the "intent_extra" key that initLaunchMemberCenter
         * reads. Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
         * context that is not an Activity.
         */
        fun start(context: Context, launchMemberCenter: LaunchMemberCenter) {
            Intent(context, MemberCenterActivityTestA::class.java).let {
                it.putExtra("intent_extra", launchMemberCenter)
                if (context !is Activity) {
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(it)
            }
        }
    }

    /**
     * Assigned by the binding during parse(). Reading it earlier throws
     * UninitializedPropertyAccessException, and the same holds for the data provider below.
     */
    lateinit var memberCenterMainController: MemberCenterMainController

    lateinit var memberCenterDataProvider: MemberCenterDataProvider

    /**
     * Null until handleCreate runs. After that it holds either the intent extra or an empty
     * instance.
     */
    private var launchMemberCenter: LaunchMemberCenter? = null

    override fun getArchActivity(): BaseArchActivity {
        return this
    }

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        initLaunchMemberCenter()
        setContentView(R.layout.activity_member_center_testa)
        StatusBarUtil.setStatusBarMode(this, 0)
        ScreenUtils.setFullScreenLayout(this, true)
        // Registers this activity with MemberDataContainer as a delegate. handleDestroy later asks
        // the same container to dispatch its pending callbacks.
        MemberDataContainer.addDelegate(this)
        MemberCenterDialogManager.attachActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Set on each resume rather than once on create, so it is reapplied every time the page
        // returns to the foreground.
        MemberDataContainer.currentPageName = "MembershipCenter"
        // If the router returns no IKKPayService, the ?. call skips setting the pay track context.
        ARouter.getInstance().navigation(IKKPayService::class.java)?.setPayTrackContext(trackContext.trackContext)
    }

    override fun handleDestroy() {
        super.handleDestroy()
        MemberDataContainer.dispatchPendingCallbacks()
    }

    override fun onPause() {
        super.onPause()
        // Hands the tracking router a fixed id each time the page pauses.
        TrackRouterManger.getInstance().setCurrentById(1307)
    }

    private fun initLaunchMemberCenter() {
        // A missing extra falls back to an empty LaunchMemberCenter, so this method never stores
        // null. The field and the data provider end up holding the same object.
        launchMemberCenter = intent?.getParcelableExtra<LaunchMemberCenter>("intent_extra")
                ?: LaunchMemberCenter.CREATOR.createEmpty()
        memberCenterDataProvider.launchMemberCenter = launchMemberCenter
        VipChargeTipSpHelper.recordFromLaunchMember(launchMemberCenter)
    }

    /**
     * Both overloads post the same ACTION_TRACK_VISIT_MEMBER action. This one fills the three
     * source fields and does not set trackParam. Nothing is posted when eventProcessor is null.
     */
    override fun trackVisitMember(sourceName: String?, sourceId: String?, sourceType: String?) {
        eventProcessor?.postAction(MemberCenterActionEvent.ACTION_TRACK_VISIT_MEMBER, MemberCenterTrackData().apply {
            this.sourceName = sourceName
            this.sourceId = sourceId
            this.sourceType = sourceType
        })
    }

    /**
     * Carries the whole parameter object instead of separate source fields.
     */
    override fun trackVisitMember(trackParam: MemberCenterTrackParam) {
        eventProcessor?.postAction(MemberCenterActionEvent.ACTION_TRACK_VISIT_MEMBER, MemberCenterTrackData().apply {
            this.trackParam = trackParam
        })
    }

    /**
     * Maps to the dialog module's setLoading, passing the same flag.
     */
    override fun setDialogEnabled(enabled: Boolean) {
        memberCenterMainController.memberCenterDialogModule.setLoading(enabled)
    }

    override fun showBannerWithFlag(model: VipBannerModel?, showWithVideo: Boolean) {
        memberCenterMainController.memberCenterDialogModule.updateBanner(model, showWithVideo)
    }

    override fun showBanner(model: VipBannerModel?) {
        memberCenterMainController.memberCenterDialogModule.showBanner(model)
    }

    /**
     * Forwarded to the dialog module's onBannerClick with the same model.
     */
    override fun dismissBanner(model: VipBannerModel?) {
        memberCenterMainController.memberCenterDialogModule.onBannerClick(model)
    }

    override fun getLaunchMemberCenter(): LaunchMemberCenter? {
        return launchMemberCenter
    }

    override fun closeDialog() {
        // Closing is done by calling the dialog module's refresh.
        memberCenterMainController.memberCenterDialogModule.refresh()
    }

    override fun isDialogShowing(): Boolean {
        return memberCenterMainController.memberCenterDialogModule.isShowing()
    }

    /**
     * Turns off the swipe-back gesture that GestureBaseActivity would otherwise offer.
     */
    override fun isSwipeBackEnable(): Boolean {
        return false
    }

    override fun parse() {
        super.parse()
        // Wires controller and data provider into this activity
        MemberCenterActivityTestA_arch_binding(this)
    }
}
