/*
 * Static helpers turn comic reader state and user actions into analytics events for the comic
 * page. Two patterns recur: some methods fetch a shared model from KKTrackAgent by EventType, fill
 * its public fields and send it by event type, while others build a model through chained setters
 * and call track on it. A comic read is reported in steps: beginReadTracking, pauseReadTracking
 * and resumeReadTracking drive ReadComicModel timing per comic id. trackComicRead first writes
 * progress into the page track context, then requests recharge data and fills the read model in a
 * callback that ends the timing. The static clickItemType is shared state between setClickItemType
 * and clearClickItemType.
 */
package com.cyvetec.client.library.comic.infinite.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.client.library.comic.infinite.utils.DordeRoInfiniteManager;
import com.cyvetec.comic.comicdetails.coupontoast.CouponToastTrackData;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.danmu.bubble.DanmuBubbleManager;
import com.cyvetec.danmu.setting.DanmuSettings;
import com.cyvetec.danmu.util.DanmuTracker;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.businessbase.track.RouterHelper;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService;
import com.cyvetec.library.collector.trackcontext.IPageTrackContext;
import com.cyvetec.library.collector.trackcontext.PageTrackContext;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.TrackContext;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.pay.comic.gamecard.helper.UserDropGameCardManager;
import com.cyvetec.pay.comic.layer.track.param.ComicBuyReportData;
import com.cyvetec.pay.comic.listener.IComicPayReportData;
import com.cyvetec.pay.kkb.track.KKBRechargeTrack;
import com.cyvetec.pay.kkb.track.KKBRechargeTrackKt;
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager;
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack;
import com.cyvetec.pay.member.present.VipTriggerTrackHelper;
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;
import com.cyvetec.track.entity.BulletScreenModel;
import com.cyvetec.track.entity.ConsumeModel;
import com.cyvetec.track.entity.FavFloatShowClickModel;
import com.cyvetec.track.entity.FavGuidePopupModel;
import com.cyvetec.track.entity.FavTopicModel;
import com.cyvetec.track.entity.ItemEntryClickModel;
import com.cyvetec.track.entity.KKSourceModel;
import com.cyvetec.track.entity.LikeModel;
import com.cyvetec.track.entity.ReadComicModel;
import com.cyvetec.track.entity.RemoveFavTopicModel;
import com.cyvetec.track.entity.ToastExposureModel;
import com.cyvetec.utils.BizPreferenceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class DordeRoInfiniteTracker {
    /**
     * 上一次点击item类型
     */
    private static int clickItemType = 0;

    // ================================ ComicPage =========================================
    public static void trackComicPage(ComicDetailResponse comicInfo, int imagePosition, String extraSourceFrom) {
        // Every detail field is optional, so each nested object (topic, category array, user) is
        // checked before it is read, and only the edition name is set whatever the input.
        ReadTopicModel readTopicModel = ReadTopicModel.create()
                .triggerPage("ComicPage");
        if (comicInfo != null) {
            readTopicModel.triggerOrderNumber(comicInfo.getSerial_no())
                    .comicId(comicInfo.getId())
                    .comicName(comicInfo.getTitle());
            if (comicInfo.getTopic() != null) {
                readTopicModel.topicId(comicInfo.getTopic().getId())
                        .topicName(comicInfo.getTopic().getTitle());

                if (comicInfo.getTopic().getCategory() != null && comicInfo.getTopic().getCategory().length > 0) {
                    // Categories are joined with commas, e.g. {"a","b"} becomes "a,b"; an empty or
                    // null array leaves the category unset.
                    readTopicModel.category(TextUtils.join(",", comicInfo.getTopic().getCategory()));
                }

                if (comicInfo.getTopic().getUser() != null) {
                    readTopicModel.authorId(comicInfo.getTopic().getUser().getId())
                            .nickName(comicInfo.getTopic().getUser().getNickname());
                }
            }
        }
        readTopicModel.genderType(DataCategoryManager.getInstance().getCurrentEditionName());
    }

    /**
     * Reduced form of trackComicPage for when only the topic id and title are known, without a
     * comic response.
     */
    public static void trackTopicPage(long topicId, String topicName, int imagePosition, String extraSourceFrom) {
        ReadTopicModel.create()
                .triggerPage("ComicPage")
                .topicId(topicId)
                .topicName(topicName).genderType(DataCategoryManager.getInstance().getCurrentEditionName());
    }

    public static void trackItemEntryClick(String triggerPage, long comicId, String comicName, long topicId, String topicName) {
        // The agent hands out the model for ItemEntryClick; its fields are filled first and the
        // event is then sent by type, so the fill must come before track.
        ItemEntryClickModel itemEntryClickModel = (ItemEntryClickModel) KKTrackAgent.getInstance().getModel(EventType.ItemEntryClick);
        itemEntryClickModel.TriggerPage = triggerPage;
        itemEntryClickModel.ComicID = comicId;
        itemEntryClickModel.ComicName = comicName;
        itemEntryClickModel.TopicID = topicId;
        itemEntryClickModel.TopicName = topicName;
        KKTrackAgent.getInstance().track(EventType.ItemEntryClick);
    }


    /**
     * 记录自动阅读状态
     */
    public static void trackAutoRead(long comicId, boolean isStart) {
        // Starting auto read clears the previous reading mode before recording "自动滚动阅读", so the
        // comic's mode reflects the auto scroll; stopping only lowers the flag and keeps whatever
        // mode was recorded.
        if (isStart) {
            ReadComicModel.setsIsAutoRead(true);
            ReadComicModel.clearReadingMode();
            trackReadingMode(comicId, "自动滚动阅读");
        } else {
            ReadComicModel.setsIsAutoRead(false);
        }
    }

    public static void trackReadingMode(long comicId, String readingMode) {
        ReadComicModel.readingMode(comicId, readingMode);
    }

    public static void trackAdConsume(AdModel adModel) {
        // Fills the shared Consume model with the ad's title, id and position id; the model is
        // fetched before the null check, so a null ad leaves it unchanged.
        ConsumeModel consumeModel = (ConsumeModel) KKTrackAgent.getInstance().getModel(EventType.Consume);
        if (adModel == null) return;
        consumeModel.AdsName = adModel.title;
        consumeModel.AdvId = adModel.getId();
        // An ad with no business position id is reported under the fallback position "ad_0".
        if (TextUtils.isEmpty(adModel.getBusinessAdPosId())) {
            consumeModel.AdvPosId = "ad_0";
        } else {
            consumeModel.AdvPosId = adModel.getBusinessAdPosId();
        }
    }

    public static void trackBannerClick(Banner banner, boolean isFav) {
        if (banner == null) return;
        // Action type 67 carries a comma-separated list of topic ids in the target string, while
        // 41 carries a single topic in the target id; any other action type records nothing.
        if (banner.getActionType() == 67) {
            trackBannerTopics(banner, isFav);
        } else if (banner.getActionType() == 41) {
            trackFavTopic(banner.getTargetId(), isFav);
        }
    }

    private static void trackBannerTopics(Banner banner, boolean isFav) {
        String targetString = banner.getTargetString();
        if (TextUtils.isEmpty(targetString)) return;
        // For example "12,34" yields favourite events for topics 12 and 34; entries that parse to
        // zero or less are dropped by trackFavTopic.
        String[] topicIds = targetString.split(",");
        for (String topicId : topicIds) {
            trackFavTopic(Utility.parseLong(topicId), isFav);
        }
    }

    private static void trackFavTopic(long topicId, boolean isFav) {
        // Ids of zero or less are skipped so no event carries an invalid topic; both branches fill
        // the source page level on the model before it is sent.
        if (topicId <= 0) return;
        if (isFav) {
            FavTopicModel favTopicModel = FavTopicModel.create()
                    .topicId(topicId)
                    .triggerPage("ComicPage");
            RouterHelper.fillSrcPageLevel(favTopicModel);
            favTopicModel.track();
        } else {
            RemoveFavTopicModel removeFavTopicModel = RemoveFavTopicModel.create()
                    .topicId(topicId)
                    .triggerPage("ComicPage");
            RouterHelper.fillSrcPageLevel(removeFavTopicModel);
            removeFavTopicModel.track();
        }
    }

    /**
     * 监控点赞无痕埋点
     *
     * @param isCancel  true 表示取消点赞
     */
    public static void trackLikeClick(ComicDetailResponse infoModel, boolean isCancel) {
        if (infoModel == null) return;
        // The like object is the comic, identified by its id as a string; isCancel only switches
        // the action text between "取消点赞" and "点赞".
        LikeModel.build()
                .TriggerPage("ComicPage")
                .LikeObject("漫画")
                .ObjectID(String.valueOf(infoModel.getComicId()))
                .Action(isCancel ? "取消点赞" : "点赞")
                .topicId(infoModel.getTopicId())
                .topicName(infoModel.getTopicName())
                .track();
    }

    public static void trackComicRead(Context context, long comicId, ComicDetailResponse response, int imagePosition, ReadComicModel readComicModel) {
        // Progress is written into the page context right away, while the read event is filled and
        // finished only inside the recharge data callback.
        trackReadProgress(context, comicId, response, imagePosition);
        trackComicReadWithRecharge(context, comicId, response, imagePosition, readComicModel);
    }

    public static void trackComicReadWithRecharge(final Context context,
                                                  final long comicId,
                                                  final ComicDetailResponse response,
                                                  final int imagePosition,
                                                  final ReadComicModel readModel) {
        // A comic id of zero or less, or a response without a topic, leaves nothing to attribute
        // the read to, so no event is built.
        if (comicId <= 0 || response == null || response.getTopic() == null) return;
        // The model returned here is captured by the anonymous callback below, which is why it and
        // the parameters are final.
        final ReadComicModel readComicModel = ReadComicModel.checkOrCreate(readModel);
        // trackParams is filled by the infinite service, when one is registered, before the
        // recharge request starts, and the same object is later passed to endTrackTime.
        final JSONObject trackParams = new JSONObject();
        IKKComicInfiniteService iDordeRoInfiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
        if (iDordeRoInfiniteService != null) {
            iDordeRoInfiniteService.handleJsonAction(trackParams, context);
        }
        // The recharge track data for this comic and topic is delivered to the callback, which
        // completes the read model; the callback returns null as its Unit result.
        KKBRechargeManager.INSTANCE.getTrackKKBData(context, new RechargeRequestForTrack().withComicId(comicId).withTopicId(response.getTopicId()), new Function1<KKBRechargeTrack, Unit>() {
            @Override
            public Unit invoke(KKBRechargeTrack kkbRechargeTrack) {
                fillReadComicModel(context, comicId, response, imagePosition, kkbRechargeTrack, readComicModel, trackParams);
                return null;
            }
        });
    }

    /**
     * 将阅读进度写入页面埋点上下文
     */
    public static void trackReadProgress(Context context, long comicId, ComicDetailResponse response, int imagePosition) {
        if (comicId <= 0 || response == null || response.getTopic() == null) return;
        if (!(context instanceof IPageTrackContext)) return;
        PageTrackContext pageTrackContext = ((IPageTrackContext) context).getPageContext();
        if (pageTrackContext == null || response == null)
            return;
        long responseComicId = response.comicId();
        // Progress counts the current image as read: with 10 images, position 4 gives (4+1)/10 =
        // 0.5, and any position at or past the image count gives 1.
        float readPer = imagePosition >= response.getImageSize() ? 1f : Utility.roundToFloat((double) (imagePosition + 1) / response.getImageSize(), 2);
        // The last images count as the bottom: with 10 images, position 6 leaves 10-(6+1) = 3 and
        // is bottom, while position 5 leaves 4 and is not.
        boolean isBottom = response.getImageSize() - (imagePosition + 1) <= 3;
        // The reading mode is looked up by the response's own comic id, matching the ComicId
        // written into the context.
        DordeRoInfiniteTracker.addPageTrackData(pageTrackContext.getTrackContext(), responseComicId, isBottom, readPer, ReadComicModel.getReadingMode(responseComicId));
    }

    private static void fillReadComicModel(Context context, long comicId, ComicDetailResponse response, int imagePosition, KKBRechargeTrack kkbRechargeTrack, ReadComicModel readComicModel, JSONObject trackParams) {
        StableStatusModel stableStatusModel = (StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus);

        // A placeholder "无" trigger page is replaced with "ComicPage"; any other trigger page set
        // earlier by the caller is kept.
        if (TextUtils.equals("无", readComicModel.getTriggerPage()))
            readComicModel.triggerPage("ComicPage");

        // allReadfree is true only for time free type 1.
        readComicModel.light(false)
                .comicId(comicId)
                .comicName(response.getTitle())
                .topicId(response.getTopicId())
                .comicOrder(response.getComic_order())
                .memberReadfree(response.isMemberFree())
                .allReadfree(response.getTimeFreeType() == 1);

        // A missing VIP exclusive block is reported as not VIP only.
        if (response.getVipExclusive() != null) {
            readComicModel.vipOnly(response.getVipExclusive().isVipExclusive());
        } else {
            readComicModel.vipOnly(false);
        }
        // The bullet screen setting is one of three localized labels: auto when danmu is available
        // and autoplay is on, manual when available without autoplay, and closed when danmu is
        // unavailable.
        if (DanmuSettings.isDanmuAvailable()) {
            if (DanmuSettings.isComicAutoPlay()) {
                readComicModel.bulletScreenSet(UIUtil.getStringById(R.string.danmu_setting_auto_full));
            } else {
                readComicModel.bulletScreenSet(UIUtil.getStringById(R.string.danmu_setting_manual_full));
            }
        } else {
            readComicModel.bulletScreenSet(UIUtil.getStringById(R.string.close));
        }

        if (response.getTopic() != null) {
            readComicModel.paidTopic(!response.getTopic().isFree());
            readComicModel.topicName(response.getTopic().getTitle());
            if (response.getTopic().getUser() != null) {
                readComicModel.authorId(response.getTopic().getUser().getId())
                        .nickName(response.getTopic().getUser().getNickname());
            }
            if (response.getTopic().getCategory() != null && response.getTopic().getCategory().length > 0) {
                readComicModel.category(TextUtils.join(",", response.getTopic().getCategory()));
            }
        }

        PageScrollMode pageScrollMode = BizPreferenceUtils.getComicPageMode();
        readComicModel.currentPrice(response.getPayment())
                .paidComic(!response.isFree())
                .setAiIncoherent(response.isCanConverter() && pageScrollMode.type == 1);

        // Here progress is position over image count, rounded to two places: with 10 images
        // position 4 gives 0.4, and positions at or beyond the count give 1.
        if (imagePosition >= response.getImageSize()) {
            readComicModel.readPer(1f);
        } else {
            readComicModel.readPer(Utility.roundToFloat((double) imagePosition / response.getImageSize(), 2));
        }

        IKKMemberService iKKMemberService = ARouter.getInstance().navigation(IKKMemberService.class);
        // Without a registered member service the membership name falls back to an empty string.
        String membershipName = iKKMemberService != null ? iKKMemberService.getMemberTitle(context) : "";
        // Coupon toast fields are read from static CouponToastTrackData state, so they reflect
        // whatever that state holds when the callback runs.
        readComicModel.genderType(DataCategoryManager.getInstance().getCurrentEditionName())
                .setReadingMode(comicId)
                .comicToast(CouponToastTrackData.isClosed)
                .comicToastClk(CouponToastTrackData.isAccepted)
                .comicToastBtn(CouponToastTrackData.acceptButtonText)
                .comicToastName(CouponToastTrackData.closeTitle)
                .membershipClassify(membershipName);

        // An empty signing status leaves the works signing state unset.
        if (!TextUtils.isEmpty(response.getSigningStatus())) {
            readComicModel.worksSigningState(response.getSigningStatus());
        }
        readComicModel.selfUpload(response.isSelfUpload());

        ComicBuyReportData buyReportData = null;
        // Last pay time is added only when ActivityUtils does not treat the context as invalid,
        // the context implements IComicPayReportData and it returns report data for this comic.
        if (!ActivityUtils.isInvalid(context) && context instanceof IComicPayReportData) {
            buyReportData = ((IComicPayReportData) context).getReportData(response.getComicId());
        }
        if (buyReportData != null) {
            readComicModel.lastPayTime(buyReportData.getLastBuyDay());
        }

        // Consumption and VIP figures come from the recharge track data; membership days left and
        // passed both derive from the same remaining member time r, as toDays(r) and toDays(-r).
        readComicModel.lastMonthConsumeKK(KKBRechargeTrackKt.getLastMonthConsumeKkb(kkbRechargeTrack))
                .totalConsumeKK(KKBRechargeTrackKt.getTotalConsumeKkb(kkbRechargeTrack))
                .vipOnlyTopic(KKBRechargeTrackKt.isTopicVipOnly(kkbRechargeTrack))
                .membershipDayLeft(DateUtil.toDays(DordeRoInfiniteManager.INSTANCE.getMemberRemainTime()))
                .membershipDayPass(DateUtil.toDays(0L - DordeRoInfiniteManager.INSTANCE.getMemberRemainTime()))
                .vipAutoPay(KKBRechargeTrackKt.hasVip(kkbRechargeTrack))
                .vipFateSumAmount(KKBRechargeTrackKt.getVipLevel(kkbRechargeTrack))
                .vipPaymentSumAmount(KKBRechargeTrackKt.getVipDuration(kkbRechargeTrack))
                .vipBalanceSumAmount(KKBRechargeTrackKt.getVipCount(kkbRechargeTrack))
                .vipFree(isVipAheadRead(response))
                .vipRight(KKBRechargeTrackKt.getVipDescription(kkbRechargeTrack))
                .ifHasLink(UserDropGameCardManager.canShowDropCard(response.topicId(), response.comicId()))
                .CardState(UserDropGameCardManager.getActiveOpenDrop())
                .unlockReason(response.comicUnlockReason());

        // The VIP trigger is tracked from the completed model, and endTrackTime runs last so the
        // event carries every field set above together with trackParams.
        VipTriggerTrackHelper.trackReadVipTrigger(readComicModel);
        readComicModel.endTrackTime(context, trackParams);
    }

    private static boolean isVipAheadRead(ComicDetailResponse comicDetailResponse) {
        if (comicDetailResponse == null) {
            return false;
        }
        // True only when a VIP exclusive block exists, it is exclusive, VIP members cannot view it
        // yet and it is marked ahead read; a null response counts as false.
        return comicDetailResponse.getVipExclusive() != null && comicDetailResponse.getVipExclusive().isVipExclusive()
                && !comicDetailResponse.getVipExclusive().isVipCanView()
                && comicDetailResponse.getVipExclusive().isAheadRead();
    }

    public static void addPageTrackData(TrackContext trackContext, long comicId, boolean isBottom, float readPer, String readingMode) {
        if (trackContext == null) return;
        // Writes the read state under fixed keys on the page's track context; nothing is written
        // when the context is null.
        trackContext.addData("ComicId", comicId)
                .addData("ToBottom", isBottom)
                .addData("ReadingMode", readingMode)
                .addData("IsShowBulletScreen", ReadComicModel.isShowBulletScreen())
                .addData("IsShowHotReview", ReadComicModel.isShowBulletScreen())
                .addData("ReadPer", readPer);

        // Once the data is in place, the context is also handed to the infinite service when one
        // is registered.
        IKKComicInfiniteService iDordeRoInfiniteService = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
        if (iDordeRoInfiniteService != null) {
            iDordeRoInfiniteService.bindTrackContext(trackContext);
        }
    }

    public static void trackToBottom(boolean isBottom) {
        ReadComicModel.create().toBottom(isBottom);
    }

    public static void trackLastPages(long imagePosition, ComicDetailResponse response) {
        // Comics with three images or fewer never report reaching the bottom here, and positions
        // of zero or less or past the last image are ignored.
        if (response == null || response.getImageSize() <= 3) return;
        if (imagePosition <= 0 || imagePosition >= response.getImageSize()) return;
        // Only the last three positions count: with 10 images, positions 7, 8 and 9 mark the
        // bottom, position 6 does not.
        if (imagePosition >= response.getImageSize() - 3) {
            trackToBottom(true);
        }
    }

    public static void beginReadTracking(long comicId) {
        // Begin, pause and resume delegate per comic id to ReadComicModel timing, which
        // fillReadComicModel closes through endTrackTime.
        ReadComicModel.beginTrackTime(comicId);
    }

    public static void pauseReadTracking(long comicId) {
        ReadComicModel.pauseTrackTime(comicId);
    }

    public static void resumeReadTracking(long comicId) {
        ReadComicModel.resumeTrackTime(comicId);
    }

    public static void trackToastExposure(String tipsCopywriting, boolean islight) {
        // The ToastExposure model comes from the agent; its fields are overwritten on each call
        // before track.
        ToastExposureModel toastExposureModel = (ToastExposureModel) KKTrackAgent.getInstance().getModel(EventType.ToastExposure);
        toastExposureModel.TriggerPage = "ComicPage";
        toastExposureModel.TipsCopywriting = tipsCopywriting;
        toastExposureModel.IsLight = islight;
        toastExposureModel.track();
    }

    public static void trackBulletScreen(String actionType, String sendResult, String failReason, int comicReadPosition, long comicId, long topicId) {
        // The bubble found for the reading position supplies the bubble title only when a match
        // exists.
        DanmuBubbleEntity danmuBubbleEntity = DanmuBubbleManager.INSTANCE.findBubble(comicReadPosition);
        BulletScreenModel bulletScreenModel = BulletScreenModel.create().action(actionType).sendSuccess(sendResult);
        // A null fail reason leaves the field untouched, so successful sends need not pass one.
        if (failReason != null) {
            bulletScreenModel.failReason(failReason);
        }
        if (danmuBubbleEntity != null) {
            bulletScreenModel.bubbleTitle(danmuBubbleEntity.title);
        }
        // Placement text follows the user's danmu setting: "随机摆放" when isEnabledByUser is true,
        // "自由摆放" otherwise.
        bulletScreenModel.bulletType(DanmuSettings.isEnabledByUser() ? "随机摆放" : "自由摆放");
        bulletScreenModel.contentId(String.valueOf(comicId));
        bulletScreenModel.triggerPage("ComicPage");
        bulletScreenModel.topicId(topicId);
        bulletScreenModel.comicId(comicId);
        // The model is sent through DanmuTracker rather than by a track call on the model itself.
        DanmuTracker.INSTANCE.trackBulletScreen(bulletScreenModel);
    }

    public static void trackFavGuidePopup(ComicDetailResponse comicModel) {
        // The event is sent even for a null comic, in which case only the trigger page is set
        // here.
        FavGuidePopupModel favGuidePopupModel = (FavGuidePopupModel) KKTrackAgent.getInstance().getModel(EventType.FavGuidePopup);
        favGuidePopupModel.TriggerPage = "ComicPage";
        if (comicModel != null) {
            favGuidePopupModel.ComicID = comicModel.getId();
            favGuidePopupModel.ComicName = comicModel.getTitle();

            // Topic id comes from the response directly, so it is set even when the nested topic
            // object is missing.
            favGuidePopupModel.TopicID = comicModel.getTopicId();
            if (comicModel.getTopic() != null) {
                favGuidePopupModel.TopicName = comicModel.getTopic().getTitle();
                if (comicModel.getTopic().getUser() != null) {
                    favGuidePopupModel.AuthorID = comicModel.getTopic().getUser().getId();
                    favGuidePopupModel.NickName = comicModel.getTopic().getUser().getNickname();
                }
            }

            String category = comicModel.getCategory();
            // An empty or null category is reported as "无".
            if (TextUtils.isEmpty(category)) {
                favGuidePopupModel.Category = "无";
            } else {
                favGuidePopupModel.Category = category;
            }
        }
        KKTrackAgent.getInstance().track(EventType.FavGuidePopup);
    }

    public static void trackFavTopicClick(ComicDetailResponse response, int from, SourceData sourceData, String moduleId) {
        StableStatusModel stableStatusModel = (StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        FavTopicModel favTopicModel = FavTopicModel.create()
                .triggerPage(from == 1001 ? "ComicPageFloat" : "ComicPage");
        // Each source field is copied only when non-empty, so a null source data or blank fields
        // leave the model's own values.
        if (sourceData != null) {
            String sourceModule = sourceData.sourceModule();
            if (!TextUtils.isEmpty(sourceModule)) {
                favTopicModel.sourceModule(sourceModule);
            }

            String moduleTitle = sourceData.sourceModuleTitle();
            if (!TextUtils.isEmpty(moduleTitle)) {
                favTopicModel.sourceModuleTitle(moduleTitle);
            }

            String tabModuleType = sourceData.sourceTabModuleType();
            if (!TextUtils.isEmpty(tabModuleType)) {
                favTopicModel.tabModuleType(tabModuleType);
            }
        }
        if (response != null && response.getTopic() != null && response.getTopic().getUser() != null) {
            favTopicModel.authorId(response.getTopic().getUser().getId()).nickName(response.getTopic().getUser().getNickname());
        }
        if (response != null) {
            favTopicModel.paidComic(!response.isFree())
                    .comicId(response.getId())
                    .comicName(response.getTitle())
                    .tabModuleID(moduleId);

            final Topic topic = response.getTopic();
            if (topic != null) {
                favTopicModel.topicId(topic.getId()).topicName(topic.getTitle());
                final String[] category = topic.getCategory();
                if (!Utility.isEmpty(category)) {
                    favTopicModel.category(TextUtils.join(",", category));
                }
            }
        }
        // If the source data gave no module, or gave "无", the global KKSourceModel source module
        // is used instead.
        if (TextUtils.isEmpty(favTopicModel.getSourceModule()) || TextUtils.equals("无", favTopicModel.getSourceModule())) {
            favTopicModel.sourceModule(KKSourceModel.getInstance().getSourceModule());
        }
        RouterHelper.fillSrcPageLevel(favTopicModel);
        favTopicModel.slgorithmSource(KKSourceModel.getInstance().getSlgorithmSource())
                .follow(!DordeRoInfiniteManager.INSTANCE.isLoggedIn())
                .track();
    }

    public static void trackRemoveFavTopic(ComicDetailResponse response) {
        // The source page level is filled at creation; the favourite count is always sent as 0.
        RemoveFavTopicModel removeFavTopicModel = RouterHelper.fillSrcPageLevel(RemoveFavTopicModel.create())
                .triggerPage("ComicPage");
        if (response != null) {
            removeFavTopicModel.paidComic(!response.isFree());
        }
        if (response != null && response.getTopic() != null) {
            // Topic id comes from the response, but is set only when the nested topic exists,
            // together with its title.
            removeFavTopicModel.topicId(response.getTopicId()).topicName(response.getTopic().getTitle());
            if (response.getTopic().getUser() != null) {
                removeFavTopicModel.authorId(response.getTopic().getUser().getId()).nickName(response.getTopic().getUser().getNickname());
            }
        }
        removeFavTopicModel.favNumber(0L).track();
    }

    /**
     * Records on the pending read event which comic a prev/next switch opens and the control that
     * switched to it, e.g. "漫底下一篇"; the event is sent when that comic's read is tracked.
     */
    public static void trackReadComic(long comicId, String triggerItemName) {
        ReadComicModel.create()
                .comicId(comicId)
                .triggerItemName(TextUtils.isEmpty(triggerItemName) ? "无" : triggerItemName);
    }

    public static void setClickItemType(int buttonType, String triggerPage) {
        // The static type pairs with ReadComicModel's click item page so clearClickItemType can
        // later undo exactly this click.
        DordeRoInfiniteTracker.clickItemType = buttonType;
        ReadComicModel.clickItemType(triggerPage);
    }

    public static void clearClickItemType(int buttonType) {
        // With no recorded click there is nothing to clear, and a different button type leaves
        // both states: after setClickItemType(2, page), clearClickItemType(3) does nothing while
        // clearClickItemType(2) clears ReadComicModel and resets the type to 0.
        if (DordeRoInfiniteTracker.clickItemType == 0) {
            return;
        }
        if (DordeRoInfiniteTracker.clickItemType == buttonType) {
            ReadComicModel.clearClickItemType();
            DordeRoInfiniteTracker.clickItemType = 0;
        }
    }

    public static void trackFavFloatShowClick(Long comicId, Long topicId) {
        // ButtonType is fixed to "按钮展示" and the ids are assigned as given before the shared model
        // is sent by type.
        FavFloatShowClickModel model = (FavFloatShowClickModel) KKTrackAgent.getInstance().getModel(EventType.FavFloatShowClick);
        model.ButtonType = "按钮展示";
        model.ComicID = comicId;
        model.TopicID = topicId;
        KKTrackAgent.getInstance().track(EventType.FavFloatShowClick);
    }
}
