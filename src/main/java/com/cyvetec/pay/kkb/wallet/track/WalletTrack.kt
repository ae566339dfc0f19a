/*
 * Records wallet analytics events. Some events fill a shared model taken from the tracking agent
 * and then fire it by type. Others build an event with named parameters through the tracker
 * builder, and two route helpers set the current tracking route by numeric id. The ReadMyWallet
 * and wallet-recharge events first request recharge tracking data and send only from its callback,
 * passing that data, possibly null, to extension getters.
 */
package com.cyvetec.pay.kkb.wallet.track

import android.content.Context
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.track.TrackRouterManger
import com.cyvetec.library.businessbase.util.safe
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.manager.KKTrackAgent
import com.cyvetec.pay.kkb.track.KKBRechargeTrack
import com.cyvetec.pay.kkb.track.getLastChargeTime
import com.cyvetec.pay.kkb.track.getTotalChargeCnt
import com.cyvetec.pay.kkb.track.getVipDescription
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack
import com.cyvetec.pay.kkb.wallet.manager.WalletManager
import com.cyvetec.pay.member.util.KKVipManager
import com.cyvetec.track.entity.ClickCouponListModel
import com.cyvetec.track.entity.VisitRedeemCodeModel

/**
 * 功能描述：钱包埋点
 */
object WalletTrack{
    /**
     * Written from outside this object and read only when the ReadMyWallet event is built, so its
     * value at callback time, not at the call, becomes TriggerPage.
     */
    @JvmStatic
    var currentPage: String? = null

    fun trackVisitRedeemCode(){
        // The model is filled before track(EventType) is called, so the field set here is part of
        // the sent event; the cast fails if the agent returns null or another model type.
        var model = KKTrackAgent.getInstance().getModel(EventType.VisitRedeemCode) as VisitRedeemCodeModel
        val dataCategoryManager = DataCategoryManager.getInstance()
        model.GenderType=dataCategoryManager.categoryTypeName
        KKTrackAgent.getInstance().track(EventType.VisitRedeemCode)
    }

    fun trackClickCouponList(){
        var model = KKTrackAgent.getInstance().getModel(EventType.ClickCouponList) as ClickCouponListModel
        model.CouponList="点击"
        KKTrackAgent.getInstance().track(EventType.ClickCouponList)
    }

    fun trackVisitVoucherList(){
        KKTracker.with(TrackContext()).eventName("VisitVoucherList")
                .addParam("TriggerButton", "1")
                .addParam("TriggerPage", "MyWalletPage")
                .track()
    }

    @JvmStatic
    fun trackWalletPageRoute(){
        TrackRouterManger.getInstance().setCurrentById(1302)
    }

    @JvmStatic
    fun trackRouteByStatus(status: Int?){
        // Only statuses 1, 2, 5 and 6 set a route, mapped in order to 130201 through 130204; for
        // example, status 5 sets 130203, while null or any other value leaves the current route
        // unchanged.
        when(status){
            1 -> {
                TrackRouterManger.getInstance().setCurrentById(130201)
            }
            2 -> {
                TrackRouterManger.getInstance().setCurrentById(130202)
            }
            5 -> {
                TrackRouterManger.getInstance().setCurrentById(130203)
            }
            6 -> {
                TrackRouterManger.getInstance().setCurrentById(130204)
            }
        }

    }

    @JvmStatic
    fun loadAndTrackReadMyWallet( buttonName: String? ){
        val context = Global.getApplication()
        // The event is sent from the callback rather than here, so balance, membership label and
        // currentPage are read when the recharge data arrives.
        KKBRechargeManager.getTrackKKBData(context, RechargeRequestForTrack(), {
            trackReadMyWallet(context, buttonName, it)
        })
    }

    private fun trackReadMyWallet(context: Context, buttonName: String?, rechargeTrack: KKBRechargeTrack?){
        KKTracker.with(TrackContext()).eventName("ReadMyWallet")
                .addParam("TriggerPage", currentPage.safe())
                .addParam("LatestBalance", WalletManager.getInstance().getBalance(context))
                .addParam("MembershipClassify", KKVipManager.getMemberIdentityLabel(context).safe())
                .addParam("RechargeType", rechargeTrack.getTotalChargeCnt())
                .addParam("LastRechargeTime", rechargeTrack.getLastChargeTime())
                .addParam("VIPRight", rechargeTrack.getVipDescription())
                .addParam("ButtonName", buttonName.safe())
                .track()
    }

    @JvmStatic
    fun trackClickWalletRecharge( buttonName: String? ){
        val context = Global.getApplication()
        KKBRechargeManager.getTrackKKBData(context, RechargeRequestForTrack(), { rechargeTrack ->
            KKTracker.with(TrackContext()).eventName("ClickWalletRechargeButton")
                    .addParam("LastPayTime", rechargeTrack.getLastChargeTime())
                    .addParam("ButtonName", buttonName.safe())
                    .track()
        })

    }
}
