/*
 * Decides when to fetch and show a bonus "egg" overlay for the comic being read, keyed by a
 * "topicId_comicId" string. requestEgg drops repeat keys, resets the entry time and starts an
 * EggTimer poll that calls sendEggRequest once the user has stayed 15 seconds. A response with an
 * image preloads the alert and button images and queues a float-window request. When the queue
 * shows it, EggLayer is displayed with click and close handlers, tracking, and a 50-second
 * auto-dismiss. requestedKeys, startTime, dismissTask and location are shared between these steps,
 * and dismissEggLayer undoes the showing.
 */
package com.cyvetec.comic.business.egg;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.EggResponse;
import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.Task;
import com.cyvetec.library.base.utils.NoLeakRunnable;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.callback.FetchDiskCallback;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.navaction.NavActionHandler;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.navigation.model.VipExtraInfo;
import com.cyvetec.track.entity.BonusSceneBtnClkModel;
import com.cyvetec.track.entity.BonusSceneClosedModel;
import com.cyvetec.track.entity.BonusScenePVModel;

public final class EggsController {
    private static final String TAG = "EggsController";

    private Activity activity;
    // 请求过的key集合，解决重复请求的问题
    private ArrayMap<String, Boolean> requestedKeys = new ArrayMap<>();
    /**
     * A single reused poller; requestEgg removes its pending post before reposting, so one poll
     * loop runs at a time.
     */
    private EggTimer eggTimer;
    /**
     * Created in onShown but posted only after the egg image is set; cleared by dismissEggLayer
     * and by a valid egg click.
     */
    private Runnable dismissTask;
    /**
     * 0 means no entry time has been recorded, and isStayLongEnough then reports false.
     */
    private long startTime;//漫画入场时间
    /**
     * Key of the latest requestEgg call, set even when that call is then dropped as a repeat; used
     * only to detect a switch to another comic.
     */
    private String lastKey = null;
    /**
     * Position handed to EggLayer.show; overwritten by each request that passes the repeat check.
     */
    private int[] location;

    public EggsController(Activity activity) {
        this.activity = activity;
    }

    /**
     * For example, topicId 12 and comicId 345 give "12_345".
     */
    private String buildKey(long topicId, long comicId) {
        return topicId + "_" + comicId;
    }

    /**
     * Only a key not yet requested resets the clock and removes any visible layer, so revisiting
     * an already requested comic keeps the running wait.
     */
    public void refreshStartTime(long topicId, long comicId) {
        String key = buildKey(topicId, comicId);
        if (!Utility.isTrue(requestedKeys.get(key))) {
            dismissEggLayer();
            startTime = System.currentTimeMillis();
        }
        if (LogUtil.isEnabled) {
            LogUtil.logObjects(TAG, "refreshStartTime, topicId: ", topicId, ", comicId: ", comicId);
        }
    }

    // 判断用户是否长时间停留在页面（15s）
    private boolean isStayLongEnough() {
        long costTime = System.currentTimeMillis() - startTime;
        // Example: startTime 1000 and now 16000 give costTime 15000, which passes; now 15999 gives
        // 14999, which fails.
        if (startTime != 0 && costTime >= 15000) {
            return true;
        } else {
            if (LogUtil.isEnabled) {
                LogUtil.logObjects(TAG, startTime + ", 停留时间不足15s, costTime: ", costTime + ", stay time is ->" + (costTime - startTime));
            }
            return false;
        }
    }

    /*
     * @param isSwitch 是否是切换漫画， true -> 切话者一次刷新一次
     * */
    public void requestEgg(final ComicDetailResponse detail,int[] location, boolean isSwitch) {
        // One positive id is enough to go on; the call is dropped only when both are zero or
        // negative.
        if(null == detail || (detail.getTopicId() <= 0 && detail.getComicId() <= 0)){
            return;
        }
        final String key = buildKey(detail.getTopicId(), detail.getComicId());
        // Example: moving from "1_2" to "1_3" with isSwitch true clears all keys, so returning to
        // "1_2" later can fetch again.
        if (isSwitch && !key.equals(lastKey)) {
            requestedKeys.clear();
        }
        lastKey = key;

        if (Utility.isTrue(requestedKeys.get(key))) {
            LogUtil.logObjects(TAG, "egg, topicId: ", detail.getTopicId(), ", comicId: ", detail.getComicId(), ", 重复请求被阻止！");
            return;
        }
        // The repeat check above guarantees the key is new here, so startTime is always reset
        // before the key is stored.
        refreshStartTime(detail.getTopicId(), detail.getComicId());
        this.location = location;
        requestedKeys.put(key, true);
        // startTime was just reset, so this check fails unless the clock moves by 15 seconds in
        // between, and the timer path is the one normally taken.
        if (isStayLongEnough()) {
            sendEggRequest(detail);
        } else {
            if (eggTimer == null) {
                eggTimer = new EggTimer(activity);
            } else {
                ThreadPoolUtils.removeCallbacks(eggTimer);
            }
            // Replacing detail makes the running poll send the latest comic rather than the one it
            // was first posted for.
            eggTimer.detail = detail;
            ThreadPoolUtils.postDelayed(eggTimer, 600);
        }
    }

    /**
     * Re-checks every 600 ms until 15 seconds have passed since startTime, then sends once. A
     * later refreshStartTime extends the wait, and the poll stops if the owning Activity is gone.
     */
    private class EggTimer extends NoLeakRunnable<Activity> {
        ComicDetailResponse detail;

        public EggTimer(Activity obj) {
            super(obj);
        }

        @Override
        public void run() {
            if (Utility.isActivityGone(getOwner())) {
                ThreadPoolUtils.removeCallbacks(this);
                return;
            }
            if (isStayLongEnough()) {
                sendEggRequest(detail);
                ThreadPoolUtils.removeCallbacks(this);
            } else {
                ThreadPoolUtils.postDelayed(this, 600);
            }
        }
    }

    /**
     * A failure is only logged; the key is already stored in requestedKeys, so that comic is not
     * fetched again until a switch clears the map.
     */
    private void sendEggRequest(final ComicDetailResponse detail) {
        LogUtil.logObjects(TAG, "egg, topicId: ", detail.getTopicId(), ", comicId: ", detail.getComicId(), ", 正常发起请求");
        UiCallBack callBack = new UiCallBack() {
            @Override
            public void onSuccessful(Object o) {
                onEggResponse((EggResponse) o);
            }

            @Override
            public void onFailure(NetException exception) {
                LogUtil.logObjects(TAG, "egg, topicId: ", detail.getTopicId(), ", comicId: ", detail.getComicId(), ", errorCode: ", exception.getErrorCode());
            }

            public void onEggResponse(EggResponse response) {
                if (LogUtil.isEnabled) {
                    LogUtil.logObjects(TAG, "egg, topicId: ", detail.getTopicId(), ", comicId: ", detail.getComicId(), ", eggResponse: ", response);
                }
                // Without an egg image nothing is preloaded or shown.
                if (TextUtils.isEmpty(response.getImage())){
                    return;
                }
                preloadImages(response);
                showEggLayer(response,detail);
            }

            // Both downloads go to the disk cache with no completion callback, so showing the
            // layer never waits on them.
            private void preloadImages(EggResponse response) {
                // 预加载蛋的弹网图
                String alertImageUrl = response.getAlertImageUrl();
                if (!TextUtils.isEmpty(alertImageUrl)) {
                    KKImageRequestBuilder.createForType(false)
                            .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_100dp))
                            .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail", "egg"))
                            .setCacheKey("ComicPage")
                            .setUriFromString(alertImageUrl)
                            .fetchToDisk((FetchDiskCallback) null);
                }
                // 预加载按钮图
                String buttonImageUrl = response.getButtonImageUrl();
                if (!TextUtils.isEmpty(buttonImageUrl)) {
                    KKImageRequestBuilder.createForType(false)
                            .setWidthOption(ImageWidth.FULL_SCREEN)
                            .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail", "egg"))
                            .setCacheKey("ComicPage")
                            .setUriFromString(buttonImageUrl)
                            .fetchToDisk((FetchDiskCallback) null);
                }
            }
        };

        // The response is delivered through the Activity's UI context, where the callback above
        // runs.
        DordeRoInfiniteAPIRestClient.INSTANCE.fetchEgg(detail.getTopicId(), detail.getComicId()).enqueueWith(callBack, NetUtil.getUiContext(activity));

    }

    /**
     * Cancelling the pending auto-dismiss first keeps an old 50-second task from firing later
     * against a newer layer.
     */
    public void dismissEggLayer() {
        if (dismissTask != null) {
            ThreadPoolUtils.removeCallbacks(dismissTask);
            dismissTask = null;
        }
        EggLayer.dismiss(activity);
    }

    private void showEggLayer(final EggResponse response, final ComicDetailResponse detail) {
        // The layer is only requested here; the queue decides when to show it, by page id,
        // distinct id and priority, and calls onShown or onDismissed.
        FloatWindowRequest.newRequest("infiniteActivity") // 漫画详情页用 infiniteActivity
                .setDistinctId("eggLayer")
                .setPriority(100)
                .setCallback(new FloatWindowCallbackAdapter() {
                    @Override
                    public void onShown() {
                        EggLayer layer = EggLayer.show(activity, location);
                        layer.setListener(new EggLayer.OnLayerListener() {
                            @Override
                            public void onEggClick() {
                                // isValid becomes true only when an action is actually started.
                                // interaction 1 needs the account service; 2 opens the target; any
                                // other value leaves the layer open and tracks no click.
                                boolean isValid = false;
                                int interaction = response.getInteraction();
                                if (interaction == 1) {
                                    if (LogUtil.isEnabled) {
                                        LogUtil.logUnchecked(TAG, "showEggView, 显示抽奖界面");
                                    }
                                    // 进入抽奖
                                    IKKAccountOperation accountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
                                    if (accountOperation != null) {
                                        isValid = true;
                                        accountOperation.executeTask(activity, new Task() {
                                        }, UIUtil.getStringById(R.string.obtain_lottery), UIUtil.getStringById(R.string.TriggerPageDetail));
                                    }
                                } else if (interaction == 2) {
                                    isValid = true;
                                    openEggTarget(response.getTargetType(), response.getTargetWebUrl(), detail);
                                }

                                if (isValid) {
                                    trackBonusSceneClick(activity, "彩蛋页", "拿着红包的小狗狗", response, detail.getTopicName(), detail.getComicName());

                                    if (dismissTask != null) {
                                        ThreadPoolUtils.removeCallbacks(dismissTask);
                                        dismissTask = null;
                                    }
                                    EggLayer.dismiss(activity);
                                }
                            }

                            @Override
                            public void onCloseClick() {
                                EggLayer.dismiss(activity);
                                BonusSceneClosedModel.create()
                                        .bonusSceneId(String.valueOf(response.getId()))
                                        .bonusSceneName(response.getName())
                                        .track();
                            }

                        });

                        // Built now, but posted in onImageSet, so the 50 seconds count from when
                        // the image is set, not from when the layer appears.
                        dismissTask = new NoLeakRunnable<Activity>(activity) {
                            @Override
                            public void run() {
                                if (Utility.isActivityGone(getOwner())) {
                                    return;
                                }

                                EggLayer.dismiss(getOwner());

                                if (LogUtil.isEnabled) {
                                    LogUtil.logUnchecked(TAG, "showEggView, 50s自动消失");
                                }
                            }
                        };

                        KKImageRequestBuilder.createForType(true)
                                .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_100dp))
                                .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail", "egg"))
                                .setCacheKey("ComicPage")
                                .setScaleType(KKScaleType.CENTER_CROP)
                                .setUriFromString(response.getImage())
                                .setPlayPolicy(PlayPolicy.Auto_Always)
                                .loadGifWithCallback(layer.getEggView(), new KKGifPlayer.CallbackAdapter() {

                                    @Override
                                    public void onRepeat(boolean gif, Animatable animatable,
                                                         int loopCount) {
                                        // The first repeat stops the animation, so the image plays
                                        // through one full loop and then holds.
                                        if (loopCount >= 1 && animatable != null) {
                                            animatable.stop();
                                        }
                                    }

                                    @Override
                                    public void onImageSet(boolean isFromDisk, KKImageInfo info, KKAnimationInformation extra, String uri) {
                                        super.onImageSet(isFromDisk, info, extra, uri);

                                        // dismissEggLayer may have cleared the task before the
                                        // image arrived; in that case no auto-dismiss is
                                        // scheduled.
                                        if (dismissTask != null) {
                                            // 小狗狗开始播放后，开始计时50秒自动消失
                                            ThreadPoolUtils.postDelayed(dismissTask, 50 * 1000);
                                        }
                                    }
                                });

                        // One page-view event is sent per showing, with the egg's campaign id,
                        // name and id as strings.
                        trackBonusScenePv(activity,"ComicPage", "彩蛋页", response, detail.getTopicName(), detail.getComicName());
                    }

                    @Override
                    public void onDismissed(FloatWindowReason reason) {
                        // When the queue dismisses the window, the pending timer is cancelled and
                        // the layer is removed.
                        dismissEggLayer();
                    }
                })
                .show();
    }

    /**
     * The page name passed in is sent as the campaign name; ids are turned into strings.
     */
    private void trackBonusScenePv(Activity activity,String pageId,String pageName, final EggResponse eggResponse, String topicName, String comicName) {
        BonusScenePVModel.create(pageId)
                .campaignId(String.valueOf(eggResponse.getActivityId()))
                .campaignName(pageName)
                .bonusSceneName(eggResponse.getName())
                .bonusSceneID(String.valueOf(eggResponse.getId()))
                .topicName(topicName)
                .comicName(comicName)
                .track();
    }

    /**
     * Sends a button-click event for page "ComicPage" with the given campaign and button names and
     * the egg's ids.
     */
    private void trackBonusSceneClick(Activity activity, String campaignName, String buttonName,
                                      final EggResponse eggResponse, String topicName, String comicName) {
        BonusSceneBtnClkModel.create("ComicPage")
                .campaignId(String.valueOf(eggResponse.getActivityId()))
                .campaignName(campaignName)
                .buttonName(buttonName)
                .bonusSceneName(eggResponse.getName())
                .bonusSceneID(String.valueOf(eggResponse.getId()))
                .topicName(topicName)
                .comicName(comicName)
                .track();
    }

    // 处理彩蛋点击事件
    private void openEggTarget(final int targetType, final String targetWebUrl, ComicDetailResponse detail) {
        if (LogUtil.isEnabled) {
            LogUtil.logObjects(TAG, "showEggView, 处理彩蛋点击事件，targetType： ", targetType);
        }
        VipExtraInfo vipExtraInfo = new VipExtraInfo();
        vipExtraInfo.setAutoRenew(detail.isMemberFree());

        ParcelableNavActionModel navActionModel = new ParcelableNavActionModel();
        navActionModel.setActionType(targetType);
        navActionModel.setHybridUrl(targetWebUrl);

        new NavActionHandler.Builder(activity, navActionModel)
                .putExtra("nav_action_triggerPage", "BonusSceneGet")
                .putExtra("nav_action_entrance", "BonusScene")
                .putExtra("nav_action_vipExtraInfo", vipExtraInfo)
                .putExtra("nav_action_comicName", detail.getComicName())
                .putExtra("nav_action_topicId", detail.getTopicId())
                .putExtra("nav_action_comicId", detail.getComicId())
                .putExtra("nav_action_topicName", detail.getTopicName())
                .execute();
    }

}
