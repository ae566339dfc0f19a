/*
 * Builds and sends analytics events for the recharge flow. Most entry points first ask
 * KKBRechargeManager for the user's recharge history without blocking. They fill and send the
 * event only inside that callback, so each event mixes caller parameters with values read from the
 * fetched KKBRechargeTrack. Events sent through KKTrackAgent are filled on the model it returns
 * for each EventType. trackChargeButtonName and fillRechargeResult only write fields and send
 * nothing. The remaining events are built directly with KKTracker's builder under a string event
 * name.
 */
package com.cyvetec.pay.kkb.recharge.track;

import android.content.Context;

import com.cyvetec.comic.rest.model.PayType;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.track.RouterHelper;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.pay.api.PayOrderDetailResponse;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.tracker.TrackContext;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.pay.kkb.track.KKBRechargeTrack;
import com.cyvetec.pay.kkb.track.KKBRechargeTrackKt;
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager;
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack;
import com.cyvetec.pay.kkb.wallet.manager.WalletManager;
import com.cyvetec.pay.member.util.KKVipManager;
import com.cyvetec.pay.tripartie.param.KKbRechargeTrackParam;
import com.cyvetec.pay.util.PayTrackUtil;
import com.cyvetec.track.entity.ClickRechargeButtonModel;
import com.cyvetec.track.entity.ReadCheckoutModel;
import com.cyvetec.track.entity.RechargeResultModel;
import com.cyvetec.track.entity.RechargeVoucherModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RechargeTracker {

    /**
     * Returns at once for a null param. Otherwise it stores the fetched history on param before
     * filling, because fillReadCheckout reads every history field back through param.getTrack().
     */
    public static void trackReadCheckout(final RechargeTrackParam param) {
        if (param == null) return;
        final Context context = Global.getContext();
        KKBRechargeManager.INSTANCE.getTrackKKBData(context, new RechargeRequestForTrack(),
                new Function1<KKBRechargeTrack, Unit>() {
                    @Override
                    public Unit invoke(KKBRechargeTrack track) {
                        // This must run before fillReadCheckout, which takes the history only from
                        // param and never from the callback argument.
                        param.setTrack(track);
                        fillReadCheckout(context, param);
                        return null;
                    }
                });

    }

    private static void fillReadCheckout(Context context, RechargeTrackParam param) {
        // Fields are set on the model that getModel returns for ReadCheckout, and
        // track(EventType.ReadCheckout) at the end sends that event.
        ReadCheckoutModel readCheckoutModel = (ReadCheckoutModel) KKTrackAgent.getInstance().getModel(EventType.ReadCheckout);
        readCheckoutModel.IsRechargeVoucher = param.isEnabled();
        readCheckoutModel.IsRechargeGift = param.isShowBanner();
        readCheckoutModel.TriggerPage = PayTrackUtil.Companion.textOrDefault(param.getSource());
        // The VIP flag is stored as the text "true" or "false" rather than as a boolean.
        readCheckoutModel.IsFromOperatingCopy = param.isVip() ? "true" : "false";
        readCheckoutModel.IsFromPayCopy = param.isFirst();
        readCheckoutModel.TopicName = PayTrackUtil.Companion.textOrDefault(param.getOrderId());
        readCheckoutModel.ComicName = PayTrackUtil.Companion.textOrDefault(param.getProductId());
        readCheckoutModel.AuthorName = PayTrackUtil.Companion.textOrDefault(param.getPayChannel());
        // The balance is read from WalletManager when the model is filled, not taken from param.
        readCheckoutModel.AccountBalances = WalletManager.getInstance().getBalance(context);
        readCheckoutModel.MembershipClassify = PayTrackUtil.Companion.textOrDefault(KKVipManager.getMemberIdentityLabel(context));
        // Each KKBRechargeTrackKt helper here reads from the history fetched in trackReadCheckout.
        readCheckoutModel.LastRechargeTime = KKBRechargeTrackKt.getLastChargeTime(param.getTrack());
        readCheckoutModel.RechargeType = KKBRechargeTrackKt.getTotalChargeCnt(param.getTrack());
        readCheckoutModel.RechargeDiscountName = PayTrackUtil.Companion.textOrDefault(param.getSessionId());
        // Both day fields come from the same remaining VIP time. The day-left field takes it as it
        // is, and the day-passed field takes it negated, so a negative remaining time turns
        // positive in the second field.
        readCheckoutModel.MembershipDayleft = DateUtil.toDays(KKVipManager.getRemainedTime(Global.getContext()) );
        readCheckoutModel.MembershipDaypass = DateUtil.toDays(-KKVipManager.getRemainedTime(context));
        readCheckoutModel.IsVipAutoPay = KKBRechargeTrackKt.hasVip(param.getTrack());
        readCheckoutModel.VipFateSumAmount = KKBRechargeTrackKt.getVipLevel(param.getTrack());
        readCheckoutModel.VipPaymentSumAmount = KKBRechargeTrackKt.getVipDuration(param.getTrack());
        readCheckoutModel.VipBalanceSumAmount = KKBRechargeTrackKt.getVipCount(param.getTrack());
        readCheckoutModel.VIPRight = KKBRechargeTrackKt.getVipDescription(param.getTrack());
        readCheckoutModel.ResourceDisplay = PayTrackUtil.Companion.textOrDefault(param.getAwardName());
        readCheckoutModel.SumRechargeNumber = param.getLevel();
        readCheckoutModel.TriggerItemName = param.getExtra();
        KKTrackAgent.getInstance().track(EventType.ReadCheckout);
    }

    /**
     * Unlike trackReadCheckout, this does not check param itself. The history request is made even
     * for a null param, and fillClickRechargeButton drops the event once the history arrives.
     */
    public static void trackClickRechargeButton(final RechargeTrackParam param) {
        final Context context = Global.getContext();
        KKBRechargeManager.INSTANCE.getTrackKKBData(context, new RechargeRequestForTrack(),
                new Function1<KKBRechargeTrack, Unit>() {
                    @Override
                    public Unit invoke(KKBRechargeTrack track) {
                        fillClickRechargeButton(context, param, track);
                        return null;
                    }
                });

    }

    /**
     * Only writes the button name onto the ClickRechargeButton model and sends nothing itself.
     */
    public static void trackChargeButtonName(String buttonName) {
        ClickRechargeButtonModel trackModel = (ClickRechargeButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickRechargeButton);
        trackModel.ChargeButtonName = buttonName;
    }

    private static void fillClickRechargeButton(Context context, RechargeTrackParam param, KKBRechargeTrack track) {
        // Both checks run inside the history callback, so a null param or context means no
        // ClickRechargeButton event is sent at all.
        if (param == null || context == null) return;
        ClickRechargeButtonModel readCheckoutModel = (ClickRechargeButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickRechargeButton);
        readCheckoutModel.TriggerPage = PayTrackUtil.textOrDefault(param.getSource());
        readCheckoutModel.PaymentsAccount = param.getStartTime();
        readCheckoutModel.MembershipClassify = PayTrackUtil.textOrDefault(KKVipManager.getMemberIdentityLabel(context));
        readCheckoutModel.CurPage = PayTrackUtil.textOrDefault(param.getAwardUrl());
        // The voucher flag is true only when param's end time is above zero, so zero or a negative
        // value gives false.
        readCheckoutModel.IsRechargeVoucher = param.getEndTime() > 0;
        readCheckoutModel.RechargeType = KKBRechargeTrackKt.getTotalChargeCnt(track);
        readCheckoutModel.RechargeDiscountName = PayTrackUtil.textOrDefault(param.getSessionId());
        readCheckoutModel.VIPRight = KKBRechargeTrackKt.getVipDescription(track);
        readCheckoutModel.IsHuaWeiLogIn = param.isClick();
        readCheckoutModel.TriggerItemName = param.getExtra();
        KKTrackAgent.getInstance().track(EventType.ClickRechargeButton);
    }

    /**
     * Writes the channel and page, plus the amounts and order id when the order detail is
     * non-null, onto the RechargeResult model without sending it. With a null response, those
     * amount fields are left as they were.
     */
    public static void fillRechargeResult(PayOrderDetailResponse orderDetailResponse, String channel, String currentPage) {
        RechargeResultModel resultModel = (RechargeResultModel) KKTrackAgent.getInstance().getModel(EventType.RechargeResult);
        resultModel.ChargePlatform = channel;
        resultModel.CurPage = currentPage;

        if (orderDetailResponse != null) {
            resultModel.PaymentsAccount = orderDetailResponse.getOrderFee();
            resultModel.KKAccount = orderDetailResponse.getRechargeValue();
            resultModel.CurrentPrice = orderDetailResponse.getPayFee();
            resultModel.DiscountRatio = orderDetailResponse.getDiscount();
            resultModel.orderId = orderDetailResponse.getOrderId();
        }
    }

    /**
     * Fills and sends RechargeVoucher at once, with no history fetch, and the context argument is
     * not read.
     */
    public static void trackRechargeVoucher(Context context, boolean is, String orderId, long fee, long rechargeValue) {
        RechargeVoucherModel rechargeVoucherModel = (RechargeVoucherModel) KKTrackAgent.getInstance().getModel(EventType.RechargeVoucher);
        rechargeVoucherModel.IsRechargeVoucher = is;
        rechargeVoucherModel.TopicName = PayTrackUtil.Companion.textOrDefault(orderId);
        rechargeVoucherModel.PaymentsAccount = fee;
        rechargeVoucherModel.CoinAmount = rechargeValue;
        KKTrackAgent.getInstance().track(EventType.RechargeVoucher);
    }

    /**
     * Requests history with request type 2, the same as trackClickRechargeGift, then fills and
     * sends RechargeResult inside the callback.
     */
    public static void trackRechargeResult(final Context context, final KKbRechargeTrackParam param) {
        KKBRechargeManager.INSTANCE.getTrackKKBData(context, new RechargeRequestForTrack().setRequestType(2),
                new Function1<KKBRechargeTrack, Unit>() {
                    @Override
                    public Unit invoke(KKBRechargeTrack track) {
                        fillRechargeResultFromTrack(context, param, track);
                        return null;
                    }
                });
    }

    /**
     * A null param means nothing is sent, even though the history was already fetched.
     */
    private static void fillRechargeResultFromTrack(Context context, KKbRechargeTrackParam param, KKBRechargeTrack track) {
        if (param == null) {
            return;
        }
        RechargeResultModel model = (RechargeResultModel) KKTrackAgent.getInstance().getModel(EventType.RechargeResult);
        // Source page level fields are filled by RouterHelper before the recharge fields below.
        RouterHelper.fillSrcPageLevel(model);
        // Negative or zero order amounts are clamped to zero. For example, -300 becomes 0 and 500
        // stays 500.
        model.LatestBalance = param.getOrderAmount() > 0 ? param.getOrderAmount() : 0L;
        model.IsRechargeSuccess = param.getAutoRenew();
        // FailReason is always set to the empty string on this path.
        model.FailReason = "";
        model.ChargePlatform = PayTrackUtil.textOrDefault(param.getPayMethod());
        model.CurPage = PayTrackUtil.textOrDefault(param.getProductId());
        model.PaymentsAccount = param.getStartTime();
        model.KKAccount = param.getEndTime();
        // These long values are narrowed with an int cast before storing.
        model.CurrentPrice = (int) param.getClickTime();
        model.DiscountRatio = (int) param.getExposeTime();
        // The start time is written twice, once as a long in PaymentsAccount and once narrowed to
        // int here.
        model.OriginalPrice = (int) param.getStartTime();
        model.orderId = PayTrackUtil.textOrDefault(param.getTrackId());
        model.IsOnSale = param.getVipUser();
        model.TopicName = PayTrackUtil.textOrDefault(param.getPayChannel());
        model.ComicName = PayTrackUtil.textOrDefault(param.getOrderId());
        // IsFromPayCopy is always false for this event.
        model.IsFromPayCopy = false;
        model.TriggerPage = PayTrackUtil.textOrDefault(param.getProductName());
        model.MembershipClassify = PayTrackUtil.textOrDefault(KKVipManager.getMemberIdentityLabel(context));

        model.KkbReceived = param.getStayTime();
        model.VipLevel = KKVipManager.getVipLevelValue(context);

        // The pay channel also fills TopicName above, so both fields carry the same text.
        model.VoucherTopicName = PayTrackUtil.textOrDefault(param.getPayChannel());

        model.LastRechargeTime = KKBRechargeTrackKt.getLastChargeTime(track);
        model.RechargeType = KKBRechargeTrackKt.getTotalChargeCnt(track);
        model.RechargeDiscountName = PayTrackUtil.textOrDefault(param.getRefer());

        model.LastMonthConsumeKK = KKBRechargeTrackKt.getLastMonthConsumeKkb(track);
        model.TotalConsumeKK = KKBRechargeTrackKt.getTotalConsumeKkb(track);

        // Same day split as in fillReadCheckout: remaining time as it is for days left, and
        // negated for days passed.
        model.MembershipDayleft = DateUtil.toDays(KKVipManager.getRemainedTime(Global.getContext()));
        model.MembershipDaypass = DateUtil.toDays(-KKVipManager.getRemainedTime(Global.getContext()));

        model.IsVipAutoPay = KKBRechargeTrackKt.hasVip(track);
        model.VipFateSumAmount = KKBRechargeTrackKt.getVipLevel(track);
        model.VipPaymentSumAmount = KKBRechargeTrackKt.getVipDuration(track);
        model.VipBalanceSumAmount = KKBRechargeTrackKt.getVipCount(track);
        model.VIPRight = KKBRechargeTrackKt.getVipDescription(track);
        // Every history-derived value in this method comes from the track passed in by the
        // callback, not from param.
        model.TotalRechargeAmount = KKBRechargeTrackKt.getTotalChargeValue(track);

        model.TriggerItemName = param.getChannelCode();
        model.PUWID = param.getActivityId();
        model.NoticeType = param.getMemberType();
        model.SourceModule = param.getSceneCode();

        model.ActivityName = param.getExtra();
        KKTrackAgent.getInstance().track(EventType.RechargeResult);
    }

    /**
     * Sends ReadSMSRecharge directly with no history fetch. A fresh TrackContext is used, and the
     * context argument is not read.
     */
    public static void trackReadSmsRecharge(Context context, String triggerPage, long rechargeValue) {
        KKTracker.with(new TrackContext())
                .eventName("ReadSMSRecharge")
                .addParam("TriggerPage", PayTrackUtil.textOrDefault(triggerPage))
                .addParam("PaymentsAccount", rechargeValue)
                .track();
    }

    /**
     * Fetches history with request type 2, but the gift click event uses only the last charge time
     * from it.
     */
    public static void trackClickRechargeGift(final Context context, final String btnName, final String bookName) {
        KKBRechargeManager.INSTANCE.getTrackKKBData(context, new RechargeRequestForTrack().setRequestType(2),
                new Function1<KKBRechargeTrack, Unit>() {
                    @Override
                    public Unit invoke(KKBRechargeTrack track) {
                        reportClickRechargeGift(btnName, bookName, track);
                        return null;
                    }
                });

    }

    private static void reportClickRechargeGift(String btnName, String bookName, KKBRechargeTrack track) {
        // The source type is a fixed label. The button name is passed through textOrDefault, while
        // the book name goes into GearName as given.
        KKTracker.with(new TrackContext())
                .eventName("ClickRechargeGiftButton")
                .addParam("SourceType", "充值中心")
                .addParam("ButtonName", PayTrackUtil.textOrDefault(btnName))
                .addParam("LastRechargeTime", KKBRechargeTrackKt.getLastChargeTime(track))
                .addParam("GearName", bookName)
                .track();
    }

    /**
     * Sends the gift impression at once with the caller's context. The activity name and id are
     * passed without textOrDefault.
     */
    public static void trackRechargeGiftImp(Context context, String bookName, String activityName, String activityId) {
        KKTracker.with(context)
                .eventName("RechargeGiftImp")
                .addParam("SourceType", "充值中心")
                .addParam("ActivityName", activityName)
                .addParam("LiveActivityID", activityId)
                .addParam("GearName", bookName)
                .track();
    }

    /**
     * A null payType sends nothing.
     */
    public static void trackPaymentSelected(PayType payType) {
        if (payType == null) {
            return;
        }
        ClickRechargeButtonModel rechargeButtonModel = (ClickRechargeButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickRechargeButton);
        // The button name comes from a string resource, and CurPage is the fixed text
        // "ChargePlatform".
        rechargeButtonModel.ButtonName = UIUtil.getStringById(com.cyvetec.client.library.pay.R.string.vip_confirm_pay);
        rechargeButtonModel.ChargePlatform = payType.getTitle();
        rechargeButtonModel.CurPage = "ChargePlatform";
        // IsAutoPay is written only when password-free info is present; otherwise the model keeps
        // whatever value it already had.
        if (payType.getPasswordFree() != null) {
            rechargeButtonModel.IsAutoPay = payType.getPasswordFree().isContractPasswordFree();
        }
        KKTrackAgent.getInstance().track(EventType.ClickRechargeButton);
    }
}
