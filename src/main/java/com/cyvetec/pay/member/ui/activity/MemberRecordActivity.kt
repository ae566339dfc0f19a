/*
 * Shows a paid-member billing screen with two pager tabs: trade records and auto-renew records. It
 * also runs a Huawei purchase-restore flow. The tab fragments live in one list that the pager
 * adapter, page listener and refresh logic all index by currentPage. An EventBus event toggles the
 * auto-renew management tip. The restore flow chains confirmation dialogs into an owned-purchases
 * query, then sends one server request per purchase and counts the answers before showing a result
 * dialog.
 */
package com.cyvetec.pay.member.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.view.SafeViewPager
import com.cyvetec.library.businessbase.ui.GestureBaseActivity
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.pay.api.PayChannelFactory
import com.cyvetec.library.pay.api.hw.HuaWeiResumePurchasesResponse
import com.cyvetec.library.pay.api.hw.HuawaiPay
import com.cyvetec.library.pay.api.hw.HwOwnedPurchagesResult
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.OnTabSelectListener
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder
import com.cyvetec.library.ui.view.SlidingTabLayout
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.pay.ext.WebUrlConfigManager
import com.cyvetec.pay.member.event.AutoPayManagerTipVisibleEvent
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.fragment.FragmentReloadData
import com.cyvetec.pay.member.ui.fragment.MemberRecordFragmentData
import com.cyvetec.pay.member.ui.fragment.VipAutoPayRecordFragmentData
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.kuaikan.anko.a
import org.jetbrains.kuaikan.anko.dip

/**
 * 付费会员账单 Activity
 */
@KKTrackPage(level = Level.NORMAL, page = "PaidMemberBill")
@ModelTrack(modelName = "MemberRecordActivity")
class MemberRecordActivity : GestureBaseActivity(), View.OnClickListener {

    /**
     * RESUME_PURCHASES_CODE is the only request code onActivityResult acts on. The two positions
     * are indexes into the fragments list, in the order initFragments adds them.
     */
    companion object {
        private const val RESUME_PURCHASES_CODE = 2000
        private const val TRADE_RECORD_POSITION = 0
        private const val AUTO_PAY_RECORD_POSITION = 1
        private const val TAG = "MemberRecordActivity"
    }

    /**
     * Changed only in onPageSelected and starts at 0, so until the user switches pages, refreshes
     * and the tip rule treat the trade tab as current.
     */
    private var currentPage = 0
    private var loading3: IKKLoading? = null
    /**
     * resumeGoodsSize is how many restore requests were sent; resumeDoneCount is how many have
     * answered, with success or failure.
     */
    private var resumeGoodsSize = 0
    private var resumeDoneCount = 0
    /**
     * -1 means the intent carried no tab; initTabLayout then opens the trade tab.
     */
    private var initialTab = -1
    private var fragments = mutableListOf<Fragment>()
    /**
     * Lets onResume skip the reload on the first resume, which comes straight after creation.
     */
    private var isFirstResume = true
    /**
     * The as? cast yields null when the returned channel is not a HuawaiPay. Every use goes
     * through ?., so a null channel hides the restore button and makes restore calls do nothing.
     */
    private var huaweiPay = PayChannelFactory.getPayChannel(25) as? HuawaiPay
    /**
     * Filled by successful restore answers that carry a non-empty title; it decides between the
     * success and failure dialogs and supplies the success dialog's lines.
     */
    private var resumedProductTitles = mutableListOf<String>()

    override fun handleCreate(savedInstanceState: Bundle?) {
        super.handleCreate(savedInstanceState)
        setContentView(R.layout.activity_member_record)
        findViewById<ImageView>(R.id.ic_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.ic_help).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.autoPayManagerTipLayout).setOnClickListener(this)
        findViewById<KKTextView>(R.id.resumePurchaseBtn).setOnClickListener(this)
        initViews()
        // Paired with the unregister in onDestroy so the tip event only reaches a live activity.
        EventBus.getDefault().register(this)
    }

    override fun parseParams(intent: Intent): Boolean {
        // Read before the views are built, so initTabLayout can select this tab; for example, 1
        // opens the auto-renew tab.
        initialTab = intent.getIntExtra("intent_tab", -1)
        return super.parseParams(intent)
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as returning from the help page or renewal web page, reload the
        // visible tab.
        if (isFirstResume) {
            isFirstResume = false
        } else {
            refreshCurrentFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The order matters: fragments must exist before the pager adapter is built, and the tab
     * layout binds to a pager that already has its adapter.
     */
    private fun initViews() {
        updateResumeButtonVisibility()
        initFragments()
        updateAutoPayTipVisibility()
        initViewPager()
        initTabLayout()
        trackBillPage()
    }

    private fun updateResumeButtonVisibility() {
        findViewById<KKTextView>(R.id.resumePurchaseBtn).visibility =
                if (huaweiPay?.isAvailable() == true) View.VISIBLE else View.GONE
    }

    private fun initFragments() {
        val tradeRecordFragment = MemberRecordFragmentData()
        val autoPayRecordFragment = VipAutoPayRecordFragmentData()
        fragments.add(tradeRecordFragment)
        fragments.add(autoPayRecordFragment)
    }

    private fun initViewPager() {
        // The adapter keeps a reference to this same list, so page positions and currentPage index
        // the same fragments.
        val adapter = MemberRecordFragmentAdapter(supportFragmentManager, fragments)
        findViewById<SafeViewPager>(R.id.view_pager).adapter = adapter
        findViewById<SafeViewPager>(R.id.view_pager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page switch updates currentPage first, so the reload, the tip rule and the
            // tracking all act on the newly shown tab.
            override fun onPageSelected(position: Int) {
                currentPage = position
                refreshCurrentFragment()
                updateAutoPayTipVisibility()
                trackBillPage()
            }

        })
    }

    private fun initTabLayout() {
        // Tab titles come from the adapter's getPageTitle, which reads getTabTitle.
        findViewById<SlidingTabLayout>(R.id.toolbar_tab).setViewPager(findViewById<SafeViewPager>(R.id.view_pager))
        findViewById<SlidingTabLayout>(R.id.toolbar_tab).isClickable = true
        findViewById<SlidingTabLayout>(R.id.toolbar_tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<SlidingTabLayout>(R.id.toolbar_tab).setCurrentTab(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Selecting the tab moves the bound pager, which fires onPageSelected and updates
        // currentPage.
        findViewById<SlidingTabLayout>(R.id.toolbar_tab).setCurrentTab(if (initialTab == -1) TRADE_RECORD_POSITION else initialTab)
        // Scrolling to the current tab is deferred until after layout and skipped if the activity
        // is already finishing.
        findViewById<SlidingTabLayout>(R.id.toolbar_tab).post {
            if (isFinishing) {
                return@post
            }
            findViewById<SlidingTabLayout>(R.id.toolbar_tab).scrollToCurrentTab()
        }
    }

    private fun refreshCurrentFragment() {
        // Only fragments that implement FragmentReloadData are reloaded; any other fragment is
        // left as is.
        val fragmentCompment = fragments.get(currentPage)
        if (fragmentCompment is FragmentReloadData) {
            fragmentCompment.reload()
        }
    }

    @Subscribe
    fun handleAutoPayManagerTipVisibleEvent(event: AutoPayManagerTipVisibleEvent) {
        // The event flag matches the tip's visibility: visible true shows the tip
        // layout.
        if (event.visible) {
            findViewById<ConstraintLayout>(R.id.autoPayManagerTipLayout)?.visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.autoPayManagerTipLayout)?.visibility = View.GONE
        }
    }

    private fun updateAutoPayTipVisibility() {
        // The tip is only ever hidden here; on the auto-renew tab its visibility is left to the
        // EventBus handler.
        if (currentPage == TRADE_RECORD_POSITION) {
            findViewById<ConstraintLayout>(R.id.autoPayManagerTipLayout)?.visibility = View.GONE
        }
    }

    private fun trackBillPage() {
        // The visit event records the trade-record label for position 0 and the auto-renew label
        // for any other position.
        val pageName = if (currentPage == TRADE_RECORD_POSITION) "交易记录" else "自动续费记录"
        val rechargeTrackParam =
                MemberDataContainer.vipRechargeLaunch?.toRechargeTrackParam() ?: MemberRechargeTrackParam()
        rechargeTrackParam.currentPage = pageName
        MemberTrack.trackVisitMembershipCenter(this,
                rechargeTrackParam, "BeMembership"
                , null)
    }

    override fun onClick(v: View) {
        // When isClickAllowed returns true the click is dropped, and neither tracking hook around
        // the switch runs.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v.id) {
            R.id.ic_back -> {
                finish()
            }
            R.id.ic_help -> {
                val trackClickEventBuilder =
                        MemberTrack.TrackMemberClickBuilder.create().setButtonName(UIUtil.getStringById(R.string.vip_record_top_right_btn))
                                .setPage("付费会员账单")
                trackClickEventBuilder.track(this)
                // If no IKKNavService implementation is found, the lookup gives null and the help
                // tap only records the click event.
                val iKKNavService = ARouter.getInstance().navigation(IKKNavService::class.java)
                iKKNavService?.openHome(this)
            }
            R.id.autoPayManagerTipLayout -> {
                val url = WebUrlConfigManager.getVipRenewManagementUrl()
                KKWebAgentManager.instance.launch(this, LaunchHybrid.create(url))
            }
            R.id.resumePurchaseBtn -> {
                showResumePurchaseDialog()
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    private fun showResumePurchaseDialog() {
        KKDialog.Builder(this)
                .setTitle("恢复购买")
                .setMessage("若你成功付费并收到华为的收据但服务未到账，可点击按钮同步购买状态")
                .addOptionButton("立即同步", true) { dialog, which ->
                    dialog.dismiss()
                    // Step two of the restore chain: checking IAP support comes before confirming
                    // the account.
                    checkHuaweiAccountLogin()
                }
                .addOptionButton("取消", false) { dialog, which ->
                    dialog.dismiss()
                }
                .show2()
    }

    private fun checkHuaweiAccountLogin() {
        LogUtil.logTagged(TAG, "check huawei account login")
        // Only a supported result moves on to the account dialog; an unsupported result ends the
        // flow here.
        huaweiPay?.checkIapSupport(this, true) { isSupported ->
            if (isSupported) {
                showConfirmAccountDialog()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.logTagged(TAG, "handleActivityResultIntent, requestCode:$requestCode")
        when {
            // The null check comes first, so a RESUME_PURCHASES_CODE result with no data is only
            // logged.
            data == null -> LogUtil.logTagged(TAG, "HWPay data is null, requestCode:$requestCode")
            requestCode == RESUME_PURCHASES_CODE -> logLoginResult(data)
            else -> LogUtil.logTagged(TAG, "unknown requestCode, requestCode:$requestCode")
        }
    }

    private fun logLoginResult(intentData: Intent) {
        // A missing returnCode is logged as 1.
        val status = intentData.getIntExtra("returnCode", 1)
        LogUtil.logTagged(TAG, "processLoginResult, returnCode:$status")
    }

    private fun showConfirmAccountDialog() {
        KKDialog.Builder(this)
                .setTitle("确认账号")
                .setMessage("请确认是否同步到当前登陆的账号（账号错误将无法重新恢复购买）")
                .addOptionButton("确认无误", true) { dialog, which ->
                    dialog.dismiss()
                    // Step three: the query runs only after the user confirms the account.
                    queryUserResumeGoods()
                }
                .addOptionButton("取消", false) { dialog, which ->
                    dialog.dismiss()
                }.show2()
    }

    private fun queryUserResumeGoods() {
        // The loading dialog cannot be cancelled by the user; it is dismissed only by
        // showResumeSuccessDialog or showResumeFailedDialog.
        loading3 = KKLoadingBuilder.NormalLoadingBuilder(this).setCancelable(false).setTitle("查询中").build()
        loading3?.show()
        LogUtil.logTagged(TAG, "obtainUserResumeGood")
        huaweiPay?.queryOwnedPurchases(0) { result ->
            handleOwnedPurchasesResult(result)
        }
    }

    private fun handleOwnedPurchasesResult(result: HwOwnedPurchagesResult?) {
        LogUtil.logTagged(TAG, "Obtain user resume good success!")
        when {
            // The lists must be present and non-empty for the restore to go on; if either is
            // empty, or the result is null, the failure dialog shows.
            result == null || CollectionUtils.isEmpty(result.inAppProducts) || CollectionUtils.isEmpty(result.subscriptions) -> showResumeFailedDialog()
            else -> {
                // The request count comes from inAppProducts alone. Product i is paired with
                // subscriptions[i], and getOrNull passes null as the signature when subscriptions
                // is shorter.
                resumeGoodsSize = result.inAppProducts?.size ?: 0
                resumedProductTitles.clear()
                // All requests start at once and may answer in any order. Example: with 3
                // products, two successes with titles and one failure bring resumeDoneCount to 3,
                // which matches resumeGoodsSize, so the success dialog lists two titles.
                for (i in 0 until resumeGoodsSize) {
                    val inAppProduct = result.inAppProducts?.getOrNull(i)
                    val signature = result.subscriptions?.getOrNull(i)
                    resumePurchase(inAppProduct, signature)
                }
            }
        }
    }

    private fun updateResumeProgress(progress: Int) {
        // Each callback passes resumeDoneCount + 1, so the stored count only moves up by one per
        // answer until checkResumeFinished resets it.
        resumeDoneCount = progress
        checkResumeFinished()
    }

    private fun resumePurchase(inAppProduct: String?, signature: String?) {
        PayInterface.inst
                .notifyPayResultToServer(inAppProduct, signature)
                .setBizCodeHandleEnabled(true)
                .enqueueWith(object : UiCallBack<HuaWeiResumePurchasesResponse> {
                    override fun onSuccessful(response: HuaWeiResumePurchasesResponse) {
                        if (!response.title.isNullOrEmpty()) {
                            // Answers without a title still count toward progress but add no line
                            // to the success dialog.
                            resumedProductTitles.add(response.title ?: "")
                        }
                        updateResumeProgress(resumeDoneCount + 1)
                    }

                    override fun onFailure(exception: NetException) {
                        // Failures advance the counter too, so the flow still finishes when some
                        // requests fail.
                        updateResumeProgress(resumeDoneCount + 1)
                    }

                }, this)
    }

    private fun checkResumeFinished() {
        LogUtil.logTagged(TAG, "user resume good status success,resumePurchasesGoodsSize:$resumeGoodsSize, count:$resumeDoneCount")
        // every resume request has answered: reset the counter and report the outcome
        if (resumeDoneCount == resumeGoodsSize) {
            // The reset re-enters checkResumeFinished with a count of 0, which cannot match here
            // because this branch only runs with at least one product.
            updateResumeProgress(0)
            when {
                resumedProductTitles.isEmpty() -> showResumeFailedDialog()
                else -> showResumeSuccessDialog()
            }
        }
    }

    private fun showResumeSuccessDialog() {
        LogUtil.logTagged(TAG, "resume success!")
        loading3?.dismiss()
        val builder = KKDialog.Builder(this)
                .setTitle("恢复购买成功")
                .addOptionButton("确定", true) { dialog, which ->
                    dialog.dismiss()
                    // Confirming reloads the visible tab and resyncs VIP info so the restored
                    // purchases show up.
                    refreshCurrentFragment()
                    KKVipManager.getInstance().syncUserVipInfo(this)
                }
        // Builds one line per restored title under the heading.
        var successInfo = "已成功恢复以下购买内容："
        resumedProductTitles.forEach { successInfo += "\n$it" }
        val textView = TextView(this)
        textView.text = successInfo
        // Width and height are capped at 200 and 80 dp; the text is
        // selectable so it can be copied.
        textView.maxWidth = textView.context.dip(200)
        textView.maxHeight = textView.context.dip(80)
        textView.setTextIsSelectable(true)
        // Adds 4 dp of extra spacing between lines, with a line-height multiplier of 1.
        textView.setLineSpacing(textView.context.dip(4).toFloat(), 1f)
        textView.gravity = Gravity.CENTER
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        // The text view takes the place of a plain message so the size caps and text selection
        // apply.
        builder.setCustomView(textView, layoutParams).show2()
    }

    private fun showResumeFailedDialog() {
        LogUtil.logTagged(TAG, "Obtain user resume good failed!")
        loading3?.dismiss()
        // Shared by the empty-query case and the case where no restore answer had a title; in
        // both, the loading dialog is dismissed first.
        KKDialog.Builder(this).setTitle("未查询到订单").setMessage("您当前没有可恢复的订单，请确认是否登陆了正确的华为账号后再试")
                .addOptionButton("确定", true) { dialog, which ->
                    dialog.dismiss()
                }
                .show2()
    }

    /**
     * Also used for the adapter's page titles; any position other than the two tab constants gets
     * an empty title.
     */
    fun getTabTitle(position: Int): String {
        return when (position) {
            TRADE_RECORD_POSITION -> UIUtil.getStringById(R.string.trading_detail_title)
            AUTO_PAY_RECORD_POSITION -> UIUtil.getStringById(R.string.auto_pay_manager)
            else -> ""
        }
    }

    override fun isSwipeBackEnable(): Boolean {
        // Swipe-back is allowed only on the first page, or when the pager view cannot be found.
        val currentItem = findViewById<SafeViewPager>(R.id.view_pager)?.getCurrentItem()
        if (currentItem != null) {
            if (currentItem != 0) {
                return false
            }
        }
        return true
    }

    /**
     * Inner class, so getPageTitle can call the activity's getTabTitle.
     */
    private inner class MemberRecordFragmentAdapter(
            fragmentManager: FragmentManager,
            private val fragments: List<Fragment>
    ) :
            FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            // The count comes from the same list getItem reads, so the pager only asks for
            // positions that hold a fragment.
            return Utility.getSize(fragments)
        }

        override fun getItem(position: Int): Fragment {
            return Utility.getOrNull(fragments, position)!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return getTabTitle(position)
        }
    }
}
