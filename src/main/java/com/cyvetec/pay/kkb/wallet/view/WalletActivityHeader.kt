/*
 * Fills the top header of a wallet list with the coin balance, the present-coin summary, the
 * frozen-state hint and the recharge button. At construction it loads the cached wallet from
 * WalletManager, shows the loading spinner, records that balance as the animation start point and
 * wires the click handlers. The overridden hooks then update the views: onWalletChanged hides
 * loading, applies the wallet and counts the balance up or down from lastCoinBalance. It does so
 * only while WalletActivity is the top activity, and 500 ms late on the first call.
 * lastCoinBalance and the one reused ValueAnimator are shared by animateBalance and the animator's
 * end and cancel listeners. The bind-phone tip is added to the activity's content root under a tag
 * that clearTips later looks up.
 */
package com.cyvetec.pay.kkb.wallet.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.rest.model.Wallet
import com.cyvetec.comic.rest.model.WalletActivityResponse
import com.cyvetec.comic.ui.view.PresentCoinDetailView
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.account.KKBindPhoneSuccessListener
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.base.utils.makeInvisible
import com.cyvetec.library.businessbase.ui.view.ActionBar
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.ui.tips.KKTips
import com.cyvetec.library.ui.tips.TipStyle
import com.cyvetec.library.ui.tips.TipsType
import com.cyvetec.library.ui.view.KKCircleProgressView
import com.cyvetec.pay.ext.WebUrlConfigManager
import com.cyvetec.pay.kkb.BuildConfigServiceUtil
import com.cyvetec.pay.kkb.recharge.activity.RechargeCenterActivity
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam
import com.cyvetec.pay.kkb.wallet.WalletActivity
import com.cyvetec.pay.kkb.wallet.manager.WalletManager
import com.cyvetec.pay.kkb.wallet.track.WalletTrack
import com.cyvetec.pay.tripartie.param.PaySource

/**
 *
 * 顶部组件，采用列表形式
 */
class WalletActivityHeader(itemView: View) : BaseWatchWalletViewHolder(itemView), View.OnClickListener {
    /**
     * True until the first onWalletChanged; it picks the delayed animation path and the one-time
     * read-wallet tracking call.
     */
    private var firstBind = true
    private val delayMillis: Long = 500L
    /**
     * Value the balance animation counts from. It is seeded in init, replaced in animateBalance
     * and onAnimationEnd, and shown by onAnimationCancel.
     */
    private var lastCoinBalance = 0L
    /**
     * Created lazily by createAnimator and reused for every balance animation.
     */
    private var animator: ValueAnimator? = null

    companion object {}

    init {
        initView()
        showLoading()

        // Seeded before any update arrives, so the first animateBalance counts from the cached
        // balance rather than from 0.
        lastCoinBalance = WalletManager.getInstance().getBalance(itemView.context)

        itemView.findViewById<KKCircleProgressView>(R.id.mLoadingProgress).setProgressColorRes(R.color.theme_primary)

        itemView.findViewById<Button>(R.id.mBtnCharge).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.kkPresentDetail).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.icon_help).setOnClickListener(this)
        // The help icon is hidden only when the service exists and reports a debug build; if the
        // service is null the icon stays visible.
        val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        if (buildConfigService != null) {
            if (buildConfigService.isDebugBuild()) {
                itemView.findViewById<TextView>(R.id.icon_help).makeInvisible()
            }
        }
    }

    private fun showLoading() {
        itemView.findViewById<KKCircleProgressView>(R.id.mLoadingProgress).show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.icon_help -> KKWebAgentManager.launch(
                itemView.context,
                LaunchHybrid.create(WebUrlConfigManager.getPayHelpCenterUrl())
                    .setTitle("付费帮助中心")
            )
            R.id.mBtnCharge -> {
                if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                    BuildConfigServiceUtil.iKKPayAbroadTrackService?.trackViewEvent(v.context, "Recharge")
                }
                WalletTrack.trackWalletPageRoute()

                RechargeCenterActivity.start(itemView.context, RechargeCenterParam().apply {
                    paySource = PaySource.defaultSource()
                    // TextUtils.isEmpty is true for null as well as "", so either falls back to
                    // "MyWalletPage".
                    from = if (TextUtils.isEmpty(WalletTrack.currentPage)) "MyWalletPage" else WalletTrack.currentPage
                })
                // The tracked label is the button text at click time, which onActivityResponseChanged
                // may have replaced.
                WalletTrack.trackClickWalletRecharge(itemView.findViewById<TextView>(R.id.rechargeText).text.toString())
            }

            R.id.kkPresentDetail -> {
                // A new detail view is built on each click and given the header's own progress
                // view as its loading indicator.
                val mPresentCoinDetailView = PresentCoinDetailView(itemView.context)
                mPresentCoinDetailView.setLoadingView(itemView.findViewById<KKCircleProgressView>(R.id.mLoadingProgress))
                mPresentCoinDetailView.refresh()
                mPresentCoinDetailView.show()
            }
        }
    }


    /**
     * Both branches animate only if WalletActivity is the top activity. On the first call the
     * check runs inside the delayed runnable, so it sees the state 500 ms later.
     */
    override fun onWalletChanged(wallet: Wallet?) {
        hideLoading()
        applyWallet(wallet)
        if (firstBind) {
            // applyWallet never writes rechargeText, so this records whatever label the button
            // last had: the layout default or a title set by onActivityResponseChanged or
            // onWalletUnavailable.
            WalletTrack.loadAndTrackReadMyWallet(itemView.findViewById<TextView>(R.id.rechargeText).text.toString())
            itemView.findViewById<TextView>(R.id.mTvWalletBalance).postDelayed(object :
                Runnable {
                override fun run() {
                    if (Utility.isTopActivity(itemView.context, WalletActivity::class.java.name)) {
                        animateBalance()
                    }
                }
            }, delayMillis)
        } else {
            if (Utility.isTopActivity(itemView.context, WalletActivity::class.java.name)) {
                animateBalance()
            }
        }
        firstBind = false
    }

    /**
     * The visibility guard skips redundant work. Showing the hint also dims the balance to 40%
     * alpha, and hideFrozenHint restores full alpha.
     */
    private fun showFrozenHint() {
        if (isFrozenHintVisible()) {
            return
        }
        itemView.findViewById<TextView>(R.id.mViewWalletFrozenHint).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.mTvWalletBalance).alpha = 0.4f
    }

    private fun hideFrozenHint() {
        if (!isFrozenHintVisible()) {
            return
        }
        itemView.findViewById<TextView>(R.id.mViewWalletFrozenHint).visibility = View.INVISIBLE
        itemView.findViewById<TextView>(R.id.mTvWalletBalance).alpha = 1f
    }

    private fun isFrozenHintVisible(): Boolean
            = itemView.findViewById<TextView>(R.id.mViewWalletFrozenHint).visibility == View.VISIBLE


    /**
     * A balance of -1 or below is shown as 0 only when the build service exists and is not a debug
     * build. In a debug build, or with no service, a balance of -1 is shown as "-1".
     */
    private fun showBalance(balance: Long) {
        var nBalance = balance
        if (nBalance <= -1) {
            val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
            if (buildConfigService != null) {
                if (!buildConfigService.isDebugBuild()) {
                    nBalance = 0
                }
            }
        }
        itemView.findViewById<TextView>(R.id.mTvWalletBalance).text = "$nBalance"
    }

    /**
     * Shows the cached wallet before any update arrives, removes a leftover bind-phone tip and
     * makes the action bar background fully transparent.
     */
    private fun initView() {
        val wallet = WalletManager.getInstance().getWallet(itemView.context)
        applyWallet(wallet)
        clearTips()
        itemView.findViewById<ActionBar>(R.id.toolbar_actionbar).setBackGroundAlpha(0f)

    }

    /**
     * With a null wallet the present-coin layout is left as it was; only the balance is reset to 0
     * and the frozen hint hidden.
     */
    private fun applyWallet(wallet: Wallet?) {
        if (wallet == null) {
            showBalance(0)
            hideFrozenHint()
        } else {
            showBalance(wallet.niosBalance)
            showPresentCoin(wallet.latestPresentExpire, wallet.latestPresentBalance)
            // status 1: wallet frozen
            if (wallet.status == 1) {
                showFrozenHint()
            } else {
                hideFrozenHint()
            }
        }
    }

    /**
     * The present-coin row is shown only for a positive present balance; zero or negative hides it
     * with GONE, so it takes no space.
     */
    private fun showPresentCoin(latestPresentExpire: String, latestPresentBalance: Long) {
        if (latestPresentBalance > 0) {
            itemView.findViewById<RelativeLayout>(R.id.mPresentCoinLayout).visibility =
                View.VISIBLE
            showPresentBalanceText(latestPresentExpire, latestPresentBalance)
        } else {
            itemView.findViewById<RelativeLayout>(R.id.mPresentCoinLayout).visibility = View.GONE
        }
    }

    private fun showPresentBalanceText(latestPresentExpire: String, latestPresentBalance: Long) {
        // The expiry string's length is passed along to check that the formatted text is long
        // enough to hold it.
        highlightPresentBalance(
            UIUtil.getFormattedString(
                R.string.me_wallet_present_balance,
                latestPresentBalance,
                latestPresentExpire
            ), latestPresentExpire.length
        )
    }

    /**
     * A negative length is clamped to 0 and start is length + 2. For example, an expiry of length
     * 10 gives start 12, so an 11-character text returns early and mPresentBalance keeps its
     * previous text.
     */
    private fun highlightPresentBalance(wholeBalanceText: String, latestPresentExpireLength: Int) {
        var length = latestPresentExpireLength
        if (length < 0) {
            length = 0
        }
        val start = length + 2
        if (wholeBalanceText.length < start) {
            return
        }
        // The formatted string is split on '#', the '#' characters are dropped, and the marked
        // part gets the selected colour while the rest gets the unselected colour.
        KKTextSpanBuilder.addPattern(wholeBalanceText)
            .addSplitCharacter('#')
            .addFilterChar('#')
            .setSelectedTextColor(R.color.color_FF751A)
            .setUnselectedTextColor(R.color.color_present_coin_detail)
            .applyTo(itemView.findViewById<TextView>(R.id.mPresentBalance))
    }

    private fun hideLoading() {
        if (itemView.findViewById<KKCircleProgressView>(R.id.mLoadingProgress) != null) {
            itemView.findViewById<KKCircleProgressView>(R.id.mLoadingProgress).hideDelay()
        }
    }

    /**
     * Example: with lastCoinBalance 100 and a current balance of 160, delta is 60, and at fraction
     * 0.5 the text reads 130. A current balance of -1 or below returns before lastCoinBalance
     * changes, and a delta of 0 starts nothing.
     */
    private fun animateBalance() {
        if (animator == null) {
            createAnimator()
        }

        // Cancelling fires onAnimationCancel, which runs before lastCoinBalance is replaced below,
        // so it briefly shows the previous value.
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
        val cBalance = WalletManager.getInstance().getBalance(itemView.context)
        if (cBalance <= -1) {
            return
        }
        var pBalance = lastCoinBalance
        // A negative stored balance is counted from 0 instead.
        if (pBalance < 0) {
            pBalance = 0L
        }
        lastCoinBalance = cBalance
        val delta = cBalance - pBalance
        if (delta == 0L) {
            return
        }
        // Copied into a local so this listener keeps the start value of this run while
        // lastCoinBalance changes later.
        val startValue = pBalance
        animator?.addUpdateListener { animation ->
            if (Utility.isContextInvalid(itemView.context)) {
                animator?.cancel()
                return@addUpdateListener
            }
            // The fraction runs from 0 to 1, and toLong truncates, so intermediate values round
            // toward startValue.
            val animatedValue = startValue + (delta.toFloat() * (animation.animatedValue as Float)).toLong()
            itemView.findViewById<TextView>(R.id.mTvWalletBalance).text = "$animatedValue"
        }
        animator?.start()
    }

    private fun createAnimator() {
        // Animates a fraction from 0 to 1 over one second; the balance range is applied in the
        // update listener.
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator?.duration = 1000
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Writes the manager's exact balance at the end, so a truncated last frame is
            // corrected. A balance of -1 is skipped unless the service exists and reports a debug
            // build.
            override fun onAnimationEnd(animation: Animator) {
                if (Utility.isContextInvalid(itemView.context)) {
                    return
                }
                val balance = WalletManager.getInstance().getBalance(itemView.context)
                if (balance == -1L) {
                    val buildConfigService = ARouter.getInstance().navigation(IBuildConfigService::class.java)
                    if (buildConfigService == null || !buildConfigService.isDebugBuild()) {
                        return
                    }
                }
                lastCoinBalance = balance
                itemView.findViewById<TextView>(R.id.mTvWalletBalance).text = "$balance"
            }

            // After a cancel the text shows lastCoinBalance under the same -1 and debug-build rule
            // as onAnimationEnd.
            override fun onAnimationCancel(animation: Animator) {
                if (Utility.isContextInvalid(itemView.context)) {
                    return
                }
                if (lastCoinBalance == -1L) {
                    val buildConfigService =
                        ARouter.getInstance().navigation(IBuildConfigService::class.java)
                    if (buildConfigService == null || !buildConfigService.isDebugBuild()) {
                        return
                    }
                }
                itemView.findViewById<TextView>(R.id.mTvWalletBalance).text = "$lastCoinBalance"
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Hides the spinner and restores the default recharge label that onActivityResponseChanged may
     * have replaced.
     */
    override fun onWalletUnavailable() {
        hideLoading()
        if (itemView.findViewById<TextView>(R.id.rechargeText) != null) {
            itemView.findViewById<TextView>(R.id.rechargeText).text =
                itemView.resources.getString(R.string.wallet_button_charge)
        }
    }

    override fun onActivityResponseChanged(activityResponse: WalletActivityResponse?) {
        // A null response leaves the button image and label as they are.
        if (activityResponse == null) {
            return
        }
        val activityImage = activityResponse.activityImage
        if (TextUtils.isEmpty(activityImage)) {
            // INVISIBLE hides the image but keeps its space in the layout.
            itemView.findViewById<KKSimpleDraweeView>(R.id.btnRechargeImg).visibility =
                View.INVISIBLE
        } else {
            itemView.findViewById<KKSimpleDraweeView>(R.id.btnRechargeImg).visibility =
                View.VISIBLE
            FrescoImageHelper.create()
                .load(activityImage)
                .scaleType(KKScaleType.CENTER_CROP)
                .into(itemView.findViewById<KKSimpleDraweeView>(R.id.btnRechargeImg))
        }
        val buttonTitle = activityResponse.buttonTitle
        // An empty or null title restores the default label, so an earlier campaign title does not
        // linger.
        if (TextUtils.isEmpty(buttonTitle)) {
            itemView.findViewById<TextView>(R.id.rechargeText).text =
                itemView.resources.getString(R.string.wallet_button_charge)
        } else {
            itemView.findViewById<TextView>(R.id.rechargeText).text = buttonTitle
        }

    }

    /**
     * True adds a new tip on each call; false removes one through clearTips.
     */
    override fun onBindPhoneChanged(suggest: Boolean) {
        if (suggest) {
            // If the context is not an Activity, container is null and the tip is built but never
            // added.
            val container = (itemView.context as? Activity)?.findViewById<ViewGroup>(android.R.id.content) as? ViewGroup
            val tips: KKTips = KKTips(itemView.context)
                .withMessage(itemView.resources.getString(R.string.wallet_warn_suggest_bind_phone))
                .withType(TipsType.WEAK)
                .withLinkTextAndListener(
                    itemView.resources.getString(R.string.wallet_btn_bind_phone),
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            (itemView.context as? Activity)?.let {
                                ARouter.getInstance().navigation(IKKAccountOperation::class.java)
                                    .openBindPhone(it, object : KKBindPhoneSuccessListener {})
                            }
                        }
                    })
                .withTipStyle(TipStyle.WITH_LINK_AND_CLOSE)
            // clearTips finds the tip by this tag, so the two strings must match.
            tips.tag = "bind_tag"
            // The tip spans the full width and sits at the bottom of the content frame.
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            container?.addView(tips, layoutParams)
        } else {
            clearTips()
        }
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    override fun clearTips() {
        val container = (itemView.context as? Activity)?.findViewById<ViewGroup>(android.R.id.content) as? ViewGroup
        if (container !is ViewGroup) {
            return
        }

        // findViewWithTag returns the first matching view, so each call removes at most one tip.
        val tips = container.findViewWithTag<KKTips>("bind_tag")
        if (tips is KKTips) {
            // The removal is posted to the tip's queue, so it runs after the current pass rather
            // than during it.
            tips.post { container.removeView(tips) }
        }
    }
}
