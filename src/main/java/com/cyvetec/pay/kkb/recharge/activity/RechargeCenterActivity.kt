/*
 * Runs the recharge center screen, a ViewPager whose pages are ReChargeCenterFragment instances
 * built from the recharge types in the presenter's response. Each onResume asks the presenter for
 * goods and recharge limits. onRechargeLoaded creates at most one common page and one SMS page,
 * rebuilds the adapter, shows tabs only when there is more than one page, and then pushes goods
 * into each page. Later limit and banner callbacks go to those same page fields. onCreate
 * registers the EventBus and account listeners and onDestroy unregisters both. In debug builds
 * only abroad recharge items feed the common page, and limits and banners are skipped.
 */
package com.cyvetec.pay.kkb.recharge.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.API.ReChargesResponse
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.businessbase.mvp.BaseMvpActivity
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.ui.AbstractKKFragmentPagerAdapter
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.pay.abs.provider.other.IPayAbsOtherForAbroadService
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.pay.api.PayChannelFactory
import com.cyvetec.library.pay.api.hw.HuawaiPay
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.ui.OnTabSelectListener
import com.cyvetec.library.ui.dialog.CustomAlertDialog
import com.cyvetec.pay.comic.event.RechargeKkbSucceedEvent
import com.cyvetec.pay.comic.model.RechargeAdBanner
import com.cyvetec.pay.kkb.BuildConfigServiceUtil
import com.cyvetec.pay.kkb.recharge.activity.fragment.ReChargeCenterFragment
import com.cyvetec.pay.kkb.recharge.event.RefreshRechargeActivityEvent
import com.cyvetec.pay.kkb.recharge.event.RefreshRechargeGoodUIEvent
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam
import com.cyvetec.pay.kkb.recharge.present.RechargeCenterPresent
import com.cyvetec.pay.kkb.recharge.view.award.IKKBBaseBanner
import com.cyvetec.pay.kkb.wallet.manager.WalletManager
import com.cyvetec.pay.member.model.RechargeLimitationResponse
import com.cyvetec.pay.sms.fragment.SMSPayDialogFragment
import com.cyvetec.pay.util.ActionReport
import kotlinx.android.synthetic.main.activity_recharge_center.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@KKTrackPage(level = Level.NORMAL, page = "RechargeKK")
@ModelTrack(modelName = "RechargeCenterActivity")
class RechargeCenterActivity : BaseMvpActivity<BasePresent>(), KKAccountChangeListener,
    RechargeCenterPresent.RechargeCenterListener {
  companion object {
    val DEFAULT_TAB_INDEX = 0
    /**
     * Tab index that getBanner compares with the tab view's current tab to decide whether the SMS
     * page's banner is returned.
     */
    private var secondTabIndex = 1
    /**
     * Extra key under which start stores the RechargeCenterParam; initViewPager and onNewIntent
     * read it back with the same key.
     */
    var intentParamKey = "key_intent_param"
      private set

    @JvmStatic
    fun start(context: Context?, param: RechargeCenterParam?): Boolean {
      if (context == null || param == null) return false
      val isSupported =
        ARouter.getInstance().navigation(IPayAbsOtherForAbroadService::class.java)
          ?.isAbroadSupported(context)
          ?: true
      if (!isSupported) return true
      val intent = Intent()
      intent.setClass(context, RechargeCenterActivity::class.java)
      // A context that is not an Activity cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
      if (context !is Activity) intent.flags =
        Intent.FLAG_ACTIVITY_NEW_TASK
      intent.putExtra(intentParamKey, param)
      context.startActivity(intent)
      return true
    }
  }

  /**
   * Filled in through the BindP annotation, so every use goes through a safe call.
   */
  @BindP
  private var present: RechargeCenterPresent? = null

  /**
   * The same list instance is handed to every PagerAdapter, so pages appended here appear in the
   * adapter after a notify or a rebuild.
   */
  private var fragments: MutableList<Fragment>? = null
  private var pagerAdapter: PagerAdapter? = null
  /**
   * Created once and then reused on every reload, so repeated onResume loads refresh the same page
   * instead of making a new one.
   */
  private var commonFragment: ReChargeCenterFragment? = null
  private var smsFragment: ReChargeCenterFragment? = null
  /**
   * False until the first setupTabs, which takes the launch param's selectedItem; later calls keep
   * the page that is showing.
   */
  private var tabInitialized = false
  /**
   * Starts false and is set only by the asynchronous IAP check callback in onCreate; isBannerShown
   * returns it.
   */
  private var hwPayEnabled = false
  private var rechargeLimitation: RechargeLimitationResponse? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    // Discard saved fragment state so the pages are not restored
    savedInstanceState?.run {
      remove("android:support:fragments")
      remove("android:fragments")
    }
    // The fragment keys are removed before super.onCreate, because restoration happens inside that
    // call.
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_recharge_center)
    val iKKAccountOperation = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
    iKKAccountOperation?.addAccountChangeListener(this)
    EventBus.getDefault().register(this)
    // Must run after setContentView because it uses the layout's synthetic views, and it copies
    // the launch param into the presenter.
    initViewPager()
    (PayChannelFactory.getPayChannel(25) as? HuawaiPay)
      ?.checkIapSupport(this, false) {
        hwPayEnabled = it
      }
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Moves to the new param's selectedItem, or to page 0 when the extra is missing. The new
    // intent is not stored with setIntent, so present.rechargeParam still holds the launch param.
    mViewPager?.currentItem =
      intent?.getParcelableExtra<RechargeCenterParam>(intentParamKey)?.selectedItem ?: 0
  }

  override fun onResume() {
    super.onResume()
    // Reloads goods and limits each time the screen returns to the foreground, not only on first
    // creation.
    loadData()
  }

  override fun onChange(action: KKAccountAction) {
    when (action) {
      KKAccountAction.REMOVE -> {
        // Only REMOVE finishes the screen, and not if it is already finishing or destroyed; every
        // other account action is ignored.
        if (Utility.isActivityGone(this)) return
        finish()
      }
      else -> {
      }
    }

  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
    val iKKAccountOperation = ARouter.getInstance().navigation(IKKAccountOperation::class.java)
    iKKAccountOperation?.removeAccountChangeListener(this)
    ActionReport().reportAction(false, true)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun handleRechargeKkbSucceedEvent(event: RechargeKkbSucceedEvent) {
    if (Utility.isActivityGone(this)) return
    // The balance text is overwritten with the event's bonusValue.
    mKBBalanceView.text = event.param.bonusValue.toString()
  }

  /**
   * This and the next handler share a name; EventBus tells them apart by their parameter event
   * type.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun handleRefreshGoodListUIEvent(event: RefreshRechargeActivityEvent) {
    if (Utility.isActivityGone(this)) return
    present?.loadGoodInfo()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun handleRefreshGoodListUIEvent(event: RefreshRechargeGoodUIEvent) {
    if (Utility.isActivityGone(this)) return
    // Only the common page receives these goods; the SMS page is not updated here.
    commonFragment?.updateGoods(event.getRecharge())
  }

  private fun initViewPager() {
    mKKCircleProgressView.setProgressColorRes(R.color.theme_primary)
    present?.rechargeParam = intent?.getParcelableExtra(intentParamKey)
    fragments = ArrayList()
    pagerAdapter = PagerAdapter(supportFragmentManager, fragments)
    mViewPager.adapter = pagerAdapter
    mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {
      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      }

      override fun onPageSelected(position: Int) {
        LogUtil.d("RechargeCenterActivity", "onPageSelected ->$position")
        // Selecting the page at DEFAULT_TAB_INDEX tags the param's from as "SMSPayPage"; selecting
        // any other page leaves from unchanged.
        val isSelectedSmsPay = position == DEFAULT_TAB_INDEX
        if (isSelectedSmsPay)
          getPresent()?.rechargeParam?.from = "SMSPayPage"
      }
    })
  }

  private fun loadData() {
    present?.loadGoodInfo()
    present?.loadRechargeLimitData()
  }

  override fun showLoading() {
    showProgress()
  }

  override fun hideLoading() {
    hideProgress()
  }

  /**
   * Picks the banner in a fixed order: the abroad service banner in debug builds, then the SMS
   * page when the current tab equals secondTabIndex, and otherwise the common page. A null tab
   * view falls through to the common page.
   */
  override fun getBanner(): IKKBBaseBanner? {
    var banner: IKKBBaseBanner? = null
    ARouter.getInstance().navigation(IBuildConfigService::class.java)?.run {
      if (isDebugBuild()) {
        banner = ARouter.getInstance().navigation(IPayAbsOtherForAbroadService::class.java)?.getBanner()
        return banner
      }
    }
    mTabView?.let {
      if (it.currentTab == secondTabIndex) {
        banner = smsFragment?.getBanner()
        return banner
      }
    }
    banner = commonFragment?.getBanner()
    return banner
  }

  override fun onRechargeLoaded(reChargesResponse: ReChargesResponse) {
    val chargeWallet = reChargesResponse.chargeWallet
    if (chargeWallet != null) {
      // The balance is updated before the empty check, so an empty recharges list still refreshes
      // it but builds no pages.
      mKBBalanceView.text = "${chargeWallet.non_ios_balance}"
    }
    val recharges = reChargesResponse.recharges
    if (Utility.isEmpty(recharges)) return

    // debug 包下，展示海外的
    recharges!!.forEach {
      ARouter.getInstance().navigation(IBuildConfigService::class.java)?.run {
        if (isDebugBuild()) {
          // In debug builds only the first abroad item creates the common page, and return@forEach
          // skips the normal type checks for every item.
          if (it.abroadRecharge() && commonFragment == null) {
            commonFragment = ReChargeCenterFragment.newInstance(it.rechargeType)
          }
          return@forEach
        }
      }
      when {
        it.commonRecharge() -> {
          if (commonFragment == null) commonFragment =
              ReChargeCenterFragment.newInstance(it.rechargeType)
        }
        it.smsRecharge() -> {
          if (SMSPayDialogFragment.isSmsPayEnabled()) {
            if (smsFragment == null) smsFragment =
                ReChargeCenterFragment.newInstance(3)
          } else {
            smsFragment = null
          }
        }
      }

    }
    // The contains checks stop repeated loads from adding the same page twice.
    if (commonFragment != null && !fragments!!.contains(commonFragment!!))
      fragments?.add(commonFragment!!)
    if (smsFragment != null && !fragments!!.contains(smsFragment!!)) fragments?.add(smsFragment!!)

    // The index is read before the adapter is replaced and then restored without animation, so a
    // reload does not jump back to the first page.
    val currentItem = mViewPager.currentItem
    pagerAdapter = PagerAdapter(supportFragmentManager, fragments)
    mViewPager.adapter = pagerAdapter
    pagerAdapter?.notifyDataSetChanged()
    mViewPager.setCurrentItem(currentItem, false)
    //只有一种充值方式的时候，不显示tab
    if (fragments!!.size > 1) {
      mTabView.visibility = View.VISIBLE
      // setupTabs is only reached when there are at least two pages.
      setupTabs()
    } else {
      mTabView.visibility = View.GONE
    }
    // debug 包下，展示海外
    recharges.forEach {
      ARouter.getInstance().navigation(IBuildConfigService::class.java)?.run {
        if (isDebugBuild()) {
          // In debug builds abroad items go to the common page and all other items are skipped.
          when {
            it.abroadRecharge() -> {
              commonFragment?.updateGoods(it)
            }
            else -> return@forEach
          }
          return@forEach
        }
      }
      when {
        it.commonRecharge() -> {
          commonFragment?.updateGoods(it)
        }
        it.smsRecharge() -> {
          if (smsFragment != null && SMSPayDialogFragment.isSmsPayEnabled())
            smsFragment?.updateGoods(it)
        }
      }
    }
    // Reapplied because the pages may have just been created after the limit data arrived.
    updateRechargeLimit()
  }

  override fun onRechargeLimitLoaded(limitation: RechargeLimitationResponse?) {
    // The response is stored even when null and is then passed on to each page.
    rechargeLimitation = limitation
    updateRechargeLimit()
  }

  private fun updateRechargeLimit() {
    ARouter.getInstance().navigation(IBuildConfigService::class.java)?.run {
      if (isDebugBuild()) {
        // Debug builds never show limit tips.
        return
      }
    }
    commonFragment?.showLimitTips(rechargeLimitation)
    smsFragment?.showLimitTips(rechargeLimitation)
  }

  override fun getContainerView(): ViewGroup? {
    return mRechargeContent
  }

  /**
   * Cancelling the low-balance dialog closes the screen, and OK reloads goods and limits.
   */
  override fun onLowBalance() {
    WalletManager.showErrorDialog(this, false, object : CustomAlertDialog.CustomAlertDialogAction {
      override fun onCancelClick() {
        finish()
      }

      override fun onOkClick() {
        loadData()
      }
    })
  }

  fun showProgress() {
    if (Utility.isActivityGone(this)) return
    // Deferred with post, so the activity state and isShowing are checked again when it runs,
    // which avoids a second show.
    mKKCircleProgressView.post {
      if (!Utility.isActivityGone(this) && !mKKCircleProgressView.isShowing) {
        mKKCircleProgressView.show()
      }
    }
  }

  fun hideProgress() {
    if (Utility.isActivityGone(this)) return
    // The hide waits 1000 ms, and a showProgress call made in that time does not cancel the
    // pending hide.
    mKKCircleProgressView.postDelayed({
      if (!Utility.isActivityGone(this)) {
        mKKCircleProgressView.hide()
      }
    }, 1000)
  }

  private fun setupTabs() {
    mTabView ?: return
    mTabView?.setViewPager(mViewPager)
    mTabView.setOnTabSelectListener(mOnTabSelectListener)
    val mPageIndex = mViewPager.currentItem
    // Clamps the current page into range. A negative index, or one at or past the page count,
    // becomes DEFAULT_TAB_INDEX; for example, currentItem 2 with two pages gives 0.
    val pageIndex = when {
      mPageIndex >= 0 -> if (fragments != null) {
        if (mPageIndex < (fragments?.size
                ?: 0)
        ) mPageIndex else DEFAULT_TAB_INDEX
      } else {
        DEFAULT_TAB_INDEX
      }
      else -> DEFAULT_TAB_INDEX
    }
    // The first call uses the launch param's selectedItem, or 0 if there is none. Later calls use
    // the clamped current page.
    mTabView.setCurrentTab(if (tabInitialized) {
      pageIndex
    } else {
      present?.rechargeParam?.selectedItem ?: 0
    })
    tabInitialized = true
    // Posted so the scroll runs after the tab view has laid out its tabs.
    mTabView.post {
      mTabView ?: return@post
      mTabView.scrollToCurrentTab()
    }
  }

  override fun onAdBannersLoaded(
    goodListResponse: ReChargesResponse,
    list: List<RechargeAdBanner>?
  ) {

    // Debug builds show no ad banners.
    ARouter.getInstance().navigation(IBuildConfigService::class.java)?.run {
      if (isDebugBuild()) {
        return
      }
    }

    // The presenter splits one banner list into the common share and the SMS share.
    commonFragment?.showBanner(goodListResponse, present?.getCommonAdBanner(list))
    smsFragment?.showBanner(goodListResponse, present?.getSmsAdBanner(list))
  }

  override fun isBannerShown(): Boolean {
    return hwPayEnabled
  }

  override fun onPause() {
    super.onPause()
    // Tracks the click only when the screen is really closing, not on every pause.
    if (isFinishing && BuildConfigServiceUtil.isBuildConfigEnabled()) {
      val trackService = BuildConfigServiceUtil.iKKPayAbroadTrackService
      trackService?.trackPayClick(window.decorView, "RechargeKK")
    }
  }

  override fun isSwipeBackEnable(): Boolean {
    return false
  }

  fun getPresent(): RechargeCenterPresent? {
    return present
  }

  /**
   * Both callbacks are empty, so selecting a tab only switches pages through the ViewPager link
   * set in setupTabs.
   */
  private val mOnTabSelectListener =
    object : OnTabSelectListener {
      override fun onTabSelect(position: Int) {
      }

      override fun onTabReselect(position: Int) {
      }
    }

  /**
   * Wraps the shared fragments list. A null list gives a count of 0, and getItem then throws
   * NullPointerException.
   */
  private class PagerAdapter(fragmentManager: FragmentManager, private val fragmentList: List<Fragment>?) :
    AbstractKKFragmentPagerAdapter(fragmentManager) {
    override fun getItem(i: Int): Fragment = fragmentList?.get(i) ?: throw NullPointerException()

    override fun getPageTitle(position: Int): CharSequence = getTabTitle(position)

    /**
     * Pages are never destroyed when they scroll out of view, so each fragment keeps its goods and
     * banner state.
     */
    override fun shouldDestroyFragment(position: Int, fragment: Fragment): Boolean = false

    override fun getCount(): Int = fragmentList?.size ?: 0

    /**
     * Type 3 maps to the SMS title and every other type to the regular title. A page that is not a
     * ReChargeCenterFragment counts as type 1.
     */
    private fun getTabTitle(position: Int): CharSequence {
      val rechargeType = when (val fragment = getFragment(position)) {
        is ReChargeCenterFragment -> fragment.getRechargeType()
        else -> 1
      }
      return when (rechargeType) {
        3 -> UIUtil.getStringById(R.string.recharge_type_sms)
        7,
        1 -> UIUtil.getStringById(R.string.recharge_type_regular)
        else -> UIUtil.getStringById(R.string.recharge_type_regular)
      }
    }
  }
}
