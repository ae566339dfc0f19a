/*
 * Declares the Retrofit endpoints for payments: wallet and recharge records, order creation and
 * order queries, member goods and banners, comic purchase layers, coupons, vouchers, ad unlocks,
 * and nameplates or skins. Each method only describes one HTTP request (verb, path, query values,
 * form fields or header) and the type its response is read into. The companion object lazily
 * builds two implementations through PayRestClient. Callers pick inst or service, then run the
 * returned RealCall or subscribe to the returned Observable. Several paths are shared by more than
 * one method; those methods differ only in the fields they send or the type they parse.
 */
package com.cyvetec.pay.net

import com.cyvetec.ad.controller.biz.openadv.pay.VipOpeningBanner
import com.cyvetec.comic.comicdetails.coupontoast.ComicDetailCouponToastResponse
import com.cyvetec.comic.comicdetails.coupontoast.ComicDetailReceiveCouponResponse
import com.cyvetec.comic.manager.WebConfigResponse
import com.cyvetec.comic.rest.model.API.AssignRecordResponse
import com.cyvetec.comic.rest.model.API.AutoPayTopicsResponse
import com.cyvetec.comic.rest.model.API.ChargeTipBannerListResponse
import com.cyvetec.comic.rest.model.API.ChargeTipListResponse
import com.cyvetec.comic.rest.model.API.ChargeTipsResponse
import com.cyvetec.comic.rest.model.API.ComicPayResultByCoupon
import com.cyvetec.comic.rest.model.API.ComicPayResultResponse
import com.cyvetec.comic.rest.model.API.ConsumeDetailResponse
import com.cyvetec.comic.rest.model.API.CouponAssignPopUpResponse
import com.cyvetec.comic.rest.model.API.CouponResponse
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.comic.rest.model.API.EventInfoResponse
import com.cyvetec.comic.rest.model.API.GrabKKCoinResponse
import com.cyvetec.comic.rest.model.API.GrabKKCoinResultResponse
import com.cyvetec.comic.rest.model.API.MemberRecordResponse
import com.cyvetec.comic.rest.model.API.PayedTopicsResponse
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse
import com.cyvetec.comic.rest.model.API.ReChargesResponse
import com.cyvetec.comic.rest.model.API.RechargeAdBannerResponse
import com.cyvetec.comic.rest.model.API.RechargeDetailResponse
import com.cyvetec.comic.rest.model.API.SharePayQueryResponse
import com.cyvetec.comic.rest.model.API.SharePayRechargeResponse
import com.cyvetec.comic.rest.model.API.TicketInfoResponse
import com.cyvetec.comic.rest.model.API.TopicListResponse
import com.cyvetec.comic.rest.model.API.TopicRecommendResponse
import com.cyvetec.comic.rest.model.API.UserVipGiftsResponse
import com.cyvetec.comic.rest.model.API.UserVipInfoResponse
import com.cyvetec.comic.rest.model.API.VoucherResponse
import com.cyvetec.comic.rest.model.API.WalletResponse
import com.cyvetec.comic.rest.model.CouponListResponse
import com.cyvetec.comic.rest.model.VoucherBalanceResponse
import com.cyvetec.comic.rest.track.PayCommonResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.net.encrption.Encryption
import com.cyvetec.library.net.model.EmptyResponse
import com.cyvetec.library.pay.api.CreatePayOrderResponse
import com.cyvetec.library.pay.api.PayOrderDetailResponse
import com.cyvetec.library.pay.api.hw.HuaWeiResumePurchasesResponse
import com.cyvetec.pay.comic.layer.ad.model.CanViewAdResponse
import com.cyvetec.pay.comic.layer.ad.model.UnLockAdResponse
import com.cyvetec.pay.comic.layer.ad.model.UnLockComicsAdResponse
import com.cyvetec.pay.comic.layer.consume.model.ComicLayerTypeResponse
import com.cyvetec.pay.comic.layer.consume.model.ComicPayLayerResponse
import com.cyvetec.pay.comic.layer.consume.model.NewComicPayInfo
import com.cyvetec.pay.comic.layer.consume.model.ReadNoticeDialogResponse
import com.cyvetec.pay.comic.layer.coupon.model.ComicBottomCouponResponse
import com.cyvetec.pay.comic.layer.coupon.model.CouponAssignResponse
import com.cyvetec.pay.comic.layer.coupon.model.IsVipCounpon
import com.cyvetec.pay.comic.layer.gift.model.ComicGiftResponse
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.AssignResultInfo
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.model.PreComicPayInfo
import com.cyvetec.pay.comic.layer.retain.model.ComicAssignDetainment
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeResponse
import com.cyvetec.pay.comic.layer.timefree.model.SingleComicPriceInfo
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData
import com.cyvetec.pay.comic.model.ComicLayerGoodsResponse
import com.cyvetec.pay.comic.model.LastCouponResponse
import com.cyvetec.pay.comic.model.MemberAssignResp
import com.cyvetec.pay.comic.model.MemberExclusiveResponse
import com.cyvetec.pay.comic.model.MemberRedPointResponse
import com.cyvetec.pay.comic.model.NewMemberCenterResponse
import com.cyvetec.pay.comic.model.VipBannerResponse
import com.cyvetec.pay.comic.model.VipBenifitsBannerResponse
import com.cyvetec.pay.comic.model.VipBottomBannerResponse
import com.cyvetec.pay.comic.waitcoupon.WaitAccelerateSuccess
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse
import com.cyvetec.pay.game.data.CommonH5PayResponse
import com.cyvetec.pay.kkb.track.KKBRechargeTrack
import com.cyvetec.pay.kkb.wallet.model.WalletMenuListResponse
import com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.model.RechargeKKBRecordComicList
import com.cyvetec.pay.member.model.DoublePictureNumberCardBannerResponse
import com.cyvetec.pay.member.model.GiftAssignRecordResponse
import com.cyvetec.pay.member.model.GiftAssignResponse
import com.cyvetec.pay.member.model.LeaderBoardCardBannerResponse
import com.cyvetec.pay.member.model.MemberDiscountAssignResponse
import com.cyvetec.pay.member.model.MemberPaySuccessResponse
import com.cyvetec.pay.member.model.RechargeHelperCenterModel
import com.cyvetec.pay.member.model.RechargeLimitationResponse
import com.cyvetec.pay.member.model.RechargeVipTipsResponse
import com.cyvetec.pay.member.model.TopicWelfareCardResponse
import com.cyvetec.pay.member.model.VipActivityCouponResponse
import com.cyvetec.pay.member.model.VipAutoPayRecordResponse
import com.cyvetec.pay.member.model.VipLevelUpgradeResponse
import com.cyvetec.pay.member.nameplate.VipNamePlateResponse
import com.cyvetec.pay.member.nameplate.data.PersonalNamePlateResponse
import com.cyvetec.pay.member.personaldressup.data.DressUpNamePlateResponse
import com.cyvetec.pay.member.personaldressup.data.DressUpSkinResponse
import com.cyvetec.pay.mine.history.PayTopicListResponse
import com.cyvetec.pay.model.CatalogCouponInfo
import com.cyvetec.pay.model.CouponPushStatus
import com.cyvetec.pay.model.PaySuccessBanner
import com.cyvetec.pay.model.SpendCouponResponse
import com.cyvetec.pay.ticket.ticketnew.basemodule.MyTicketInfoResponse
import com.cyvetec.pay.tracker.PayTrackerInfo
import com.cyvetec.pay.tripartie.param.KKbRechargeGoodDetail
import com.cyvetec.pay.tripartie.param.MemberRechargeGoodDetail
import com.cyvetec.skin.data.SkinThemeDetailResponse

import io.reactivex.Observable

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface PayInterface {

    /**
     * Each property wraps a Kotlin lazy, so every read after the first returns the same object.
     */
    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so the first reader builds the service through
         * createPayService and later readers reuse it. A fresh PayRestClient is created only for
         * this one build.
         */
        private val instLazy = lazy { PayRestClient().createPayService(PayInterface::class.java) }
        /**
         * Built the same way but through createServerService, so it is a separate object from
         * inst. It shares this set of endpoint declarations but takes whatever PayRestClient
         * configures for that factory.
         */
        private val serviceLazy =
            lazy { PayRestClient().createServerService(PayInterface::class.java) }
        val inst: PayInterface
            get() = instLazy.value
        val service:PayInterface
            get() = serviceLazy.value
    }


    /**
     * Paths without a leading slash, like this one, are resolved by Retrofit relative to the base
     * URL's own path. Paths starting with a slash replace that path from the host root. The two
     * forms only reach the same URL when the base URL has no path segment.
     */
    @GET("v2/kb/banner/recharge")
    fun getRechargeAdBanner(
        @Query("topic_id")topicId:Long,
        @Query("source_type")sourceTyte:Int
    ): RealCall<RechargeAdBannerResponse>

    /**
     * since and limit carry the paging window the caller supplies. total is written as the text
     * true or false, as Retrofit does for any Boolean query value.
     */
    @GET("v2/kb/charge_record")
    fun getRechargeDetails(
            @Query("since") since: Long,
        @Query("charge_type") chargeType: Int,
            @Query("limit") limit: Int,
            @Query("total") total: Boolean): RealCall<RechargeDetailResponse>

    /**
     * Takes the same since, limit and total values as getRechargeDetails, plus consume_type. None
     * are nullable, so all four always appear in the query.
     */
    @GET("v2/kb/trade_record")
    fun getConsumeDetails(
            @Query("since") since: Long,
        @Query("limit") limit: Int,
            @Query("total") total: Boolean,
        @Query("consume_type") consumeType: Int): RealCall<ConsumeDetailResponse>


    /**
     * A POST with no parameters; Retrofit sends an empty request body for it.
     */
    @POST("/v1/pay/recharge_good/list")
    fun kkBRecharge(): RealCall<ReChargesResponse>

    @GET("/v2/kb/wallet_menu_list")
    fun getWalletMenuList(): RealCall<WalletMenuListResponse>


    @GET("/v1/fox/config/static_url")
    fun getPayConfigList(): RealCall<WebConfigResponse>

    /**
     * Both flags are non-null Booleans and always go out as true or false query text.
     */
    @GET("/v2/kb/wallet")
    fun getWalletInfo(@Query("sms_supported") smsSupported: Boolean, @Query("non_iap_supported") nonIapSupported: Boolean): RealCall<WalletResponse>

    @FormUrlEncoded
    @POST("/v1/pay/pay_order/query/detail_order_id_member")
    fun getVipPayOrder(@Field("order_id") orderId: String?): RealCall<QueryPayOrderResponse>

    /**
     * Sends the same body as getVipPayOrder and parses the same QueryPayOrderResponse; only the
     * path suffix, member or recharge, differs.
     */
    @FormUrlEncoded
    @POST("/v1/pay/pay_order/query/detail_order_id_recharge")
    fun getPayOrder(@Field("order_id") orderId: String?): RealCall<QueryPayOrderResponse>


    /**
     * client_test carries abTestParam unchanged. Because it is a non-null String, it is always
     * present in the query, even when empty.
     */
    @GET("/v1/vip/banner/list")
    fun getVipBannerList(@Query("order_from") orderFrom: Int, @Query("client_test")abTestParam:String): RealCall<VipBannerResponse>

    @GET("/v1/vip/banner/comic_bottom_page")
    fun getComicBottomCouponPage(@Query("topic_id") topicId: Long,@Query("comic_id") comicId: Long): RealCall<ComicBottomCouponResponse>

    @GET("v1/vip/charge_records")
    fun getMemberRecord(@Query("since") since: Long, @Query("size") size: Int): RealCall<MemberRecordResponse>

    @GET("/v1/vip/charge_tips")
    fun getChargeTips(): RealCall<ChargeTipsResponse>

    @GET("/v1/vip/banner_tip_list")
    fun getChargeTipBannerList(): RealCall<ChargeTipBannerListResponse>

    @GET("v1/vip/charge_tip_list")
    fun getChargeTipList(@Query("topic_id") topicId: Long,@Query("comic_id") comicId: Long,@Query("trigger_type") triggerType: Int,
                         @Query("click_goods_time") clickGoodsTime: Long): RealCall<ChargeTipListResponse>

    /**
     * Shares its parameters and response type with getBrevityPayedTopics; only the path differs
     * between the two.
     */
    @GET("/v2/comicbuy/get_purchased_topics")
    fun getPerpetualPayedTopics(
        @Query("since") since: Long,
        @Query("limit") limit: Int
    ): RealCall<PayedTopicsResponse>

    @GET("/v2/comicbuy/get_timed_purchased_topics")
    fun getBrevityPayedTopics(
        @Query("since") since: Long,
        @Query("limit") limit: Int
    ): RealCall<PayedTopicsResponse>

    /**
     * Same since and limit paging as the purchased-topic lists, but parsed into
     * AutoPayTopicsResponse.
     */
    @GET("/v2/comicbuy/auto_pay/list")
    fun getAutoPayTopics(
        @Query("since") since: Long,
        @Query("limit") limit: Int
    ): RealCall<AutoPayTopicsResponse>

    /**
     * An HTTP DELETE with the topic id in the query string; no form body is sent.
     */
    @DELETE("/v2/comicbuy/auto_pay")
    fun cancelAutoPay(
        @Query("topic_id") topicId: Long
    ): RealCall<EmptyDataResponse>

    /**
     * The first of three comicAuthBuy overloads. This one and the FieldMap overload below post to
     * the same path, so the field names listed here are the keys a map must hold to produce the
     * same body. attach and sign are forwarded exactly as given.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/adv/comic_auth_buy")
    fun comicAuthBuy(@Field("topic_id") topicId: Long, @Field("comic_id") comicId: Long,
                                                             @Field("business_id") kkBusinessId: String,
                                                             @Field("order_id") orderId: String,
                                                             @Field("pos_id") posId: String,
                                                             @Field("attach") attach: String,
                                                             @Field("sign") sign: String): RealCall<UnLockAdResponse>

    /**
     * This overload posts to the encrypted-auth path and parses a different type. A null
     * encryptStr drops its field. from defaults to 1 only for Kotlin callers; Retrofit sees the
     * plain JVM method, so Java callers must pass all three arguments.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/adv/encrypt_buy_auth")
    fun comicAuthBuy(@Field("encrypt_str") encryptStr: String?, @Field("comic_id") comicId: Long,@Field("from") from: Int = 1):
        RealCall<UnLockComicsAdResponse>

    /**
     * Map overload of the comic_auth_buy path. Each entry becomes one form field, and Retrofit
     * throws if a map key or value is null.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/adv/comic_auth_buy")
    fun comicAuthBuy(@FieldMap fields: MutableMap<String, String>): RealCall<UnLockAdResponse>

    /**
     * Entries in fields become form fields verbatim. The result is the same ComicPayResultResponse
     * type that getComicActivityPayResultResponse reads from its own path.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/encrypt_buy")
    fun getComicPayResultResponse(@FieldMap fields: Map<String, String>): RealCall<ComicPayResultResponse>

    /**
     * Defaults are still sent. Calling with only source and topicId posts comic_id=0,
     * is_exclude_read=false, entrance_type=0, index=0 and from=1, because Retrofit cannot tell
     * which arguments were defaulted.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/comic_pay_window")
    fun getComicPayLayerData(
        @Field("source") source: Int,
        @Field("topic_id") topicId: Long,
        @Field("comic_id") comicId: Long = 0,
        @Field("is_exclude_read") isExcludeRead: Boolean = false,
        @Field("entrance_type") entranceType: Int = 0,
        @Field("index") index: Int = 0,
        @Field("from") from: Int = 1): RealCall<ComicPayLayerResponse>

    @FormUrlEncoded
    @POST("/v2/comicbuy/vip_free")
    fun getComicVipFreeResponse(@Field("comic_id") comicId: Long, @Field("topic_id") topicId: Long): RealCall<ComicVipFreeResponse>

    /**
     * comic_price_list is a single string field, so the caller must turn any list of prices into
     * that string before calling.
     */
    @FormUrlEncoded
    @POST("/v1/pay/recharge_good/window_good")
    fun getComicLayerGoods(@Field("topic_id") topicId: Long, @Field("comic_price_list") comicPriceList: String): RealCall<ComicLayerGoodsResponse>

    /**
     * getPayTrackInfo and getPayCommon share this path and these parameters and differ only in the
     * response type. A null topicId or comicId omits that query key, so data_types is the only
     * value always sent.
     */
    @GET("v1/fox/horadric/pay")
    fun getPayTrackInfo(@Query("data_types") dataTypes: String, @Query("topic_id") topicId: Long?, @Query("comic_id") comicId: Long?): RealCall<PayTrackerInfo>

    @GET("v1/fox/horadric/pay")
    fun getPayCommon(@Query("data_types") dataTypes: String, @Query("topic_id") topicId: Long?, @Query("comic_id") comicId: Long?): RealCall<PayCommonResponse>

    @GET("/v1/vip/banner/charge_success_banner")
    fun getPaySucessBanner(): RealCall<PaySuccessBanner>

    @GET("/v1/vip/banner/charge_success_banner_v2")
    fun getMemberPaySuccessInfo(@Query("order_id") orderId: String?): RealCall<MemberPaySuccessResponse>

    /**
     * nonIapSupportedDevice defaults to false for Kotlin callers, and that false is still written
     * to the query.
     */
    @GET("/v1/vip/nameplate/list_all")
    fun getVipNamePlate(@Query("non_iap_supported_device")nonIapSupportedDevice: Boolean = false): RealCall<VipNamePlateResponse>

    @FormUrlEncoded
    @POST("/v1/vip/nameplate/activate")
    fun updateNamePlateStatusById(@Field("id") id: Long,@Field("status")status: Int): RealCall<EmptyResponse>

    @GET("v1/vip/banner/new_list")
    fun getVipDiscoveryList(@Query("is_cold_start")isColldStart:Boolean,@Query("topic_id")topicId: Long): RealCall<NewMemberCenterResponse>

    @GET("v1/vip/banner/banner_info")
    fun getNewTopicListResp(@Query("id")id:Long,@Query("is_cold_start")isColldStart: Boolean,@Query("show_pool_name")showPoolName: String): RealCall<TopicListResponse>

    /**
     * Returns the same ReChargesResponse type as kkBRecharge, but as a form POST carrying
     * operating_source.
     */
    @FormUrlEncoded
    @POST("/v1/vip/member_good/list")
    fun vipRecharge(@Field("operating_source")operatingSource: Int):RealCall<ReChargesResponse>

    @GET("/v1/vip/member_good/detail")
    fun getMemberGoodDetailWithId(@Query("good_id")goodId:Long,@Query("third_activity")thirdActivity:String):RealCall<MemberRechargeGoodDetail>

    @GET("/v1/pay/recharge_good/detail")
    fun getKkbGoodDetailWithId(@Query("good_id")goodId:Long):RealCall<KKbRechargeGoodDetail>

    /**
     * Returns an RxJava Observable instead of RealCall, so the Retrofit instance behind it needs
     * an RxJava call adapter. Although it is a POST, every value travels in the query string and
     * the body is empty.
     */
    @POST("/v1/vip/banner/list/purchase/vip")
    fun getVipRechargeBannerList(@Query("source_type") sourceType: Int, @Query("topic_id") topicId: Long,
                                 @Query("comic_id") comicId: Long, @Query("charge_id")chargeId: Int,@Query("charge_type")chargeType: Int): Observable<VipBannerResponse>

    @GET("/v1/vip/banner/comic_page")
    fun getComicDetailCouponToast(@Query("topic_id") topicId: Long, @Query("comic_id") comicId: Long): RealCall<ComicDetailCouponToastResponse>

    /**
     * good_ids is one string, so the caller must pack any set of goods into it. Like
     * getVipRechargeBannerList, this returns an Observable.
     */
    @GET("/v1/vip/banner/charge_benefits")
    fun getVipBenifitsBannerList(@Query("good_ids")goodIds:String,@Query("topic_id")topicId:Long,@Query("comic_id")comicId:Long,
    @Query("source_type")sourceType:Int,@Query("charge_id")chargeId:Int,@Query("charge_type")chargeType:Int): Observable<VipBenifitsBannerResponse>

    @GET("/v1/vip/banner/vip_center_list")
    fun getVipBottomBannerList(): RealCall<VipBottomBannerResponse>


    /**
     * Both exit flags travel as Int form fields rather than Booleans, and both are always sent.
     */
    @POST("/v1/fox/behavior/add")
    @FormUrlEncoded
    fun reportActionToServer(@Field("exit_open_vip") openVip: Int,
                             @Field("exit_open_kkb") openKKb: Int): RealCall<EmptyResponse>


    /**
     * createPayOrder, createVipPayOrder and createSmsPayOrder all post to this path and differ in
     * the fields they send. This one adds pay_phone, which is dropped when null. The member
     * variant adds redirect_url and subscription_id. The SMS variant sends no pay_type field.
     */
    @POST("/v1/pay/pay_order/add")
    @FormUrlEncoded
    fun createPayOrder(@Field("pay_type") payType: Int, @Field("pay_source") source: Int, @Field("good_type") goodType: Int,
                        @Field("good_id") goodId: Long,@Field("pay_info") payInfo: String, @Field("pay_phone") payPhone: String?):RealCall<CreatePayOrderResponse>

    /**
     * 创建漫小咖分享充值记录
     *
     * @param source     支付来源
     * @param goodType   付款商品类型
     * @param goodId     付款商品ID
     * @param payInfo    付款渠道扩展信息(payType.pay_str)
     * @param trackInfo  付款数据埋点
     */
    @FormUrlEncoded
    @POST("/v1/pay/pay_order/add_share_record")
    fun createShareRechargeOrder(@Field("pay_source") source: Int, @Field("good_type") goodType: Int,
                                 @Field("good_id") goodId: Long, @Field("pay_info") payInfo: String?,
                                 @Field("pay_service_type") payServiceType: Int, @Field("track_info") trackInfo: String): RealCall<SharePayRechargeResponse>

    /**
     * A null payInfo, redirectUrl or subscriptionId each drops its own field, so the body holds
     * only the fields that carry a value.
     */
    @POST("/v1/pay/pay_order/add")
    @FormUrlEncoded
    fun createVipPayOrder(@Field("pay_type") payType: Int, @Field("pay_source") source: Int, @Field("good_type") goodType: Int,
                          @Field("good_id") goodId: Long, @Field("pay_info") payInfo: String?, @Field("redirect_url") redirectUrl: String?,
                        @Field("subscription_id") subscriptionId: String?):RealCall<CreatePayOrderResponse>

    /**
     * The first argument, named payType, fills the pay_source field. Only pay_source, good_type,
     * good_id and the two nullable fields are posted.
     */
    @POST("/v1/pay/pay_order/add")
    @FormUrlEncoded
    fun createSmsPayOrder(@Field("pay_source") payType: Int, @Field("good_type") goodType: Int,
                           @Field("good_id") goodId: Long, @Field("pay_info") payInfo: String?, @Field("pay_phone") payPhone: String?):RealCall<CreatePayOrderResponse>

    /**
     * A null name drops activity_name, leaving an empty form body.
     */
    @POST("/v1/payactivity/auto_keep/new/assign")
    @FormUrlEncoded
    fun assignAutoKeepReward(@Field("activity_name") name: String?): RealCall<EmptyResponse>

    /**
     * Posts only order_id, which is dropped when null; the reply is parsed into EmptyDataResponse,
     * not EmptyResponse.
     */
    @POST("/v1/pay/pay_order/delay_record")
    @FormUrlEncoded
    fun delayRecord(@Field("order_id") orderId: String?): RealCall<EmptyDataResponse>

    @GET("/v1/vip/me")
    fun getUserVipInfo(): RealCall<UserVipInfoResponse>

    //获取优惠券金额
    @GET("/v1/vip/vip_coupon/coupon_amount")
    fun queryLastCouponAmount(): RealCall<LastCouponResponse>

    @GET("/v2/comicbuy/report_data")
    fun getComicBuyReportData(@Query("topic_id")topicId:Long,@Query("comic_id")comicId:Long): RealCall<ComicBuyReportData>

    //获取新的会员优惠券详情
    @GET("/v1/vip/vip_coupon/popups_activity_info")
    fun isVipCouponAssign(@Query("topic_id") topicId: Long, @Query("comic_id") comicId: Long, @Query("launch_type")launchType:Int,@Query("popups_source") popupSource:Int? = null): RealCall<IsVipCounpon>

    //领取浏览器优惠券
    @GET("/v1/vip/vip_coupon/popups_assign")
    fun assignCoupon(@Query("activity_id")activityId:Int, @Query("launch_type")launchType:Int,@Query("iapSupported")isSupported:Boolean,
                        @Query("retain_source")retainSource:Int?= null,@Query("topic_id")topicId:Long? = null,@Query("comic_id")comicId: Long? = null): RealCall<CouponAssignResponse>
    /**
     * 阅读待遇领取
     *
     * @param activityId 活动id
     * @return 实体类
     */
    @POST("/v2/kb/rp/assign")
    fun assignVoucher(@Query("activity_id")activityId: Int, @Query("topic_id")topicId:Long):RealCall<ComicAssignDetainment>

    /**
     * third_id is a non-null String, so it is always in the query, even when empty.
     */
    @GET("/v2/kb/activity_assign_result")
    fun getGrabKKCoinResultResponse(@Query("activity_id")activityId: Long,@Query("third_id") thirdId: String): RealCall<GrabKKCoinResultResponse>

    @FormUrlEncoded
    @POST("/v2/kb/accum_activity/receive")
    fun getKKBAward(@Field("accum_level_id")accumLevelId: String): RealCall<EmptyResponse>

    @GET("v2/kb/activity_info")
    fun getEventInfo(@Query("assign_type") assignType: Int): RealCall<EventInfoResponse>

    /**
     * grabKKCoin and getCouponAssign both pair a field map with an App-Info header. When appInfo
     * is null, Retrofit leaves the header off rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("/v2/kb/assign")
    fun grabKKCoin(
        @FieldMap fields: MutableMap<String, String>,
        @Header("App-Info") appInfo: String?
    ): RealCall<GrabKKCoinResponse>

    /**
     * platform defaults to 1, and like every Kotlin default in this interface it is still sent as
     * a query value.
     */
    @GET("/v1/payactivity/coupon/list")
    fun getActivityCouponList(@Query("platform")platform:Int = 1): RealCall<VipActivityCouponResponse>

    /**
     * 获取代金券余额
     */
    @GET("v2/kb/rp/tips")
    fun getVoucherBalance(): RealCall<VoucherBalanceResponse>

    /**
     * 查询用户领券记录
     *
     * @return 实体类
     */
    @GET("/v1/coupon/activity_coupon/timeline")
    fun getCurrentTicketInfo(): RealCall<TicketInfoResponse>

    /**
     * Two separate cursor values, coupon_since and order_since, go out in every request along with
     * limit and type.
     */
    @GET("/v1/coupon/my_coupon")
    fun getMyCouponList(@Query("coupon_since")couponSince:Long,@Query("order_since") orderSince:Long,@Query("limit") limit:Int,@Query("type") type:Int): RealCall<MyTicketInfoResponse>


    /**
     * 查询活动优惠券 - 待遇领取弹窗
     *
     * @param activityId 带遇领取活动Id
     * @return 实体类
     */
    @GET("/v1/coupon/activity_coupon/assign_pop_up")
    fun getCouponAssignPopUp(@Query("activity_id") activityId: Int?, @Query("topic_id") topicId:Long?):RealCall<CouponAssignPopUpResponse>

    /**
     * Same field-map plus App-Info header pattern as grabKKCoin; a null header value omits the
     * header.
     */
    @FormUrlEncoded
    @POST("/v1/coupon/activity_coupon/assign")
    fun getCouponAssign(@FieldMap fields:MutableMap<String,String>, @Header("App-Info") header:String?):RealCall<CouponResponse>

    /**
     * 代金券领取记录
     *
     * @param since 下次刷新的游标
     * @param limit 每页数量
     * @return 实体类
     */
    @GET("/v2/kb/rp_assigned")
    fun getVoucherList(@Query("since")since:Long,@Query("limit") limit:Int): RealCall<VoucherResponse>

    @GET("/v2/comicbuy/activity_gift/get")
    fun getComicGift(@Query("topic_id")topicId:Long,@Query("comic_id") comicId:Long):RealCall<ComicGiftResponse>

    @GET("/v1/vip/gift/record_list")
    fun getGiftAssignRecord(
        @Query("since") since: Long,
        @Query("limit") limit: Int
    ): RealCall<GiftAssignRecordResponse>

    @GET("v1/vip/level/award_list")
    fun queryLevelGiftInfo(): RealCall<VipLevelUpgradeResponse>

    @GET("/v1/pay/pay_help_info/questions")
    fun getRechargeHelperCenter():RealCall<RechargeHelperCenterModel>

    /**
     * Map entries are sent verbatim as form fields. getLevelGiftAssignResult parses into the same
     * GiftAssignResponse from a single record_id field.
     */
    @FormUrlEncoded
    @POST("v1/vip/gift/assign")
    fun getGiftAssignResult(
        @FieldMap fields: MutableMap<String, String>
    ):RealCall<GiftAssignResponse>

    @GET("/v1/coupon/wait_free/speedup_home")
    fun getWaitCouponAccelerateData(
        @Query("topic_id") topicId: Long
    ): RealCall<WaitCouponAccelerateResponse>

    /**
     * order_id, attach and sign are all nullable and each is dropped when null, so the body may
     * carry topic_id alone.
     */
    @FormUrlEncoded
    @POST("/v1/coupon/wait_free/adv_report")
    fun postAdTaskToServer(
        @Field("topic_id") topicId: Long,
        @Field("order_id") orderId: String?,
        @Field("attach") attach: String?,
        @Field("sign") sign: String?
    ): RealCall<WaitAccelerateSuccess>

    /**
     * pac_count is filled from packCount and is omitted when null, while topic_id and type are
     * always sent.
     */
    @FormUrlEncoded
    @POST("/v1/coupon/wait_free/speedup")
    fun postVipTaskToServer(
        @Field("topic_id") topicId: Long,
        @Field("type") type: Int,
        @Field("pac_count") packCount: Int?
    ): RealCall<WaitAccelerateSuccess>

    /**
     * The notice state travels as an Int form field, and the reply is read into CouponPushStatus.
     */
    @FormUrlEncoded
    @POST("/v1/coupon/wait_free_notice")
    fun switchCouponPushStatus(
        @Field("wait_free_notice") couponStatus: Int
    ): RealCall<CouponPushStatus>

    @GET("/v1/vip/nameplate/mine")
    fun getPersonalNamePlateData():RealCall<PersonalNamePlateResponse>

    @GET("/v1/vip/pretend/nameplate")
    fun getPersonalDressUpNameplate():RealCall<DressUpNamePlateResponse>

    @GET("/v1/vip/pretend/skin")
    fun getPersonalDressUpSkin():RealCall<DressUpSkinResponse>

    /**
     * The three banner_module endpoints take a param_json string built by the caller and return
     * Observables. A null param or isCold omits that query key.
     */
    @GET("/v1/vip/banner_module/number_card")
    fun getDoublePictureCardBannerData(@Query("param_json") param:String?):Observable<DoublePictureNumberCardBannerResponse>

    @GET("/v1/vip/banner_module/topic_charts")
    fun getLeaderBoardCardBannerData(@Query("param_json") param:String?,@Query("is_cold_start") isCold:Boolean?):Observable<LeaderBoardCardBannerResponse>

    @GET("/v1/vip/banner_module/charge_benefit_card")
    fun getTopicWelfareCardData(@Query("param_json") param:String?,@Query("is_cold_start") isCold:Boolean?):Observable<TopicWelfareCardResponse>

    @GET("/v1/vip/skin/detail")
    fun getSkinDetailById(@Query("skin_id")skinId:Long):RealCall<SkinThemeDetailResponse>

    @GET("/v1/vip/banner/open_app")
    fun getVipOpeningBanner():RealCall<VipOpeningBanner>


    @GET("/v1/business/marketing/list")
    fun getPayTopicListInfo():RealCall<PayTopicListResponse>

    /**
     * Together with the pre_comic_price and has_read_dialog calls below, this returns an
     * Observable, so callers consume it by subscribing rather than through RealCall.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/comic_pop_ups")
    fun getComicLayerType(@Field("comic_id") comicId:Long, @Field("topic_id")topicId:Long, @Field("source")source:Int):Observable<ComicLayerTypeResponse>

    @FormUrlEncoded
    @POST("/v2/comicbuy/pre_comic_price")
    fun getComicPreLayerData(@Field("comic_id") comicId:Long, @Field("topic_id")topicId:Long):Observable<PreComicPayInfo>

    @GET("/v2/comicbuy/read/has_read_dialog")
    fun getComicReadNoticeDialog(@Query("topic_id") topicId: Long,@Query("comic_id")  comicId: Long):Observable<ReadNoticeDialogResponse>

    /**
     * auto_pay is written as true or false. A null activityEncryptStr drops its field, leaving
     * only source and auto_pay.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/activity_encrypt_buy")
    fun getComicActivityPayResultResponse(
        @Field("activity_encrypt_str") activityEncryptStr: String?,
        @Field("source") source: Int,
        @Field("auto_pay") autoPay: Boolean
    ): RealCall<ComicPayResultResponse>

    /**
     * target_type is a free String while topic_id and target_id are Longs. All four are non-null
     * and always present in the body.
     */
    @FormUrlEncoded
    @POST("v2/comicbuy/coupon/buy")
    fun getCouponPayResult(
        @Field("topic_id") top: Long,
        @Field("target_id") taret: Long,
        @Field("target_type") targetTop: String,
        @Field("source") source: Int
    ): RealCall<ComicPayResultByCoupon>

    /**
     * 查询优惠券列表
     *
     * @param since 下次刷新游标
     * @param count 每页数量
     * @return 实体类
     */
    @GET("/v1/coupon/activity_coupon/list")
    fun getCouponList(@Query("since")since:Int,@Query("count") count:Int): RealCall<CouponListResponse>


    /**
     * price is an Int form field, and transaction_id is dropped when channelPayId is null.
     * getCommonH5PayInfo reads the same CommonH5PayResponse through a GET by transaction id.
     */
    @FormUrlEncoded
    @POST("v2/common_pay/confirm_pay")
    fun startH5Pay(
        @Field("transaction_id") channelPayId: String?,
        @Field("price") price: Int
    ): RealCall<CommonH5PayResponse>

    @GET("v2/common_pay/query")
    fun getCommonH5PayInfo(@Query("transaction_id") payId: String): RealCall<CommonH5PayResponse>

    /**
     * order_id, pay_phone and verify_code are each nullable and left out of the form when null.
     */
    @FormUrlEncoded
    @POST("/v1/pay/pay_order/sms_confirm_pay")
    fun comfirmSmsPay(
        @Field("order_id") orderId: String?,
        @Field("pay_phone") payPhone: String?,
        @Field("verify_code") verifyCode: String?
    ): RealCall<PayOrderDetailResponse>

    @FormUrlEncoded
    @POST("/v1/vip/spend_coupon/auto_receive")
    fun getSpendCouponInfo(@Field("topic_id") topicId: Long?): RealCall<SpendCouponResponse>




    @FormUrlEncoded
    @POST("/v2/comicbuy/activity/spend_coupon/receive")
    fun assignVipDiscount(
        @Field("activity_name") name: String?,
        @Field("activity_id") activityId: Long,
        @Field("spend_coupon_id") couponId: Long
    ): RealCall<MemberDiscountAssignResponse>

    /**
     * The response type here is itself nullable, EmptyResponse?, unlike the other EmptyResponse
     * calls in this interface.
     */
    @FormUrlEncoded
    @POST("/v1/pay/config/huawei_support")
    fun notifyIAPStatusToServer(@Field("status") status: Int): RealCall<EmptyResponse?>

    /**
     * orderId defaults to null, so a Kotlin caller passing only the IAP data and sign sends a body
     * without order_id.
     */
    @FormUrlEncoded
    @POST("/v1/pay/pay_order/notify/huaweipay")
    fun notifyPayResultToServer(
        @Field("iap_data") iapData: String?,
        @Field("sign") iapSign: String?,
        @Field("order_id") orderId: String? = null
    ): RealCall<HuaWeiResumePurchasesResponse>

    @FormUrlEncoded
    @POST("/v1/pay/pay_contract/notify/common")
    fun notifyServerPayContract(@Field("contract_code") contractCode: String?): RealCall<EmptyDataResponse>


    /**
     * Pages with since and limit, and also sends expired_at and total. total is written as true or
     * false.
     */
    @GET("v2/kb/assign_available")
    fun getAssignRecords(
        @Query("since") since: Long,
        @Query("limit") limit: Int,
        @Query("expired_at") expiredAt: Long,
        @Query("total") total: Boolean
    ): RealCall<AssignRecordResponse>

    @FormUrlEncoded
    @POST("/v2/comicbuy/vip_enjoy")
    fun getMemberExclusiveResponse(@Field("topic_id") topicId: Long, @Field("comic_id") comicId: Long): RealCall<MemberExclusiveResponse>

        /**
     * 结束KK币充值接口
     *
     * @param chargeTimeIdx 第几次充值
     * @param comicId 漫画id
     * @param topicId 专题id
     * @return 实体
     */
    @GET("/v2/kb/point/charge")
    fun getKKBRechargeTime(
        @Query("charge_time_idx") chargeTimeIdx: Int,
        @Query("comic_id") comicId: Long,
        @Query("topic_id") topicId: Long
    ): RealCall<KKBRechargeTrack>

    /**
     * 漫小咖充值清单
     *
     * @param orderId 订单id
     */
    @GET("/v2/kb/trade_record_items")
    fun getKKBRecordList(@Query("order_id") orderId: String): RealCall<RechargeKKBRecordComicList>

    @FormUrlEncoded
    @POST("v1/vip/level/assign")
    fun getLevelGiftAssignResult(@Field("record_id") recordId: String?): RealCall<GiftAssignResponse>


    @GET("/v1/pay/config/limitation_tips")
    fun getLimitationForRecharge(@Query("good_type") goodType: Int): RealCall<RechargeLimitationResponse>

    /**
     * Uses size rather than limit for the page length, as getMemberRecord does.
     */
    @GET("/v1/vip/auto_keep_history")
    fun getMemberAutoPayRecord(
        @Query("since") since: Long,
        @Query("size") size: Int
    ): RealCall<VipAutoPayRecordResponse>

    /**
     * Every argument except isExcludeRead is non-null and always posted. A null isExcludeRead
     * drops is_exclude_read, whereas getComicPayLayerData defaults it to false and always sends
     * it.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/comic_price_info")
    fun comicBuyNewPriceAll(
        @Field("comic_id") comicId: Long,
        @Field("topic_id") topicId: Long,
        @Field("sms_hidden") smsHidden: Boolean,
        @Field("from") from: Int,
        @Field("is_exclude_read") isExcludeRead: Boolean?,
        @Field("index") index: Int,
        @Field("entrance_type") entranceType: Int
    ):Observable<NewComicPayInfo>

    // pay_data is sent encrypted
    @Encryption
    @FormUrlEncoded
    @POST("v1/pay/free_secret/pay")
    fun confirmPasswordFree(@Field("pay_data") payData: String?): RealCall<EmptyResponse>

    @FormUrlEncoded
    @POST
    fun createCustomInfo(@Url url: String, @FieldMap fields: MutableMap<String, String>): RealCall<MemberAssignResp>

    /**
     * A GET that carries both ids as query values; coupon_id is a String while coupon_activity_id
     * is a Long.
     */
    @GET("/v1/vip/vip_coupon/assign")
    fun fetchAndReceiveCoupon(
        @Query("coupon_activity_id") couponActivityId: Long,
        @Query("coupon_id") couponId: String
    ): RealCall<ComicDetailReceiveCouponResponse>

    /**
     * user_id is passed explicitly in the query string alongside topic_id and search_type.
     */
    @GET("/v2/comicbuy/adv/can_adv")
    fun getAdVideoCanShow(
        @Query("user_id") userId: String,
        @Query("topic_id") topicId: Long,
        @Query("search_type") searchType: Int
    ): RealCall<CanViewAdResponse>

    @GET("/v1/coupon/coupon_info")
    fun getCatalogCouponInfo(@Query("topic_id") topicId: Long): Observable<CatalogCouponInfo>

    @GET("/v1/vip/task_record/unassign_award")
    fun getMemberRedPointResponse(): RealCall<MemberRedPointResponse>

    @GET("/v1/vip/banner/common_popups")
    fun getRechargeVipTips(@Query("popups_type") popupsType: Int): RealCall<RechargeVipTipsResponse>

    /**
     * Posts the topic and comic ids as form fields and parses SingleComicPriceInfo.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/single_comic_price")
    fun getSinglePriceInfo(@Field("topic_id") topicId: Long, @Field("comic_id") comicId: Long): RealCall<SingleComicPriceInfo>

    /**
     * free_encrypt_str is forwarded as given and dropped when null; comic_id and topic_id are
     * always sent.
     */
    @FormUrlEncoded
    @POST("/v2/comicbuy/free/assign")
    fun getTimeFreeAssignResult(
        @Field("comic_id") comicId: Long,
        @Field("topic_id") topicId: Long,
        @Field("free_encrypt_str") freeEncryptStr: String?
    ): RealCall<AssignResultInfo>

    @GET("/v2/comicbuy/topic/recommend")
    fun getTopicRecommendList(): RealCall<TopicRecommendResponse>

    @GET("/v1/vip/gift/list")
    fun getUserGiftList(): RealCall<UserVipGiftsResponse>

    /**
     * share_record_id and kk_sign are both nullable form fields and are omitted when null.
     */
    @FormUrlEncoded
    @POST("/v1/pay/pay_order/query/detail_share_record_app")
    fun querySharePay(
        @Field("share_record_id") shareRecordId: String?,
        @Field("kk_sign") kkSign: String?
    ): RealCall<SharePayQueryResponse>

}
