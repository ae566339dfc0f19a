/*
 * Static helpers for the comic detail screen: prompting a reader to follow a topic, following or
 * unfollowing it, recording reading progress and starting a one-time reading sync.
 * tryShowSubscribeToast counts reads per topic through TopicTipsPrefManager and, at threshold
 * counts, shows a prompt whose action calls toggleFavourite with trigger code 1004.
 * toggleFavourite and favTopic both build a FavTopicHelper request, translate the trigger code
 * with mapLoginTriggerCode and update the topic's favourite flag from the result. recordComicRead
 * posts a progress event, then saves sufficient progress to the database asynchronously before
 * asking for an upload.
 */
package com.cyvetec.comic.comicdetails.manager;

import android.app.Activity;
import android.content.Context;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.annotation.ad.FloatWindowGroup;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.client.library.comic.infinite.utils.DordeRoInfiniteManager;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.librarybusinesscomicbase.ComicReadEvent;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.SyncDataResponse;
import com.cyvetec.comic.rest.model.FavoriteTopicResponse;
import com.cyvetec.comic.topic.fav.BeforeResponseCallback;
import com.cyvetec.comic.topic.fav.FavTopicHelper;
import com.cyvetec.comic.librarybusinesscomicbase.FavCallback;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.util.TopicTipsPrefManager;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.launch.LaunchLogin;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.db.DaoProcessCallback;
import com.cyvetec.library.db.DatabaseController;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.ui.toast.KKToast;
import com.cyvetec.modularization.infinite.ComicReadManager;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.storage.db.sqlite.model.ComicReadModel;
import com.cyvetec.track.entity.LoginReminderClkModel;
import com.cyvetec.track.entity.LoginReminderPvModel;
import com.cyvetec.utils.BizPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

/**
 * 漫画详情相关管理
 *
 */
@FloatWindowGroup(groupName = "comicDetailFavToast", groupTag = "infiniteActivity", pageName = "bottom")
public final class ComicDetailManager {
    private static boolean sEnabled;

    // 是否需要Topic收藏型浮动提示
    public static boolean tryShowSubscribeToast(Activity activity, ComicDetailResponse comicDetail) {
        // All four conditions must hold; the else-if chain below only logs the first one that
        // failed and then falls through to returning false.
        if (comicDetail.isCanView() && comicDetail.getTopic() != null && !comicDetail.getTopic().is_favourite() && NetworkUtil.isNetworkConnectedRecorded()) {
            // 可以查看、网络正常、未收藏时检查后触发
            long topicId = comicDetail.getTopicId();
            // The stored count does not yet include this visit, so one is added; e.g. a stored 4
            // becomes 5, which is a threshold, so the prompt shows.
            int readTimes = TopicTipsPrefManager.getInstance().getReadTimes(topicId) + 1;
            if (LogUtil.DEBUG) {
                LogUtil.logObjects("showSubscribeToast", "topicId: ", topicId, ", readTimes: ", readTimes);
            }
            if (isReadTimesThreshold(readTimes)) { // 阅读次数到达阈值
                // The incremented count is saved on both branches, so every call that passes the
                // conditions advances the counter whether or not the prompt appears.
                TopicTipsPrefManager.getInstance().setReadTimes(topicId, readTimes);
                // 展示Toast
                KKToast.makeActivityText(activity, UIUtil.getStringById(R.string.topic_subscribe_title))
                        .setShowCloseButton(true)
                        .setActionListener(UIUtil.getStringById(R.string.subscribe_add), new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // Code 1004 maps to page type 3 in mapLoginTriggerCode; no fav
                                // listener is passed, so only the topic's flag is updated.
                                if (comicDetail != null && comicDetail.getTopicId() > 0) {
                                    toggleFavourite(activity, comicDetail, null, 1004);
                                }
                                return null;
                            }
                        })
                        .show();
                // 【Topic收藏浮动提示展示】事件埋点
                DordeRoInfiniteTracker.trackFavGuidePopup(comicDetail);

                // This is the only path that returns true, and only after the prompt was shown.
                return true;
            } else {
                TopicTipsPrefManager.getInstance().setReadTimes(topicId, readTimes);
                LogUtil.logObjectsIfEnabled("showSubscribeToast", "topicId: ", topicId, ", increase read times 符合90%, readTimes: ", readTimes);
                LogUtil.logObjectsIfEnabled("showSubscribeToast", "topicId: ", topicId, ", can not show: read times less 3 ");
            }
        } else if (!comicDetail.isCanView()) {
            if (LogUtil.DEBUG) {
                LogUtil.logUnchecked("showSubscribeToast", "can not show: can not view");
            }
        } else if (comicDetail.getTopic() == null) {
            if (LogUtil.DEBUG) {
                LogUtil.logUnchecked("showSubscribeToast", "can not show: topic is null");
            }
        } else if (comicDetail.getTopic().is_favourite()) {
            if (LogUtil.DEBUG) {
                LogUtil.logUnchecked("showSubscribeToast", "can not show: favourite");
            }
        } else if (!NetworkUtil.isNetworkConnectedRecorded()) {
            if (LogUtil.DEBUG) {
                LogUtil.logUnchecked("showSubscribeToast", "can not show: network disable");
            }
        }
        return false;
    }

    // Topic收藏、取消收藏逻辑
    public static void toggleFavourite(final Activity activity, final ComicDetailResponse comicDetail, final OnFavBtnClickListener favListener, final int triggerCode) {
        // Both checks are needed because the topic is read both while building the request and
        // inside the callback.
        if (comicDetail == null || comicDetail.getTopic() == null) {
            return;
        }

        // The callbacks hold the activity only weakly, so a pending request does not keep it
        // alive; it may be null by the time they run.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // The callbacks capture this same service instance: onResponse calls prefetchComics on it
        // and onCallback calls releaseResources on it first.
        final IKKComicInfiniteService service = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
        service.jumpToUrl("ComicPage");

        FavTopicHelper.create(activity)
                .setTopicId(comicDetail.getTopicId())
                .setSubscribe(!comicDetail.getTopic().is_favourite())
                .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_comic))
                .setSourceDetail(UIUtil.getStringById(R.string.TriggerPageDetail))
                .setUseFavouriteText(true)
                .setPageType(mapLoginTriggerCode(triggerCode))
                .setSourceType(comicDetail.getTopic().getUpdateStatusCode())
                .setSequence(3)
                .setCallback(new BeforeResponseCallback() {
                    // With beforeRequest true, a follow click is tracked with source data taken
                    // from a still-alive ComicInfiniteActivity; otherwise source data stays null
                    // and the page detail empty.
                    @Override
                    public void onBeforeAction(boolean beforeRequest) {
                        // 收藏或这取消收藏事件埋点
                        if (beforeRequest) {
                            SourceData sourceData = null;
                            String sourcePageDetail = "";
                            Activity ac = activityRef.get();
                            if (ac instanceof ComicInfiniteActivity) {
                                ComicInfiniteActivity uiActivity = (ComicInfiniteActivity) ac;
                                sourceData = uiActivity.getComicDetail().getSourceData();
                                sourcePageDetail = uiActivity.getComicDetail().getSourceModule();
                            }
                            DordeRoInfiniteTracker.trackFavTopicClick(comicDetail, triggerCode, sourceData, sourcePageDetail);
                        } else {
                            DordeRoInfiniteTracker.trackRemoveFavTopic(comicDetail);
                        }
                    }

                    @Override
                    public void onResponse(FavoriteTopicResponse response) {
                        // Prefetching runs only when the response lists at least one favourite
                        // author.
                        if (!CollectionUtils.isEmpty(response.favAuthors)) {
                            service.prefetchComics(response.favAuthors, "ComicPage");
                        }
                    }

                    @Override
                    public void onCallback(boolean success, boolean subscribe) {
                        service.releaseResources();
                        // The flag is compared with the value it had before the request, so the
                        // listener hears only about a real change; e.g. not followed and subscribe
                        // true sets it to true and calls onFavStateChanged(true).
                        if (!comicDetail.getTopic().is_favourite()) { // 原来未收藏
                            if (subscribe) { // 现在已收藏
                                comicDetail.getTopic().setIsFavourite(true);
                                if (favListener != null) {
                                    favListener.onFavStateChanged(true);
                                }
                            }
                        } else { // 原来已收藏
                            if (!subscribe) { // 现在未收藏
                                comicDetail.getTopic().setIsFavourite(false);
                                if (favListener != null) {
                                    favListener.onFavStateChanged(false);
                                }
                            }
                        }
                        // A reader who just followed while not logged in gets a login reminder
                        // unless the activity is gone; the reminder's page view is tracked only
                        // when it is shown.
                        if (subscribe && !DordeRoInfiniteManager.INSTANCE.isLoggedIn()) {
                            final Activity ac = activityRef.get();
                            if (Utility.isActivityGone(ac)) {
                                return;
                            }
                            showLoginReminderToast(ac, new Runnable() {
                                @Override
                                public void run() {
                                    LoginReminderClkModel.create().buttonName(UIUtil.getStringById(R.string.share_award_go_to_login)).track();
                                }
                            });
                            LoginReminderPvModel.create().track();
                        }
                    }
                })
                .execute();
    }

    // 记录漫画阅读
    public static void recordComicRead(final long topicId, final long comicId, final int readCount, final int totalCount, final int maxReadCount, final long maxReadCountTime, final String triggerPage, final boolean converter) {
        // Guards the percentage division below against zero and negative totals; in that case
        // nothing is posted or saved.
        if (totalCount <= 0) {
            return;
        }
        // Integer division truncates: maxReadCount 3 of 16 gives 300/16 = 18, while 4 of 16 gives
        // 25.
        int readPer = maxReadCount * 100 / totalCount;
        // 发送阅读状态事件
        EventBus.getDefault().post(new ComicReadEvent(topicId, comicId, readPer));
        // 阅读进度达到20%时才保存数据
        if (readPer >= 20) {
            // Only progress of at least 20 percent reaches the database; the event above is posted
            // for every percentage.
            DatabaseController kkmhdbManager = KKMHDBManager.getInstance();
            // With no database controller the progress is dropped without notice.
            if (kkmhdbManager == null) {
                return;
            }
            // 异步入库
            kkmhdbManager.execute(new DaoProcessCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    // The upload is requested after the save step finishes, whatever value
                    // onProcess returned.
                    ComicReadUploadManager.INSTANCE.uploadComicRead();
                }

                @Override
                public Boolean onProcess() {
                    ComicReadModel comicReadModel = new ComicReadModel();
                    comicReadModel.setAccountId(DordeRoInfiniteManager.INSTANCE.getUserId());
                    comicReadModel.setComicId(comicId);
                    // A non-positive read count is stored as 1.
                    comicReadModel.setReadCount(readCount <= 0 ? 1 : readCount);
                    comicReadModel.setTotalCount(totalCount);
                    comicReadModel.setMaxReadCount(maxReadCount);
                    comicReadModel.setMaxReadCountTime(maxReadCountTime);
                    comicReadModel.setTriggerPage(triggerPage);
                    comicReadModel.setReadTime(System.currentTimeMillis());
                    comicReadModel.setUploadSuccess(false);
                    comicReadModel.setTopicId(topicId);
                    comicReadModel.setConverter(converter);
                    // 保存或更新
                    ComicReadManager.saveOrUpdate(comicReadModel);
                    return true;
                }
            });
        }
    }

    public static void syncComicReadData() {
        // Sends an empty list with the value 1; both callbacks only log in debug builds and change
        // no state.
        DordeRoInfiniteAPIRestClient.INSTANCE.syncComicRead(new ArrayList<>(), 1)
                .setBizCodeHandleEnabled(true)
                .enqueueWith(new UiCallBack<SyncDataResponse>() {
                    @Override
                    public void onSuccessful(SyncDataResponse result) {
                        if (LogUtil.DEBUG) {
                            LogUtil.logObjects("syncComicRead", " onSuccessful, success: ", result.isSuccess());
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        if (LogUtil.DEBUG) {
                            LogUtil.logObjects("syncComicRead", "onFailure, code: ", exception.getErrorCode(), " message: ", exception.getMessage());
                        }
                    }
                }, null);
    }

    public static void syncComicReadIfNeeded(Context context) {
        // The preference is marked as soon as the request is enqueued, before any result arrives,
        // so later calls skip the sync whatever its outcome.
        if (!BizPreferenceUtils.isSyncReadComic(context) && DordeRoInfiniteManager.INSTANCE.isLoggedIn()) {
            syncComicReadData();
            BizPreferenceUtils.markSyncReadComic(context);
        }
    }

    /**
     * The run callback is invoked only after a login screen was launched, which needs the account
     * service to be found.
     */
    private static void showLoginReminderToast(final Activity activity, final Runnable run) {
        KKToast.makeActivityText(activity, UIUtil.getStringById(R.string.fav_login_toast_text))
                .setShowCloseButton(true)
                .setActionListener(UIUtil.getStringById(R.string.share_award_go_to_login), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        IKKAccountOperation accountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
                        if (accountOperation != null) {
                            accountOperation.launchLogin(activity, LaunchLogin.create(true)
                                    .setUserId(UIUtil.getStringById(R.string.login_layer_title_subscribe_comic))
                                    .setPhone(UIUtil.getStringById(R.string.TriggerPageDetail)));
                            if (run != null) {
                                run.run();
                            }
                        }
                        return null;
                    }
                })
                .show();
    }

    /**
     * Receives the new favourite state only when a follow or unfollow actually changed the topic's
     * flag.
     */
    public interface OnFavBtnClickListener {
        void onFavStateChanged(boolean checked);
    }

    /**
     * 是否到达指定的阅读次数
     * 小于6（4除外）以及7, 11, 16, 20, 25, 30, 35, 40时弹出Toast
     *
     * @param readTimes 阅读次数
     * @return true：到达阈值，否则反之
     */
    public static boolean isReadTimesThreshold(int readTimes) {
        // Any value below 6 except 4 qualifies, including zero and negatives; e.g. 3 and 5 return
        // true, while 4 and 6 return false.
        if (readTimes < 6 && readTimes != 4) {
            return true;
        } else if (readTimes == 7
                || readTimes == 11
                || readTimes == 16
                || readTimes == 20
                || readTimes == 25
                || readTimes == 30
                || readTimes == 35
                || readTimes == 40) {
            // From 6 upward only the listed values qualify, so no count above 40 returns true.
            return true;
        }
        return false;
    }

    /**
     * Follows a topic of the reader that is not followed yet, or unfollows it; triggerCode names
     * the button that asked (1001 top follow button, 1002 action area).
     */
    public static void favTopic(final Activity activity, final Topic topic, final OnFavBtnClickListener favListener, final int triggerCode) {
        // Unlike toggleFavourite, this path does no tracking, makes no service calls and shows no
        // login reminder; only the given topic object is updated.
        if (topic == null) {
            return;
        }
        FavTopicHelper.create(activity)
                .setTopicId(topic.getId())
                .setSubscribe(!topic.is_favourite())
                .setSource(UIUtil.getStringById(R.string.login_layer_title_subscribe_comic))
                .setSourceDetail(UIUtil.getStringById(R.string.TriggerPageDetail))
                .setUseFavouriteText(true)
                .setPageType(mapLoginTriggerCode(triggerCode))
                .setSourceType(topic.getUpdateStatusCode())
                .setSequence(3)
                .setCallback(new FavCallback() {
                    @Override
                    public void onCallback(boolean success, boolean subscribe) {
                        // The flag is compared with its current value, so a result that matches it
                        // leaves the topic untouched and calls no listener.
                        if (topic.is_favourite() != subscribe) {
                            topic.setIsFavourite(subscribe);
                            if (favListener != null) {
                                favListener.onFavStateChanged(subscribe);
                            }
                        }
                    }
                })
                .execute();
    }

    // 映射登录的触发源code
    private static int mapLoginTriggerCode(int code) {
        // Codes without a case, such as 1001, map to 0; 1002 maps to 2, and 1004, used by the
        // follow prompt, maps to 3.
        switch (code) {
            case 1002:
                return 2;
            case 1004:
                // Topic多次阅读显示收藏型Toast
                return 3;
            default:
                return 0;
        }
    }
}
