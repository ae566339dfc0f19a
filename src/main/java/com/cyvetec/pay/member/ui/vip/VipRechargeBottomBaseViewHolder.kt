/*
 * Builds the bottom section of the member recharge page. It registers click handlers for service
 * links and entry rows, fills a vertical banner list and a help-center view from two network
 * requests, and shows sale tips and description text for the selected good. The constructor sets
 * up clicks and the banner RecyclerView with exposure tracking, then starts both loads, whose
 * callbacks feed showBanner and showHelperCenter. While the item view is attached, an account
 * listener reloads the help center. bindGoodInfo reads the delegate's goods and position, and ends
 * by recomputing the open button's margins from the visibility it has just set.
 */
package com.cyvetec.pay.member.ui.vip

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.businessbase.expose.BaseViewImpHelper
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.client.pay.abs.FailLinkQuestions
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.pay.comic.model.VipBottomBannerResponse
import com.cyvetec.pay.member.intf.PayActionDelegate
import com.cyvetec.pay.member.model.RechargeHelperCenterModel
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.ui.view.RechargeHelperCenterView
import com.cyvetec.pay.member.ui.view.VipRechargeBottomRvAdapter
import com.cyvetec.pay.member.ui.view.VipRechargeButtonView
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 描述：会员充值页面 展示底部视图的viewHolder的基类
 */
open class VipRechargeBottomBaseViewHolder(
    itemView: View,
    val payActionDelegate: PayActionDelegate?
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /**
     * Created in init and given the impression helper, so it is non-null by the time any load
     * callback reaches showBanner.
     */
    private var adapter: VipRechargeBottomRvAdapter? = null
    /**
     * Set by bindGoodInfo to the good at the delegate's position; when that lookup yields null the
     * function returns before assigning, so the previous value stays.
     */
    var rechargeGood: MemberRechargeGood? = null
    /**
     * 账号操作相关监听
     */
    private val mAccountChangeListener = object : KKAccountChangeListener {
        // Only ADD, UPDATE and REMOVE re-issue the help-center request; any other action is
        // ignored.
        override fun onChange(action: KKAccountAction) {
            when (action) {
                KKAccountAction.REMOVE, KKAccountAction.UPDATE, KKAccountAction.ADD -> loadHelperCenter()
                else -> {}
            }
        }
    }

    /**
     * The adapter is created and attached before the loads start at the end of init, so banner
     * callbacks always find it.
     */
    init {
        with(itemView) {
            findViewById<TextView>(R.id.memberService).setOnClickListener(this@VipRechargeBottomBaseViewHolder)
            findViewById<TextView>(R.id.secretService).setOnClickListener(this@VipRechargeBottomBaseViewHolder)
            findViewById<RelativeLayout>(R.id.moreQuestionLayout).setOnClickListener(this@VipRechargeBottomBaseViewHolder)
            findViewById<TextView>(R.id.continueService).setOnClickListener(this@VipRechargeBottomBaseViewHolder)
            findViewById<RelativeLayout>(R.id.memberCouponView).setOnClickListener(this@VipRechargeBottomBaseViewHolder)
            findViewById<RelativeLayout>(R.id.memberExchangeLayout).setOnClickListener(this@VipRechargeBottomBaseViewHolder)
            findViewById<RecyclerView>(R.id.bottom_view_banner_rv).layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            adapter = VipRechargeBottomRvAdapter(itemView.context)
            findViewById<RecyclerView>(R.id.bottom_view_banner_rv).adapter = adapter
            val impHelper = RecyclerViewImpHelper(findViewById<RecyclerView>(R.id.bottom_view_banner_rv))
            impHelper.setOrientation(BaseViewImpHelper.Orientation.VERTICAL)
            impHelper.threshold = 70
            adapter?.setImpHelper(impHelper)
            // Tying registration to attach and detach means the account service holds the listener
            // only while the view is on screen, and each attach of a recycled holder is paired
            // with a removal on detach.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View?) {
                    ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.addAccountChangeListener(mAccountChangeListener)
                }

                override fun onViewDetachedFromWindow(view: View?) {
                    ARouter.getInstance().navigation(IKKAccountOperation::class.java)?.removeAccountChangeListener(mAccountChangeListener)
                }
            })
        }
        // Both requests fire once per holder construction; afterwards only the help center is
        // refetched, on account changes.
        loadBottomBanner()
        loadHelperCenter()
    }

    /**
     * Returns before any tracking when TeenageAspect.isClickAllowed(view) returns true; otherwise
     * the dispatch by id is bracketed by the TrackAspect before and after hooks, and a null or
     * unmatched id runs only those hooks.
     */
    override fun onClick(view: View?) {
        if (TeenageAspect.isClickAllowed(view)) return
        TrackAspect.onViewClickBefore(view)
        when (view?.id) {
            R.id.memberPrivilegeLayout -> {
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName(UIUtil.getStringById(R.string.track_vip_more))
                    .setPage("BeMembership").setItemName(UIUtil.getStringById(R.string.title_member_more_question))
                    .track(itemView.context)
                // The relative page path is appended to baseUrl() with no separator added, and
                // when the environment service is absent, baseUrl() is empty and only the path is
                // passed.
                KKWebAgentManager.launch(itemView.context, LaunchHybrid.create(baseUrl() + "anim/vip/help.html?origin=BeMembership&type=1"))
            }
            R.id.memberService -> {
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName(UIUtil.getStringById(R.string.track_member_service))
                    .setPage("BeMembership").setItemName(UIUtil.getStringById(R.string.title_member_more_question))
                    .track(itemView.context)
                KKWebAgentManager.launch(itemView.context, LaunchHybrid.create(baseUrl() + "anim/vipAgreement.html"))
            }
            R.id.moreQuestionLayout -> {
                MemberTrack.TrackMemberClickBuilder.create().setPage("BeMembership")
                    .setButtonName(UIUtil.getStringById(R.string.sub_title_member_more_question))
                    .setItemName(UIUtil.getStringById(R.string.title_member_more_question))
                    .track(itemView.context)
                ARouter.getInstance().navigation(IKKNavService::class.java)?.openHome(itemView.context)
            }
            R.id.continueService -> {
                MemberTrack.TrackMemberClickBuilder.create()
                    .setButtonName(UIUtil.getStringById(R.string.track_continue_service))
                    .setPage("BeMembership").setItemName(UIUtil.getStringById(R.string.title_member_more_question))
                    .track(itemView.context)
                KKWebAgentManager.launch(itemView.context, LaunchHybrid.create(baseUrl() + "anim/autoRenew.html"))
            }
            R.id.secretService -> {
                ARouter.getInstance().navigation(IKKNavService::class.java)?.openUrl(itemView.context, "")
            }
            R.id.memberCouponView -> {
                KKWebAgentManager.launch(itemView.context, LaunchHybrid.create(baseUrl() + "webapp/vip/purchase_coupon.html"))
            }
            R.id.memberExchangeLayout -> {
                MemberTrack.TrackMemberClickBuilder.create().setPage("BeMembership").setButtonName("会员兑换码").track(itemView.context)
                ARouter.getInstance().navigation(IKKNavService::class.java)?.openLogin(itemView.context)
            }
        }
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * 获取基础域名
     */
    private fun baseUrl(): String =
        ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getWebBaseUrl() ?: ""

    /**
     * A null response from a failed load is passed through, and the adapter decides how it
     * renders.
     */
    fun showBanner(response: VipBottomBannerResponse?) {
        adapter?.updateBanners(response)
    }

    fun showHelperCenter(model: RechargeHelperCenterModel?) {
        // The view is looked up on every call, so this works whenever a help-center response
        // arrives.
        itemView.findViewById<RechargeHelperCenterView>(R.id.rechargeHelpCenterView).setData(model)
    }

    /**
     * 绑定商品数据
     */
    open fun bindGoodInfo() {
        // The recharge texts are read before the goods lookup, so they are available to both
        // description branches below.
        val recharge = payActionDelegate?.recharge
        // A null position falls back to 0; a null delegate or goods list, or an out-of-range
        // index, makes the lookup null and returns before any view or margin changes, e.g. three
        // goods with position 5 returns at once.
        rechargeGood = payActionDelegate?.goods?.getOrNull(payActionDelegate?.position ?: 0) ?: return
        with(rechargeGood) {
            // The tip row is hidden only when both saleTips and saleText are null or empty; if
            // just one is present, the row shows with the other text set to empty.
            itemView.findViewById<RelativeLayout>(R.id.saleTipLayout).visibility =
                if (this?.wordsInfo?.saleTips.isNullOrEmpty() && this?.wordsInfo?.saleText.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.saleTips).text = this?.wordsInfo?.saleTips ?: ""
            itemView.findViewById<TextView>(R.id.saleText).text = this?.wordsInfo?.saleText ?: ""
            // Button text is built by the button view from the whole delegate, not from the
            // selected good alone.
            itemView.findViewById<VipRechargeButtonView>(R.id.memberOpenViewLayout).initButtonText(payActionDelegate)
        }
        // For a non-null Boolean exactly one of these two blocks runs; each shows title and
        // content only as a pair and hides both when either string is null or empty.
        if (rechargeGood?.isAutoContinue() == true) {
            if (recharge?.continueRechargeTitle.isNullOrEmpty() || recharge?.continueRechargeDesc.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.goodDescTitle).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.goodDescContent).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.goodDescTitle).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.goodDescContent).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.goodDescTitle).text = recharge?.continueRechargeTitle ?: ""
                itemView.findViewById<TextView>(R.id.goodDescContent).text = recharge?.continueRechargeDesc ?: ""
            }
        }
        // A non-renewing good uses the recharge type name and description instead of the
        // continue-recharge texts.
        if (rechargeGood?.isAutoContinue() == false) {
            if (recharge?.rechargeTypeName.isNullOrEmpty() || recharge?.rechargeTypeDesc.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.goodDescTitle).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.goodDescContent).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.goodDescTitle).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.goodDescContent).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.goodDescTitle).text = recharge?.rechargeTypeName ?: ""
                itemView.findViewById<TextView>(R.id.goodDescContent).text = recharge?.rechargeTypeDesc ?: ""
            }
        }
        // Must come after the sale tip visibility is set above, because the top margin depends on
        // it.
        adjustButtonMargin()
    }

    /**
     * 动态计算开通会员的布局和优惠券布局
     */
    fun adjustButtonMargin() {
        val buttonView = itemView.findViewById<VipRechargeButtonView>(R.id.memberOpenViewLayout)
        // The cast assumes the button's parent is a LinearLayout; any other parent type throws
        // ClassCastException here.
        val layoutParams = buttonView.layoutParams as LinearLayout.LayoutParams
        // The coupon row hidden with the tip row visible gives a 10dp top margin; a hidden or
        // invisible tip row gives 16dp, and a visible coupon row always gives 16dp.
        if (itemView.findViewById<RelativeLayout>(R.id.memberCouponView).visibility == View.GONE) {
            layoutParams.topMargin = if (itemView.findViewById<RelativeLayout>(R.id.saleTipLayout).visibility == View.VISIBLE) {
                UIUtil.dpToPx(10.toFloat())
            } else {
                UIUtil.dpToPx(16.toFloat())
            }
        } else {
            layoutParams.topMargin = UIUtil.dpToPx(16.toFloat())
        }
        // The bottom margin is 23dp in every case.
        layoutParams.bottomMargin = UIUtil.dpToPx(23.toFloat())
        // Reassigning the params, rather than only mutating them, makes the view request a new
        // layout with the new margins.
        buttonView.layoutParams = layoutParams
    }

    /**
     * 下面的banner
     */
    private fun loadBottomBanner() {
        // Callbacks are delivered through the UI context found from the item view's context.
        PayInterface.inst.getVipBottomBannerList().enqueueWith(object : UiCallBack<VipBottomBannerResponse> {
            override fun onSuccessful(response: VipBottomBannerResponse) {
                showBanner(response)
            }

            override fun onFailure(e: NetException) {
                // A failed load still calls showBanner, passing null.
                showBanner(null)
            }
        }, NetUtil.findUiContext(itemView.context))
    }

    /**
     * 加载帮助中心
     */
    private fun loadHelperCenter() {
        // 获取帮助中心
        PayInterface.inst.getRechargeHelperCenter().enqueueWith(object : UiCallBack<RechargeHelperCenterModel> {
            override fun onSuccessful(response: RechargeHelperCenterModel) {
                showHelperCenter(response)
                // Only a successful response is handed to FailLinkQuestions; a failure leaves its
                // questions unchanged.
                FailLinkQuestions.loadQuestions(response)
            }

            override fun onFailure(e: NetException) {
                // A failed load still calls the view with null data.
                showHelperCenter(null)
            }
        }, NetUtil.findUiContext(itemView.context))
    }
}
