/*
 * Runs the VIP membership recharge screen: a header with the user's login and VIP state, a cover
 * image with optional banners, and a tabbed pager of recharge goods. handleCreate reads
 * LaunchVipRecharge from the "intent_extra" extra, registers for account changes and EventBus, and
 * links the coupon, retain and topic-retain presenters into one back-press chain.
 * VipRechargePresent and the other presenters bound through @BindP load data and call back into
 * showRecharges, showBannerModel, showBenefitBanner and showRechargeLimit. EventBus events,
 * account removal and a usable coupon dialog all trigger reloads. Everything registered in
 * handleCreate (listener, EventBus, MemberDataContainer push) is undone in handleDestroy.
 */
package com.cyvetec.pay.member.ui.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.client.library.pay.util.KKPayPreferenceUtil
import com.cyvetec.comic.comicdetails.util.WaitUntilCallback
import com.cyvetec.comic.comicdetails.util.WaitUntilController
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.comic.launch.LaunchVipRecharge
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent
import com.cyvetec.comic.librarybusinesscomicbase.VipRefreshBottomViewEvent
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.community.ui.view.UserView
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.account.api.model.User
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.view.SafeViewPager
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService
import com.cyvetec.library.pay.api.PayChannelFactory
import com.cyvetec.library.pay.api.hw.HuawaiPay
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.dialog.CustomAlertDialog
import com.cyvetec.library.ui.tips.KKTips
import com.cyvetec.library.ui.view.KKLayoutButton
import com.cyvetec.library.ui.view.SlidingTabLayout
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.pay.comic.event.FinishRechargeActivityEvent
import com.cyvetec.pay.comic.event.RefreshGoodEvent
import com.cyvetec.pay.comic.event.UserVipSyncEvent
import com.cyvetec.pay.comic.listener.RetainCouponHelper
import com.cyvetec.pay.comic.model.BenefitBanner
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.ext.WebUrlConfigManager
import com.cyvetec.pay.member.coupon.CouponManager
import com.cyvetec.pay.member.coupon.RechargeCouponPresent
import com.cyvetec.pay.member.coupon.RechargeRetainPresent
import com.cyvetec.pay.member.coupon.present.CouponInfoPresent
import com.cyvetec.pay.member.helper.RechargeLimitHelper
import com.cyvetec.pay.member.model.RechargeLimitationResponse
import com.cyvetec.pay.member.model.VipActivityCouponResponse
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.present.VipRechargePresent
import com.cyvetec.pay.member.topic.RechargeTopicRetainPresenter
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.adapter.RechargeGoodViewpagerAdapter
import com.cyvetec.pay.member.ui.view.KKUserNickView
import com.cyvetec.pay.member.ui.view.VipAutoContinueView
import com.cyvetec.pay.member.ui.view.VipBannerView
import com.cyvetec.pay.member.ui.view.VipBaseBannerView
import com.cyvetec.pay.member.ui.view.VipBenefitBannerView
import com.cyvetec.pay.member.ui.view.VipCouponActivityDialog
import com.cyvetec.pay.member.ui.view.VipZoomHeaderCoordinatorLayout
import com.cyvetec.pay.member.user.UserMemberIconShowEntry
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.member.util.VipChargeTipSpHelper
import com.cyvetec.pay.tripartie.param.PaySource
import com.cyvetec.pay.util.ActionReport
import com.cyvetec.track.horadric.aop.TrackAspect

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The page name "BeMembership" here is the same literal set as MemberDataContainer.currentPageName
 * in onResume and passed to every MemberTrack call in this class.
 */
@KKTrackPage(level = Level.LEVEL3, note = "会员开通页", page = "BeMembership")
@ModelTrack(modelName = "VipRechargeCenterActivity")
class VipRechargeCenterActivity : BaseMvpActivity<BasePresent>(),
    View.OnClickListener,
    KKAccountChangeListener,
    CouponInfoPresent.CouponInfoChange,
    VipRechargePresent.OnRechargeChange {

    @BindP
    lateinit var present: VipRechargePresent

    /**
     * Assigned in setupViews, so it must not be touched before handleCreate runs; openPayPage also
     * uses it as the view to post finish() on.
     */
    private lateinit var mMemberAutoContinueLay: LinearLayout
    private lateinit var mMemberAutoContinueClose: ImageView
    /**
     * Never null after handleCreate because of the createEmpty fallback, and later changed in
     * place by handleRefreshGoodEvent.
     */
    override var launchVipRecharge: LaunchVipRecharge? = null

    /**
     * Every call on it uses ?., so coupon refreshes are silently skipped if binding leaves it
     * null.
     */
    @BindP
    private var couponInfoPresent: CouponInfoPresent? = null

    /**
     * Null until the first showRecharges, and replaced by a new instance whenever the good list
     * changes shape.
     */
    private var goodAdapter: RechargeGoodViewpagerAdapter? = null

    /**
     * Written by the AppBarLayout listener on every offset change; 0 means fully expanded and it
     * goes negative down to -totalScrollRange when collapsed.
     */
    private var verticalOffset: Int = 0

    private var totalScrollRange: Int = 0

    /**
     * Set from the shown banner; 0 means "none", and getTopicId then falls back to
     * launchVipRecharge.endTime.
     */
    private var topicId: Long = 0L

    /**
     * False only until the first successful setupGoodPager; after that, rebuilds keep the page the
     * user was on instead of jumping to rechargeType.
     */
    private var pagerInitialized = false

    /**
     * Decides whether the expanded toolbar uses white icons, on a benefit banner, or dark ones.
     */
    private var benefitBannerShown = false

    /**
     * Holds the most recently added banner view; banner_content is cleared before each
     * replacement, so only one banner is attached.
     */
    private var currentBanner: VipBaseBannerView? = null

    /**
     * First link of the back-press chain; handleCreate sets its nextProcessor to
     * rechargeRetainPresent, whose next is rechargeTopicRetainPresenter.
     */
    @BindP
    private var rechargeCouponPresent: RechargeCouponPresent? = null

    @BindP
    private var rechargeRetainPresent: RechargeRetainPresent? = null

    @BindP
    private var rechargeTopicRetainPresenter: RechargeTopicRetainPresenter? = null

    /**
     * Written by the HuawaiPay checkIapSupport callback or setDarkMode; stays false when channel
     * 25 is not a HuawaiPay.
     */
    private var darkMode = false

    /**
     * Once the activity coupon dialog has been shown, onBackPressed skips the retention chain
     * entirely.
     */
    private var activityCouponShown = false

    val couponManager = CouponManager()

    /**
     * The renewStatus value that makes setMemberRecentRenewStatus show the auto-renew failure bar.
     */
    private val renewFailStatus = 2

    /**
     * Built with 1, and startWaitUntil only ever satisfies digit 0, whose callback sends the
     * visit-membership track.
     */
    private val waitUntilController = WaitUntilController(1)
    /**
     * 1 when the selected pager page is enabled, 2 when it is disabled or unknown; also settable
     * from outside through setCurPageType.
     */
    private var curPageType = 1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipRechargeEvent(event: UserVipSyncEvent) {
        // The event can still arrive after finish() but before handleDestroy unregisters, so
        // reloads are skipped while finishing.
        if (isFinishing) {
            LogUtil.logWithTag("VipRechargeCenterActivity is finishing...handleVipRechargeEvent")
            return
        }
        // A VIP sync refreshes everything that depends on membership: coupon info, the header and
        // the goods and limit data.
        couponInfoPresent?.loadVipCouponInfo()
        refreshLoginState()
        reloadRechargeData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleFinishEvent(event: FinishRechargeActivityEvent) {
        // Every registered instance closes, not only the top one, because each one subscribes.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRefreshGoodEvent(event: RefreshGoodEvent) {
        if (isFinishing) {
            LogUtil.logWithTag("VipRechargeCenterActivity is finishing...handleVipRechargeEvent")
            return
        }
        // triggerPage, when present, updates the member name; the pay source then comes from
        // vipSource.
        event.triggerPage?.let { launchVipRecharge?.withMemberName(it) }
        launchVipRecharge?.withPaySource(event.vipSource)
        // A missing amount is sent as -1L, the same default reloadRechargeData uses.
        present.loadGoodsInfo(launchVipRecharge?.amount ?: -1L)
        couponInfoPresent?.refreshCouponInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleVipRechargeSucceed(event: VipRechargeSucceedEvent) {
        // A successful recharge only refreshes coupons here; goods and header wait for a VIP sync
        // event.
        couponInfoPresent?.refreshCouponInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from login or payment re-syncs VIP info.
        KKVipManager.getInstance().syncUserVipInfo(this)
        MemberDataContainer.currentPageName = "BeMembership"
        val iPayService = ARouter.getInstance()
            .navigation(IKKPayService::class.java)
        // The pay service lookup can return null, in which case no pay track context is set.
        iPayService?.setPayTrackContext(trackContext.trackContext)
    }

    override fun handleCreate(bundle: Bundle?) {
        super.handleCreate(bundle)
        // Must come before setupViews and every findViewById below, which need the inflated
        // layout.
        setContentView(R.layout.activity_vip_recharge)
        ARouter.getInstance()
            .navigation(IKKAccountOperation::class.java)
            ?.addAccountChangeListener(this)
        // Paired with unregister in handleDestroy; without it the @Subscribe methods never fire.
        EventBus.getDefault().register(this)
        // A launch without the extra, or an Intent without it, gets an empty LaunchVipRecharge, so
        // later ?. calls on it see defaults rather than null.
        launchVipRecharge = intent?.getParcelableExtra<LaunchVipRecharge>("intent_extra")
            ?: LaunchVipRecharge.createEmpty()
        setupViews()

        // Pushed here and popped in handleDestroy, keeping MemberDataContainer's stack in step
        // with live instances.
        MemberDataContainer.pushRechargeActivity(this)

        //记录本次的充值来源
        VipChargeTipSpHelper.recordFromLaunchMember(launchVipRecharge)

        // 连接 挽回优惠券、 挽回会员、 专题挽回
        rechargeCouponPresent?.nextProcessor = rechargeRetainPresent
        // The chain must be linked before isVipCouponAssign runs so that later back presses can
        // fall through coupon, then retain, then topic retain.
        rechargeRetainPresent?.nextProcessor = rechargeTopicRetainPresenter
        rechargeCouponPresent?.isVipCouponAssign()
        RetainCouponHelper.instance.initByActivity(this)
        // 华为支付检测
        (PayChannelFactory.getPayChannel(25) as? HuawaiPay)
            ?.apply {
                // The callback may complete later; until then darkMode keeps its default false.
                checkIapSupport(this@VipRechargeCenterActivity, false) {
                    darkMode = it
                }
            }
    }

    private fun setupViews() {
        // refresh login state
        refreshLoginState()
        // show default cover
        showDefaultCover()
        // showDefaultCover above already applied the light style; this repeats it directly.
        applyLightToolbarStyle()
        // auto continue fail warning view
        mMemberAutoContinueLay = findViewById<View>(R.id.member_auto_continue_fail_lay) as LinearLayout
        mMemberAutoContinueClose = findViewById<View>(R.id.member_auto_continue_fail_close) as ImageView
        // set up AppBarLayout offset listener
        setupAppBarListener()
        // bind click listeners
        bindClickListeners()
        // refresh coupon info
        couponInfoPresent?.refreshCouponInfo()
        // 加载会员优惠券信息
        couponInfoPresent?.loadVipCouponInfo()
        // 先清空预存数据
        findViewById<LinearLayout>(R.id.banner_content).removeAllViews()

        // When KKPayManager reports pay as available, the auto-renew management entry is hidden.
        if (KKPayManager.isPayAvailable()) {
            findViewById<VipAutoContinueView>(R.id.autoContinue).visibility = View.GONE
        }
    }

    /**
     * Every listener is this activity, so all taps are routed through onClick by view id.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.icBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tradingRecord).setOnClickListener(this)
        findViewById<KKLayoutButton>(R.id.btnAction).setOnClickListener(this)
        findViewById<VipAutoContinueView>(R.id.autoContinue).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.actionIfNotLogin).setOnClickListener(this)
        mMemberAutoContinueClose.setOnClickListener(this)
        mMemberAutoContinueLay.setOnClickListener(this)
    }

    private fun updateGoodList(recharegList: Recharge?, currentRecharge: Recharge?) {
        // A full rebuild happens on first data or when the adapter reports a changed list;
        // otherwise the existing pager and tabs are kept and only their content is refreshed.
        if (goodAdapter == null || goodAdapter!!.hasGoodListChanged(recharegList, currentRecharge)) {
            setupGoodPager()
        } else {
            goodAdapter?.refreshGoodList(recharegList, currentRecharge)
        }
        // 会员挽回相关
        rechargeRetainPresent?.setGoodList(recharegList)
        rechargeTopicRetainPresenter?.setGoodList(recharegList)
        // Each list update re-arms the visit track through the wait-until controller.
        startWaitUntil()
    }

    private fun setupGoodPager() {
        // A new adapter is created for every rebuild, wired to the presenter's common and SMS pay
        // delegates.
        goodAdapter = RechargeGoodViewpagerAdapter(present.getCommonPayActionDelegate(), present.getSmsPayActionDelegate())
        // Read before the adapter swap, since setting a new adapter can reset the current item.
        val previousItem = findViewById<SafeViewPager>(R.id.viewPager).currentItem
        findViewById<SafeViewPager>(R.id.viewPager).adapter = goodAdapter
        // First build with rechargeType 1 opens page 1, and null gives 0; a later rebuild while
        // the user is on page 2 stays on page 2.
        val guideIndex = if (pagerInitialized) {
            previousItem
        } else {
            launchVipRecharge?.rechargeType ?: 0
        }
        findViewById<SafeViewPager>(R.id.viewPager).currentItem = guideIndex
        val titlesArray = goodAdapter?.getTabTitles()
        // With no titles the error is reported and the method returns, so no tabs or page listener
        // are set and pagerInitialized stays false.
        if ((titlesArray?.size ?: 0) == 0) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("vip recharge title array is empty.."))
            return
        }
        // One title shows as a plain heading with tabs and divider hidden; two or more show
        // equal-width tabs with a 2dp indicator.
        if ((titlesArray?.size ?: 0) <= 1) {
            findViewById<SlidingTabLayout>(R.id.toolbar_tab).visibility = View.GONE
            findViewById<ImageView>(R.id.splitLine).visibility = View.GONE
            findViewById<KKTextView>(R.id.memberTitle).text = titlesArray?.getOrNull(0)
        } else {
            findViewById<KKTextView>(R.id.memberTitle).visibility = View.GONE
            findViewById<SlidingTabLayout>(R.id.toolbar_tab).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.splitLine).visibility = View.VISIBLE
            findViewById<SlidingTabLayout>(R.id.toolbar_tab).setTabSpaceEqual(true)
            findViewById<SlidingTabLayout>(R.id.toolbar_tab).updateIndicateHeight(UIUtil.dpToPx(2f))
        }
        findViewById<SlidingTabLayout>(R.id.toolbar_tab).setViewPager(findViewById(R.id.viewPager), titlesArray)
        findViewById<SlidingTabLayout>(R.id.toolbar_tab).currentTab = guideIndex
        // Posted so scrolling happens after the tab strip is laid out; skipped if the activity
        // began finishing in between.
        findViewById<SlidingTabLayout>(R.id.toolbar_tab).post {
            if (isFinishing) return@post
            findViewById<SlidingTabLayout>(R.id.toolbar_tab).scrollToCurrentTab()
        }

        findViewById<SafeViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // A null answer, meaning no adapter, counts as disabled and gives type 2.
                curPageType = if (isPageEnabledAt(position) == true) 1 else 2
                present.refreshBenefitViewWhenPageChanged(isPageEnabledAt(position))
                // Tells the bottom views to refresh for the newly selected page.
                EventBus.getDefault().post(VipRefreshBottomViewEvent())
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Only reached when tabs were set up, so the empty-title path leaves the first-build
        // behaviour in place for the next rebuild.
        pagerInitialized = true
    }

    private fun refreshLoginState() {
        if (KKPayManager.isLoggedIn()) {
            showLoginState()
        } else {
            showNotLoginState()
        }
    }

    private fun setupAppBarListener() {
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Alpha is |offset| / range: with range 300 and offset -150 the white toolbar
                // background is at 0.5.
                this@VipRechargeCenterActivity.verticalOffset = verticalOffset
                this@VipRechargeCenterActivity.totalScrollRange = appBarLayout.totalScrollRange
                findViewById<Toolbar>(R.id.memberCenterToolBar).setBackgroundColor(
                        UIUtil.adjustColorAlpha(resources.getColor(com.cyvetec.client.library.pay.R.color.color_ffffff), abs(verticalOffset * 1.0f) / this@VipRechargeCenterActivity.totalScrollRange))
                // Within 50 px of fully collapsed, with range 300 and offset -260 giving 40, dark
                // icons are used over the now white toolbar.
                if (totalScrollRange + verticalOffset < 50) {
                    findViewById<ImageView>(R.id.icBack).setImageResource(R.drawable.ic_arrow_back_black)
                    findViewById<TextView>(R.id.toolbarTitle).setTextColor(UIUtil.getColorById(R.color.color_333333))
                    findViewById<TextView>(R.id.tradingRecord).setTextColor(UIUtil.getColorById(R.color.color_333333))
                } else if (benefitBannerShown) {
                    findViewById<ImageView>(R.id.icBack).setImageResource(R.drawable.ic_arrow_back_white)
                    findViewById<TextView>(R.id.toolbarTitle).setTextColor(UIUtil.getColorById(R.color.color_ffffff))
                    findViewById<TextView>(R.id.tradingRecord).setTextColor(UIUtil.getColorById(R.color.color_ffffff))
                } else {
                    findViewById<ImageView>(R.id.icBack).setImageResource(R.drawable.ic_arrow_back_black)
                    findViewById<TextView>(R.id.toolbarTitle).setTextColor(UIUtil.getColorById(R.color.color_333333))
                    findViewById<TextView>(R.id.tradingRecord).setTextColor(UIUtil.getColorById(R.color.color_333333))
                }
            }
        })
    }

    /**
     * Called by the presenter with new data; the pager is updated first so isCurrentPageEnabled
     * reads the new adapter.
     */
    override fun showRecharges(receiveCouponData: Recharge?, currentRecharge: Recharge?) {
        updateGoodList(receiveCouponData, currentRecharge)
        present.loadBenefitsBanner(receiveCouponData, currentRecharge, getDefaultPageIndex(), isCurrentPageEnabled())
    }

    /**
     * Binding an empty User clears the avatar, and the login button is shown instead of VIP info.
     */
    private fun showNotLoginState() {
        findViewById<KKLayoutButton>(R.id.btnAction).visibility = View.VISIBLE
        findViewById<UserView>(R.id.userAvatar).bindUser(User())
        findViewById<UserView>(R.id.userAvatar).updateVisibility(false)
        findViewById<KKUserNickView>(R.id.userName).text = UIUtil.getStringById(R.string.member_not_login_title)
        findViewById<TextView>(R.id.userDesc).setText(UIUtil.getStringById(R.string.member_not_login_desc))
        findViewById<KKUserNickView>(R.id.userName).hideVipIcon()
        findViewById<KKLayoutButton>(R.id.btnAction).setText(R.string.member_login_right_now)
    }

    /**
     * Each call installs a fresh callback and satisfies digit 0, which is what triggers
     * trackVisitMembership; called after list updates and coupon changes.
     */
    private fun startWaitUntil() {
        waitUntilController.setCallback(object : WaitUntilCallback {
            override fun thatDigitSatisfy(digit: Int) {
                if (digit == 0) {
                    trackVisitMembership()
                }
            }

            override fun allDigitSatisfy() {

            }
        })
        // 满足条件 0
        waitUntilController.satisfyDigit(0)
    }

    private fun trackVisitMembership() {
        // The track parameters are derived from launchVipRecharge with the tracker key
        // "BeMembership"; nothing is sent if it is null.
        MemberTrack.trackVisitMembershipCenter(this, launchVipRecharge?.withTrackerKey("BeMembership")?.toRechargeTrackParam(), null)
    }

    override fun handleDestroy() {
        // Undoes handleCreate's registrations in reverse: container stack, account listener, then
        // EventBus.
        super.handleDestroy()
        MemberDataContainer.popRechargeActivity()
        ARouter.getInstance()
                .navigation(IKKAccountOperation::class.java)
                ?.removeAccountChangeListener(this)
        EventBus.getDefault().unregister(this)
        ActionReport().reportAction(true, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Back goes through onBackPressed so the tracking hook and the retention chain still
            // apply.
            R.id.icBack -> onBackPressed()
            R.id.tradingRecord -> {
                // The nav service may be absent, in which case the tap only records the click
                // track.
                val iNavService = ARouter.getInstance().navigation(IKKNavService::class.java)
                iNavService?.openSettings(this)
                MemberTrack.TrackMemberClickBuilder.create()
                        .setPage("BeMembership")
                        .setButtonName(UIUtil.getStringById(R.string.track_record))
                        .track(this)
            }
            R.id.btnAction -> {
                MemberTrack.TrackMemberClickBuilder.create()
                        .setPage("BeMembership")
                        .setButtonName("登录")
                        .track(this)
                // The click is tracked before navigation; login completion reaches this page
                // through account and VIP sync callbacks.
                KKPayManager.launchLogin(this, LaunchLogin.create(false))
            }
            R.id.autoContinue -> {
                // Opens the renew-management web page in the hybrid container, then tracks the
                // click.
                KKWebAgentManager.launch(this, LaunchHybrid.create(WebUrlConfigManager.getVipRenewManagementUrl()))
                MemberTrack.TrackMemberClickBuilder.create()
                    .setPage("BeMembership")
                    .setButtonName("管理自动续费")
                    .track(this)
            }
            R.id.member_auto_continue_fail_lay -> {
                // Tapping the failure bar explains it in a dialog; only pressing OK hides the bar.
                CustomAlertDialog.builder(this).setWhiteTheme(false).setFullScreen(false).setOkText(R.string.ok)
                        .setWidth(CustomAlertDialog.DialogWidth.WIDEN).setOkClickListener { findViewById<LinearLayout>(R.id.member_auto_continue_fail_lay).visibility = View.GONE }
                        .setTitle(R.string.member_auto_continue_fail_title).setDesc(R.string.member_auto_continue_fail_desc).show()
            }
            // The close icon hides the bar without any dialog.
            R.id.member_auto_continue_fail_close -> mMemberAutoContinueLay.visibility = View.GONE
            R.id.actionIfNotLogin -> KKPayManager.launchLogin(this, LaunchLogin.create(false))
        }
    }

    /**
     * Reads user and VIP info synchronously from the managers; either may be null, and the ?.
     * chains then bind null values.
     */
    private fun showLoginState() {
        val userInfo = KKPayManager.getUserInfo()
        val userVipInfo = KKVipManager.getUserVipInfo2(this)
        findViewById<UserView>(R.id.userAvatar).bindUser(userInfo?.userInfo?.toUser())
        findViewById<UserView>(R.id.userAvatar).updateVisibility(false)
        // Only the first description is shown; for a VIP without auto-pay, chargeExtraText is
        // appended, with null treated as empty.
        if (!Utility.isEmpty(userVipInfo?.vipDescriptions)) {
            var vipDec = userVipInfo!!.vipDescriptions[0]
            if (userVipInfo.isVipNotAutoPay) {
                vipDec = vipDec + (userVipInfo.chargeExtraText ?: "")
            }
            findViewById<TextView>(R.id.userDesc).text = vipDec
        }
        // Logged-in users never see the login button.
        findViewById<KKLayoutButton>(R.id.btnAction).visibility = View.GONE

        // A missing nameplateId becomes 0; level 5 and the VIP card flag are fixed for this page.
        UserMemberIconShowEntry.create()
            .setNickname(userInfo?.nickname)
            .setVip(userVipInfo != null && userVipInfo.isUserVip)
            .setNameplateImage(userVipInfo?.nameplateImage)
            .setNameplateId((userVipInfo?.nameplateId ?: 0).toInt())
            .setVipIcon(userVipInfo?.vipBigIcon)
            .setShowVipCard(true)
            .setLevel(5)
            .applyToView(findViewById(R.id.userName))
    }

    override fun setMemberRecentRenewStatus(renewStatus: Int) {
        // Throttled to once per 86,400,000 ms: shown at T, a call at T+2h leaves the bar as it is,
        // and a call at T+25h evaluates renewStatus again.
        val autoPayFailTime = KKPayPreferenceUtil.getAutoPayFailTime(this)
        val nowTime = System.currentTimeMillis()
        if (nowTime - autoPayFailTime > 1 * 24 * 60 * 60 * 1000) {//第一天之后的才显示警示框
            if (renewStatus == renewFailStatus) {
                findViewById<LinearLayout>(R.id.member_auto_continue_fail_lay).visibility = View.VISIBLE
                // Saving the time only when the bar is shown starts the one-day quiet period from
                // the moment it was displayed.
                KKPayPreferenceUtil.setAutoPayFailTime(this@VipRechargeCenterActivity, nowTime)
            } else {
                findViewById<LinearLayout>(R.id.member_auto_continue_fail_lay).visibility = View.GONE
            }
        }
    }

    override fun openPayPage() {
        // Posted so finish() runs after the current click or callback completes, not in the middle
        // of it.
        mMemberAutoContinueLay.post { finish() }
    }

    /**
     * The member good being paid for: [good] when it is one and matches [goodId] (0 matches any).
     */
    fun buildMemberRechargeGood(goodId: Long, good: RechargeGood?): MemberRechargeGood? =
        (good as? MemberRechargeGood)?.takeIf { goodId == 0L || it.id == goodId }

    /**
     * Whether the Huawei IAP client (channel 25) is signed in and usable.
     */
    fun isHuaWeiLogIn(): Boolean = (PayChannelFactory.getPayChannel(25) as? HuawaiPay)?.isAvailable() ?: false

    /**
     * Launches the member center for the given type and then closes this page through openPayPage.
     */
    override fun showDiffAcPage(type: Int) {
        // Tags the last track context with the entrance name when a track context exists.
        trackContext?.run { addDataForLastContext("EntranceName", "会员开通页") }
        LaunchMemberCenter.createEmpty().withMemberName("BeMembership")
                .withTitle("会员开通页")
                .withPaySource(PaySource.currentSource())
                .withStartTime(VipChargeTipSpHelper.getVideoIdAsLong())
                .withEndTime(VipChargeTipSpHelper.getTopicIdAsLong())
                .withMemberType(type)
                .onLaunch(this)
        openPayPage()
    }

    /**
     * Only account removal matters here; any other action is ignored.
     */
    override fun onChange(action: KKAccountAction) {
        when (action) {
            KKAccountAction.REMOVE -> {
                // After removal the header switches to the logged-out view and goods and limits
                // are reloaded for the anonymous state.
                refreshLoginState()
                reloadRechargeData()
            }
            else -> {

            }
        }
    }

    /**
     * 重新加载充值数据
     */
    private fun reloadRechargeData() {
        // Goods and limit data are always reloaded together; the coupon dialog dismissal and the
        // events above reuse this pair.
        present.loadGoodsInfo(launchVipRecharge?.amount ?: -1L)
        present.loadRechargeLimitData()
    }

    /**
     * Swipe-back is turned off for this page.
     */
    override fun isSwipeBackEnable(): Boolean {
        return false
    }

    override fun getContainerView(): ViewGroup? {
        // The zoom-header coordinator layout is handed to the base class as the container view.
        return findViewById<VipZoomHeaderCoordinatorLayout>(R.id.zoomHeaderLayout)
    }

    override fun showBannerModel(model: VipBannerModel, topicId: Long) {
        // Replacing the banner resets the cover to the default, light style, before adding the new
        // VipBannerView.
        findViewById<LinearLayout>(R.id.banner_content).removeAllViews()
        showDefaultCover()
        currentBanner = VipBannerView(this).apply {
            this@VipRechargeCenterActivity.findViewById<LinearLayout>(R.id.banner_content).addView(this)
            bindData(model, topicId)
        }
        // This topic id takes precedence over launchVipRecharge.endTime in getTopicId.
        this.topicId = topicId
    }

    override fun showBenefitBanner(benefitBanner: BenefitBanner?, payIndex: Long?, pageBg: String?) {
        // Reset before any early return, so a null banner leaves the toolbar in its non-banner
        // colours.
        benefitBannerShown = false
        findViewById<LinearLayout>(R.id.banner_content).removeAllViews()
        (findViewById<LinearLayout>(R.id.banner_content).layoutParams as? LinearLayout.LayoutParams)?.topMargin = UIUtil.dpToPx(0f)
        // The cover is updated even when there is no banner, from pageBg or the default image.
        setBannerCover(pageBg)
        if (benefitBanner == null) return
        benefitBannerShown = true
        currentBanner = VipBenefitBannerView(this).apply {
            this@VipRechargeCenterActivity.findViewById<LinearLayout>(R.id.banner_content).addView(this)
            bindData(benefitBanner, payIndex)
        }
        // A null payIndex stores 0, which makes getTopicId fall back to the launch data.
        this.topicId = if (payIndex != null) payIndex.toLong() else 0
    }

    override fun showRechargeLimit(rechargeLimitInfos: RechargeLimitationResponse?) {
        // Without limit tips the cover is 160dp tall, with tips 200dp, leaving room for the tips
        // view.
        val limitationInfo = rechargeLimitInfos?.getRechargeLimitTips()
        findViewById<KKSimpleDraweeView>(R.id.coverImage).layoutParams = (findViewById<KKSimpleDraweeView>(R.id.coverImage).layoutParams).apply {
            height = (if (limitationInfo == null) 160 else 200).dp2px()
        }
        findViewById<KKTips>(R.id.rechargeTips).apply {
            RechargeLimitHelper.refreshRechargeLimitTips(this@VipRechargeCenterActivity, this, limitationInfo)
        }
    }

    override fun showSpecialBanner() {
        // Clearing the banners also flips isPersonalityEnabled to false.
        findViewById<LinearLayout>(R.id.banner_content).removeAllViews()
    }

    override fun isPersonalityEnabled(): Boolean {
        // True exactly when a banner view is currently attached.
        return findViewById<LinearLayout>(R.id.banner_content).childCount > 0
    }

    /**
     * 设置顶部封面
     */
    private fun setBannerCover(cover: String?) {
        // Both null and "" fall back to the bundled cover image.
        if (cover.isNullOrEmpty()) {
            showDefaultCover()
        } else {
            loadBannerCover(cover)
        }
    }

    /**
     * 加载banner封面
     */
    private fun loadBannerCover(cover: String) {
        FrescoImageHelper.create()
                .load(cover)
                .forceNoPlaceHolder()
                .into(findViewById<KKSimpleDraweeView>(R.id.coverImage))
        // A remote cover gets the mask and white toolbar text; the default cover hides the mask
        // and uses dark text.
        findViewById<ImageView>(R.id.coverImageMask).visibility = View.VISIBLE

        applyDarkToolbarStyle()
    }

    /**
     * 显示默认封面
     */
    private fun showDefaultCover() {
        // Loads the bundled bg_members_pay drawable through the same image helper as remote
        // covers.
        FrescoImageHelper.create()
                .load(UIUtil.getResourceUri(context(), R.drawable.bg_members_pay))
                .forceNoPlaceHolder()
                .into(findViewById<KKSimpleDraweeView>(R.id.coverImage))
        findViewById<ImageView>(R.id.coverImageMask).visibility = View.GONE
        applyLightToolbarStyle()
    }

    /**
     * 使用浅色样式
     */
    private fun applyLightToolbarStyle() {
        // toolbar
        findViewById<ImageView>(R.id.icBack).setImageResource(R.drawable.ic_arrow_back_black)
        findViewById<TextView>(R.id.toolbarTitle).setTextColor(UIUtil.getColorById(R.color.color_333333))
        findViewById<TextView>(R.id.tradingRecord).setTextColor(UIUtil.getColorById(R.color.color_333333))

        // member info
        findViewById<KKUserNickView>(R.id.userName).tvName?.setTextColor(UIUtil.getColorById(R.color.color_333333))
        findViewById<TextView>(R.id.userDesc).setTextColor(UIUtil.getColorById(R.color.color_333333))
        // The auto-continue view gets style 0 here and 1 in the dark variant.
        findViewById<VipAutoContinueView>(R.id.autoContinue).style = 0
    }

    /**
     * 使用深色样式
     */
    private fun applyDarkToolbarStyle() {
        // toolbar
        findViewById<ImageView>(R.id.icBack).setImageResource(R.drawable.ic_arrow_back_white)
        findViewById<TextView>(R.id.toolbarTitle).setTextColor(UIUtil.getColorById(R.color.color_ffffff))
        findViewById<TextView>(R.id.tradingRecord).setTextColor(UIUtil.getColorById(R.color.color_ffffff))

        // member info
        findViewById<KKUserNickView>(R.id.userName).tvName?.setTextColor(UIUtil.getColorById(R.color.color_ffffff))
        findViewById<TextView>(R.id.userDesc).setTextColor(UIUtil.getColorById(R.color.color_ffffff))
        findViewById<VipAutoContinueView>(R.id.autoContinue).style = 1
    }

    /**
     * A memberType below 90 is used directly as the page index, so 2 gives 2 and 95 gives 0; null
     * launch data gives 0.
     */
    private fun getDefaultPageIndex() = if (launchVipRecharge != null && launchVipRecharge!!.memberType < 90) launchVipRecharge!!.memberType else 0

    /**
     * 当前页面是否可用
     */
    fun isCurrentPageEnabled(): Boolean? {
        // Null when no adapter exists yet; uses the tab strip's selection, not the pager's.
        return goodAdapter?.isPageEnabled(findViewById<SlidingTabLayout>(R.id.toolbar_tab).currentTab)
    }

    private fun isPageEnabledAt(position: Int): Boolean? {
        return goodAdapter?.isPageEnabled(position)
    }

    /**
     * The banner topic id wins when nonzero; otherwise endTime from the launch data, otherwise 0.
     */
    override fun getTopicId() = if (topicId != 0L) topicId else launchVipRecharge?.endTime ?: 0L

    fun getCommonPayInfo(presaleId: Long, rechargeGood: RechargeGood): String? {
        // Delegates to the presenter, for callers that only hold the activity.
        return present.getCommonPayInfo(presaleId, rechargeGood)
    }

    override fun onBackPressed() {
        // The tracking hook can consume the back press before any page logic runs.
        if (TrackAspect.onBackPressedBefore()) {
            return
        }
        // The retention chain runs only while no activity coupon dialog has been shown; if it
        // handles the press, the page stays open.
        if (!activityCouponShown && rechargeCouponPresent?.processBackPress() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun onCouponInfoChanged() {
        // A coupon change re-arms the visit track in the same way as a list update.
        startWaitUntil()
    }

    override fun onVipCouponLoaded(data: VipActivityCouponResponse) {
        var dialog: VipCouponActivityDialog
        // Unusable coupons show nothing; a usable one is tracked with a pop-up entrance name and
        // the activity name, then shown.
        if (data.isCouponUsable()) {
            activityCouponShown = true
            MemberTrack.trackVisitMembershipCenter(this, launchVipRecharge?.withTrackerKey("BeMembership")?.toRechargeTrackParam()?.apply {
                entranceName = "会员开通页开屏弹窗"
                currentNotClickActivityText = data.couponActivity?.activityName
            }, null)
            dialog = VipCouponActivityDialog(this)
            dialog.setResponse(data)
            dialog.setOnDismissListener(DialogInterface.OnDismissListener {
                // Closing the dialog reloads goods and limits, picking up the coupon it may have
                // granted.
                reloadRechargeData()
            })
            dialog.show()
        }
    }

    fun isDarkMode() = darkMode

    /**
     * Lets other code override the value the HuawaiPay check set.
     */
    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    fun setCurPageType(curPageType: Int) {
        this.curPageType = curPageType
    }

    fun getCurPageType(): Int {
        return curPageType
    }

    companion object {
        /**
         * Entry point; the "intent_extra" key must match what handleCreate reads.
         */
        fun start(context: Context, launchVipRecharge: LaunchVipRecharge) {
            val intent = Intent(context, VipRechargeCenterActivity::class.java)
            intent.putExtra("intent_extra", launchVipRecharge)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
