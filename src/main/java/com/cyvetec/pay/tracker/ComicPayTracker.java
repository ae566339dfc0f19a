/*
 * Builds and sends the Consume analytics event for a comic purchase. trackComicPay first asks
 * KKBRechargeManager for the user's recharge history, and only in that callback runs
 * fillConsumeModel. That method copies fields into the Consume model from the pay data, the
 * server's pay result, member service, the pay request and the recharge history. Later sources
 * overwrite earlier ones: request prices replace order prices, and an ad-paid read then zeroes the
 * current price and ratio. The filled model goes to the inner pay service and the tracking agent,
 * and finally to the pay service's reportConsume.
 */
package com.cyvetec.pay.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.rest.model.API.ComicPayResultResponse;
import com.cyvetec.comic.rest.model.ComicOrder;
import com.cyvetec.comic.rest.model.PayInfo;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.businessbase.track.RouterHelper;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService;
import com.cyvetec.library.client.pay.api.provider.internal.IPayApiInnerService;
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.pay.comic.api.ComicDataForPay;
import com.cyvetec.pay.comic.consume.param.ComicPayParam;
import com.cyvetec.pay.comic.listener.IComicPayReportData;
import com.cyvetec.pay.kkb.track.KKBRechargeTrack;
import com.cyvetec.pay.kkb.track.KKBRechargeTrackKt;
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager;
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack;
import com.cyvetec.pay.util.PayTrackUtil;
import com.cyvetec.track.entity.ConsumeModel;
import com.cyvetec.track.entity.ReadComicModel;

import kotlin.jvm.functions.Function1;

/**
 * 漫画付费数据埋点工具类
 */
public class ComicPayTracker {
    public static void trackComicPay(Context context, ComicDataForPay comicDataForPay, ComicPayResultResponse consumeResponse,
                                     ComicPayParam request, int couponType, boolean payByLoan, boolean adPaid, String adPaidType) {

        // The whole fill and send happens inside this callback, so nothing is tracked until
        // recharge data arrives, and the captured arguments are read only when it fires.
        KKBRechargeManager.INSTANCE.getTrackKKBData(Global.getContext(), new RechargeRequestForTrack(), new Function1() {
            @Override
            public Object invoke(Object o) {
                KKBRechargeTrack kkbRechargeTrack = (KKBRechargeTrack) o;
                fillConsumeModel(context, comicDataForPay, consumeResponse, request, couponType, payByLoan, adPaid, adPaidType, kkbRechargeTrack);
                return null;
            }
        });
    }

    private static void fillConsumeModel(Context context, ComicDataForPay comicDataForPay, ComicPayResultResponse consumeResponse,
                                         ComicPayParam request, int couponType, boolean payByLoan, boolean adPaid, String adPaidType,
                                         KKBRechargeTrack kkbRechargeTrack) {
        // The model for the Consume event is filled in place and is the same object later passed
        // to trackConsume and reportConsume.
        ConsumeModel consumeModel = (ConsumeModel) KKTrackAgent.getInstance().getModel(EventType.Consume);
        String lastReturnModuleSource = ReadComicModel.getReturnModuleSource();
        consumeModel.ReturnModuleSource = PayTrackUtil.Companion.textOrDefault(lastReturnModuleSource);
        // pre landing page
        ReadComicModel readComicModel = ReadComicModel.create();
        if (readComicModel != null) {
            // An empty trigger page or the placeholder "无" falls back to "ComicPage"; with no
            // ReadComicModel the trigger page keeps whatever the model already held.
            if (!TextUtils.isEmpty(readComicModel.getTriggerPage()) && !"无".equals(readComicModel.getTriggerPage())) {
                consumeModel.TriggerPage = PayTrackUtil.Companion.textOrDefault(readComicModel.getTriggerPage());
            } else {
                consumeModel.TriggerPage = "ComicPage";
            }
        }

        // activity body
        if (comicDataForPay != null) {
            consumeModel.NickName = PayTrackUtil.Companion.textOrDefault(comicDataForPay.getSourcePage());//触发源页面
            consumeModel.ComicName = PayTrackUtil.Companion.textOrDefault(comicDataForPay.getComicTitle());//漫画名称
            consumeModel.TopicName = PayTrackUtil.Companion.textOrDefault(comicDataForPay.getChapterTitle());//话题名称
            consumeModel.MemberReadfree = comicDataForPay.isShowLayer();//是否会员免费
            consumeModel.AllReadfree = comicDataForPay.isVipFree();//是否全部免费
            consumeModel.IsVipOnly = comicDataForPay.isFromRecharge();//是否仅限vip
            consumeModel.TopicID = comicDataForPay.getComicId();
            consumeModel.ComicID = comicDataForPay.getChapterId();
        }

        if (consumeResponse != null) {

            ComicOrder order = consumeResponse.getComicOrder();
            if (order != null) {
                consumeModel.OriginalPrice = order.getOrderPrice();
                consumeModel.CurrentPrice = order.getPayPrice();
                if (consumeModel.OriginalPrice > 0) {
                    // Percentage actually paid, e.g. a 200 order paid at 150 gives 150 * 100 / 200
                    // = 75; skipped when the order price is 0 so there is no division by zero.
                    consumeModel.DiscountRatio = consumeModel.CurrentPrice * 100 / consumeModel.OriginalPrice;//实际支付比例
                }
                consumeModel.orderId = PayTrackUtil.textOrDefault(String.valueOf(order.getOrderId()));
            }
            PayInfo payInfo = consumeResponse.getPayInfo();
            if (payInfo != null) {
                // When a request is given, this balance is replaced by the request's value further
                // down.
                consumeModel.AccountBalances = payInfo.getBalanceAfter();//账户余额
            }
            if (consumeResponse.getConsumeInfo() != null) {
                consumeModel.SpendGiveCurrency = consumeResponse.getConsumeInfo().getActivityConsume();//花费折扣币
                consumeModel.SpendRecharge = consumeResponse.getConsumeInfo().getKkbConsume();//花费充值币
                consumeModel.OriginDiscount = consumeResponse.getConsumeInfo().getOriginDiscount();//原始折扣
                consumeModel.BatchDiscount = consumeResponse.getConsumeInfo().getBatchDiscount();//连续购买折扣
                consumeModel.VipDiscount = consumeResponse.getConsumeInfo().getVipDiscount();//vip折扣
            }
            if (consumeResponse.getFactor() != null) {
                consumeModel.ShortKeySource = PayTrackUtil.Companion.textOrDefault(consumeResponse.getFactor().getShortKeySource());//营销短关键字
                consumeModel.LongKeySource = PayTrackUtil.Companion.textOrDefault(consumeResponse.getFactor().getLongKeySource());//营销长关键字
            }
        }

        // Member fields are filled only if the router resolves IKKMemberService; otherwise they
        // keep whatever the model already held.
        IKKMemberService memberService = ARouter.getInstance().navigation(IKKMemberService.class);
        if (memberService != null) {
            consumeModel.VipLevel = memberService.getMemberExpireTime(Global.getContext());//会员等级
            consumeModel.MembershipClassify = PayTrackUtil.Companion.textOrDefault(memberService.getMemberTitle(Global.getContext()));//会员分类
            consumeModel.MembershipDayleft = DateUtil.toDays(memberService.getMemberStartTime(Global.getContext()));//会员剩余天数
            consumeModel.MembershipDaypass = DateUtil.toDays(0L - memberService.getMemberStartTime(Global.getContext()));//会员已开通多少天
        }
        consumeModel.CouponType = couponType;//券类型
        // couponPaid is true only for types 1 and 2, while couponId below is 1 for any non-zero
        // type; e.g. type 3 gives couponPaid false yet still skips the batch fields.
        consumeModel.couponPaid = (couponType == 1 || couponType == 2);// 是否使用券购买
        int couponId = couponType != 0 ? 1 : 0;// 是否使用券购买
        if (request != null) {
            String productId = request.getProductId();
            // An empty product id falls back to the source module recorded by ReadComicModel.
            consumeModel.SourceModule = TextUtils.isEmpty(productId) ? PayTrackUtil.textOrDefault(ReadComicModel.getSourceModule()) : productId;//来源
            consumeModel.AutoPaid = request.isCanBuy();// 是否连续购买
            // When a coupon type is set, BatchPaid is forced false and BatchallPaid and BatchCount
            // are left untouched.
            if (couponId != 0) {
                consumeModel.BatchPaid = false;// 连续购买、连续购买优惠
            } else {
                consumeModel.BatchPaid = request.isFromVip();// 连续购买
                consumeModel.BatchallPaid = request.isShowCoupon();// 连续购买使用
                consumeModel.BatchCount = request.getBalance();// 连续购买数量
            }
            // These request values overwrite the OriginalPrice and DiscountRatio taken from the
            // order above.
            consumeModel.OriginalPrice = request.getPrice();// 原始价格
            consumeModel.DiscountRatio = request.getOriginalPrice();// 折扣比例
            if (request.getVipLevel() != null) {
                consumeModel.LastPayTime = request.getVipLevel();
            }
            consumeModel.IsOnSale = request.isUnlocked();// 是否活动

            consumeModel.VoucherBalances = request.getPayChannel() - request.getSourceType();// 优惠券余额
            consumeModel.VoucherPaid = request.isLoading();// 是否应用优惠券
            consumeModel.VoucherCount = request.getSourceType();// 使用优惠券数量
            consumeModel.CurrentPrice = request.getLayerType();// 当前价格
            consumeModel.AccountBalances = request.getBuyCount();// 账户余额
            consumeModel.VoucherActivity = PayTrackUtil.textOrDefault(request.getOrderId());// 聚能值活动
            consumeModel.VoucherSourceName = PayTrackUtil.textOrDefault(request.getCouponId());// 优惠券名称
            consumeModel.DiscountActivityName = PayTrackUtil.textOrDefault(request.getExtraInfo());// 折扣活动名称
            consumeModel.NoticeType = request.getErrorMessage();// 是否有提示框
            // A non-empty trace id replaces the trigger page chosen from ReadComicModel.
            consumeModel.TriggerPage = TextUtils.isEmpty(request.getTraceId()) ? consumeModel.TriggerPage : request.getTraceId(); //触发页面
            consumeModel.IsKKBuyCoupon = !TextUtils.isEmpty(request.getSkuId());//是否是KK购渠道优惠券
            consumeModel.KKBuyCoupon = request.getReferer();//KK购渠道优惠券ID
        }

        consumeModel.borrowPaid = payByLoan;// 是否使用代付
        consumeModel.AdPaid = adPaid;//是否使用广告读漫画
        // Runs after the request block, so an ad-paid read always records a current price and
        // ratio of 0. This also makes the K-coin total below subtract nothing and the activity
        // discount equal the full original price.
        if (adPaid) {
            consumeModel.CurrentPrice = 0;
            consumeModel.DiscountRatio = 0;
        }

        RouterHelper.fillSrcPageLevel(consumeModel);// 上一页面等级
        consumeModel.LastRechargeTime = KKBRechargeTrackKt.getLastChargeTime(kkbRechargeTrack);// 上次最后充值时间
        consumeModel.LastMonthConsumeKK = KKBRechargeTrackKt.getLastMonthConsumeKkb(kkbRechargeTrack);// 最近30天消耗K币
        // Lifetime K-coin spend from the recharge history minus this purchase's current price,
        // e.g. a history of 1000 and a price of 150 records 850.
        consumeModel.TotalConsumeKK = KKBRechargeTrackKt.getTotalConsumeKkb(kkbRechargeTrack) - consumeModel.CurrentPrice;// 总计消耗K币
        consumeModel.IsContinueRead = true;// 是否继续阅读

        // Looked up once here and reused for GenderType and the final report.
        IKKPayService iKKPayService = ARouter.getInstance().navigation(IKKPayService.class);
        if (iKKPayService != null) {
            consumeModel.GenderType = iKKPayService.getPayChannelName();
        }
        // Uses the final prices, after the request and ad-paid overrides above.
        consumeModel.DiscountActivityDiscount = consumeModel.OriginalPrice - consumeModel.CurrentPrice;// 折扣活动优惠金额
        consumeModel.IsVipAutoPay = KKBRechargeTrackKt.hasVip(kkbRechargeTrack); // 是否vip自动续费
        consumeModel.VipFateSumAmount = KKBRechargeTrackKt.getVipLevel(kkbRechargeTrack);
        consumeModel.VipPaymentSumAmount = KKBRechargeTrackKt.getVipDuration(kkbRechargeTrack);
        consumeModel.VipBalanceSumAmount = KKBRechargeTrackKt.getVipCount(kkbRechargeTrack);
        consumeModel.VIPRight = KKBRechargeTrackKt.getVipDescription(kkbRechargeTrack);
        consumeModel.CurPage = "ComicPage";// 当前页面
        consumeModel.AdPaidType = adPaidType;

        // The inner service, when present, receives the model before the agent's own track call.
        IPayApiInnerService payApiInnerService = ARouter.getInstance().navigation(IPayApiInnerService.class);
        if (payApiInnerService != null) {
            payApiInnerService.trackConsume(consumeModel);
        }
        KKTrackAgent.getInstance().track(EventType.Consume);

        // TriggerTopic is taken from the launch details only when the context implements
        // IComicPayReportData and is not destroyed.
        if (context instanceof IComicPayReportData && !ActivityUtils.isDestroyed(context)) {
            LaunchComicDetail launchComicDetail = ((IComicPayReportData) context).getLaunchDetail();
            if (launchComicDetail != null) {
                consumeModel.TriggerTopic = PayTrackUtil.textOrDefault(launchComicDetail.getPageName());
            }
        }

        // Reuses the pay service looked up earlier; with no service the report is skipped.
        if (iKKPayService != null) {
            iKKPayService.reportConsume("Consume", consumeModel);
        }
    }
}
