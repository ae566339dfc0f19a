/*
 * Shows one recharge type's goods list, an activity banner and recharge-limit tips inside a page;
 * the type is fixed by the argument that newInstance puts in the bundle and onCreate reads back.
 * The host pushes data in through updateGoods, showBanner and showLimitTips, and each acts only on
 * views that exist. Goods that arrive before onViewCreated are held in pendingRecharge and handed
 * to the adapter once it is built, then dropped. Only goods whose rechargeType equals this page's
 * type are shown.
 */
package com.cyvetec.pay.kkb.recharge.activity.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.API.ReChargesResponse
import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.ui.ButterKnifeFragment
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.ui.tips.KKTips
import com.cyvetec.pay.comic.model.RechargeAdBanner
import com.cyvetec.pay.kkb.recharge.activity.fragment.adapter.RechargeGoodsDetailAdapter
import com.cyvetec.pay.kkb.recharge.view.award.IKKBBaseBanner
import com.cyvetec.pay.kkb.recharge.view.award.KKBBannerHelper
import com.cyvetec.pay.member.helper.RechargeLimitHelper
import com.cyvetec.pay.member.model.RechargeLimitationResponse

class ReChargeCenterFragment : ButterKnifeFragment() {

    companion object {
        /**
         * Bundle key shared by newInstance and onCreate; both sides must use it for the type to
         * survive.
         */
        val typeKey = "type"
        fun newInstance(type: Int): ReChargeCenterFragment {
            val fragment = ReChargeCenterFragment()
            val bundle = Bundle()
            bundle.putInt(typeKey, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built anew in every onViewCreated; while it is null, updateGoods only stores matching goods.
     */
    private var goodsAdapter: RechargeGoodsDetailAdapter? = null
    /** Goods that came before the view was made, shown once it is. */
    private var pendingRecharge: Recharge? = null
    /**充值类型*/
    private var rechargeType = 1

    /**
     * Set by showBanner and read through getBanner; it is null when the container is missing or
     * KKBBannerHelper made no banner.
     */
    private var banner: IKKBBaseBanner? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_recharge_center
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both fall back to type 1.
        rechargeType = arguments?.getInt(typeKey, 1) ?: 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.goodsAdapter = RechargeGoodsDetailAdapter(activity)
        //列表初始化
        view.findViewById<RecyclerView>(R.id.mGoodsView)?.setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.mGoodsView)?.layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.mGoodsView)?.adapter = this.goodsAdapter
        // Applying and then clearing the held goods means they reach the adapter once, from this
        // view only.
        pendingRecharge?.let { goodsAdapter?.setRecharge(it) }
        pendingRecharge = null

        // Only in debug builds does the list get a 4dp top margin; the cast needs the list to
        // carry LinearLayout params.
        if (ARouter.getInstance().navigation(IBuildConfigService::class.java)?.isDebugBuild() == true) {
            val params = view.findViewById<RecyclerView>(R.id.mGoodsView)?.layoutParams as LinearLayout.LayoutParams
            params.topMargin = UIUtil.dp2px(requireActivity(), 4f)
            view.findViewById<RecyclerView>(R.id.mGoodsView)?.layoutParams = params
        }
    }

    fun getBanner(): IKKBBaseBanner? {
        return banner
    }

    fun getRechargeType(): Int {
        return rechargeType
    }

    /**
     * desc:活动banner
     */
    fun showBanner(response: ReChargesResponse?, rechargeAdBanner: RechargeAdBanner?) {
        // Cleared first so that an early return leaves getBanner with null rather than a banner
        // from an earlier call.
        this.banner = null
        if (view?.findViewById<RelativeLayout>(R.id.rechargeBanner) == null) {
            ErrorReporter.getInstance().handle(RuntimeException("ReChargeCenterFragment recharge_banner is null."))
            return
        }
        // A null banner hides the container with GONE; otherwise the container is shown and the
        // banner inflates itself into it.
        this.banner = KKBBannerHelper.createBanner(response, rechargeAdBanner, rechargeType)
        if (banner != null) {
            requireView().findViewById<RelativeLayout>(R.id.rechargeBanner).visibility = View.VISIBLE
            banner?.inflateInto(requireView().findViewById<RelativeLayout>(R.id.rechargeBanner))
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rechargeBanner).visibility = View.GONE
        }

    }

    /**
     * desc:更新商品item
     */
    fun updateGoods(recharge: Recharge?) {

        // Goods that come before the view (the pager adds this page at its first layout, which an early
        // answer comes before) are kept for it.
        if (goodsAdapter == null && recharge != null && rechargeType == recharge.rechargeType) pendingRecharge = recharge
        // Also skipped once the activity is gone; for example, a page of type 2 ignores goods
        // whose rechargeType is 1.
        if (Utility.isActivityGone(activity) || goodsAdapter == null) return
        if (recharge != null && rechargeType == recharge.rechargeType) {
            goodsAdapter?.setRecharge(recharge)
        }
    }

    /**
     * desc:充值限制
     */
    fun showLimitTips(response: RechargeLimitationResponse?) {
        // Both the tips view and the tips text may be null here, when the view is gone or no
        // response came; RechargeLimitHelper gets them as they are.
        RechargeLimitHelper.refreshRechargeLimitTips(context,
                view?.findViewById<KKTips>(R.id.rechargeTips),
                response?.getRechargeLimitTips())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
