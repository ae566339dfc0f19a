/*
 * Drives the danmu overlays on comic pages: it loads them for the images now on screen, sends new
 * ones from the comment emitter and forwards bubble-exchange events. Scroll, data-change, action
 * and danmu-data-loaded events from the bus change its state. Loads started by scrolling or by
 * first image display go through a NoLeakHandler message, so a burst of events collapses into one
 * load, and handleMessage then calls loadDanmu. A send runs the style processor's checks, waits
 * for the keyboard to close, picks a position at random or through the picker, then posts it and
 * shows the result locally. Visible layouts are rebuilt from the dispatch controller on each call
 * and are never kept.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.comic.business.emitter.ComicCommentDispatcher;
import com.cyvetec.comic.comicdetails.view.widget.DanmuSendLocationView;
import com.cyvetec.comic.event.CheckUserCoreResultEvent;
import com.cyvetec.comic.event.ExchangeSignInDanmuBubbleEvent;
import com.cyvetec.comic.event.SignInDanmuBubbleClkEvent;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent;
import com.cyvetec.comic.infinitecomic.model.VisibleViewItem;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.library.model.kkcomment.edit.IEditComment;
import com.cyvetec.comic.library.model.kkcomment.edit.InputData;
import com.cyvetec.comic.library.model.kkcomment.edit.StyleProcessor;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.DanmuSendResponse;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.danmu.DanmuHelper;
import com.cyvetec.danmu.DanmuLoader;
import com.cyvetec.danmu.DanmuSensitiveAreaLoader;
import com.cyvetec.danmu.IDanmuContext;
import com.cyvetec.danmu.bubble.DanmuBubbleExchangeController;
import com.cyvetec.danmu.bubble.DanmuBubbleManager;
import com.cyvetec.danmu.eventbus.DanmuDataLoadedEvent;
import com.cyvetec.danmu.model.Danmu;
import com.cyvetec.danmu.model.DanmuBall;
import com.cyvetec.danmu.model.DanmuImageInfo;
import com.cyvetec.danmu.model.DanmuPos;
import com.cyvetec.danmu.model.DanmuSensitiveArea;
import com.cyvetec.danmu.setting.DanmuSettings;
import com.cyvetec.danmu.util.DanmuModelParseUtil;
import com.cyvetec.danmu.util.DanmuTracker;
import com.cyvetec.danmu.widget.DanmuBallView;
import com.cyvetec.danmu.widget.DanmuContainer;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.comment.data.EmitterInputData;
import com.cyvetec.library.comment.ui.CommentEmitterView;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.pay.comic.event.MemberPopupEvent;
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;
import com.cyvetec.storage.kv.CommentSpUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.BizPreferenceUtils;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Almost every field is set in onCreate, and most handlers use them without null checks, so they
 * rely on onCreate having run first.
 */
public class DanmuController extends BaseComicDetailController implements
        NoLeakHandlerInterface{
    /**
     * The value handleMessage matches; the literal 1 passed to removeMessages elsewhere is this
     * same value.
     */
    private static final int MSG_LOAD_DANMU = 1;

    private NoLeakHandler noLeakHandler;
    private DanmuLoader danmuLoader;
    private DanmuSensitiveAreaLoader sensitiveAreaLoader;

    private View sendDanmuButton;
    private CommentEmitterView commentEmitter;

    private DanmuSendLocationView sendLocationView;
    private BaseActivity activity;
    private DanmuBubbleExchangeController bubbleExchangeController;

    /**
     * Both loaders get this adapter. It reads sendDanmuButton when called, not when built, so the
     * ball anchor is null until onCreate finds the button.
     */
    private IDanmuContext danmuContext = new IDanmuContext() {
        @Override
        public Context getContext() {
            return featureAccess.getMvpActivity();
        }

        @Override
        public View getBallView() {
            return sendDanmuButton;
        }

        @Override
        public boolean canShowBall() {
            // In infinite mode the ball is never shown, whatever the provider says.
            return !ComicUtil.isInfiniteEnabled() && dataProvider.shouldShowDanmu();
        }

        @Override
        public void onDanmuClick(Danmu danmu) {
            // Tapping a danmu raises the same SHOW_DANMU_INPUT action as the send button.
            new ActionEvent(ActionEvent.Action.SHOW_DANMU_INPUT, context).unregister();
        }
    };

    public DanmuController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast assumes the controller was built with a BaseActivity; any other Context throws
        // ClassCastException here.
        activity = (BaseActivity) context;
        noLeakHandler = new NoLeakHandler(this);

        // Both loaders share danmuContext, and the page source is set before the first load is
        // queued at the end of onCreate.
        danmuLoader = new DanmuLoader(danmuContext);
        sensitiveAreaLoader = new DanmuSensitiveAreaLoader(danmuContext);
        danmuLoader.setPageSource("ComicPage");

        // The track param is built once here, so it holds the comic and topic ids known at
        // creation, which are 0 when no detail is loaded yet.
        bubbleExchangeController = new DanmuBubbleExchangeController(buildTrackParam());

        sendLocationView = viewAccess.findViewById(R.id.send_danmu_view);
        // The picker view reports its visibility through showDanmuPost, which raises
        // SHOW_DANMU_POST with the flag.
        sendLocationView.setOnVisibleChanged(b -> showDanmuPost(b));
        sendDanmuButton = viewAccess.findViewById(R.id.btn_send_danmu);
        commentEmitter = viewAccess.findViewById(R.id.comment_edit);
        sendDanmuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TeenageAspect.isClickAllowed(view)) {
                    return;
                }
                TrackAspect.onViewClickBefore(view);
                new ActionEvent(ActionEvent.Action.SHOW_DANMU_INPUT, context).unregister();
                TrackAspect.onViewClickAfter(view);
            }
        });
        // Style type 1 handles danmu sends. handleKeyEvent returning true blocks the send. The
        // checks run in order: switch off, then no comment permission (shows a dialog), then no
        // visible layout, then attached media, which danmu does not support.
        commentEmitter.bindStyleProcessor(1, new StyleProcessor() {
            @Override
            public boolean handleKeyEvent(IEditComment comment, int type) {
                if (!dataProvider.danmuSwitchOn) {
                    return true;
                }

                // The dialog itself is shown by onActionEvent's SHOW_DANMU_AUTHORITY_DAILOG case,
                // which acts only when the event's context matches activity.
                if (!CommentSpUtil.INSTANCE.getUserCommentAuth()) {
                    new ActionEvent(ActionEvent.Action.SHOW_DANMU_AUTHORITY_DAILOG, context).unregister();
                    return true;
                }

                if (getDanmuLayouts().isEmpty()) {
                    UIUtil.showToast(context, UIUtil.getString(R.string.no_space_danmu));
                    return true;
                }

                // The cast assumes the emitter always supplies EmitterInputData.
                EmitterInputData inputData = (EmitterInputData) comment.getInputData();
                if (!inputData.getAllMedia().isEmpty()) {
                    UIUtil.showToast(context, UIUtil.getString(R.string.danmu_can_not_support_this));
                    return true;
                }

                return false;
            }

            @Override
            public void process(InputData input, Object extra, SendCallback callback) {
                // Only the text is sent, since handleKeyEvent already rejected any media.
                sendDanmu(input.getText(), callback);
            }

            @Override
            public void onStateChanged(boolean hasEmpty, Object extra) {

            }
        });
        // Settings go to the loader before the load message is queued, so the first handleMessage
        // run, which comes later from the queue, sees the right auto-play mode.
        applyDanmuSettings();
        sendDanmuLoadMessage();
    }

    /**
     * Returns null where Kotlin expects Unit; the flag b goes out with SHOW_DANMU_POST.
     */
    private Unit showDanmuPost(Boolean b) {
        new ActionEvent(ActionEvent.Action.SHOW_DANMU_POST,  context,
                b).unregister();
        return null;
    }

    /**
     * Each call builds a fresh param from the current ids and uses 0 for both when the provider or
     * the current detail is missing.
     */
    private DanmuTracker.Param buildTrackParam() {
        long comicId = 0, topicId = 0;
        if (dataProvider != null && dataProvider.getCurrentComicDetail() != null) {
            comicId = dataProvider.getCurrentComicDetail().getComicId();
            topicId = dataProvider.getCurrentComicDetail().getTopicId();
        }

        return DanmuTracker.INSTANCE.createParam("ComicPage")
                .setTargetId(comicId)
                .setStartTime(comicId)
                .setEndTime(topicId);
    }

    /**
     * Copies the stored preferences into the static Danmu settings and the loader; the speed value
     * goes through DanmuSettings.toSpeed first.
     */
    private void applyDanmuSettings() {
        Danmu.setDanmuSpeed(DanmuSettings.toSpeed(BizPreferenceUtils.getDanmuPlaySpeed()));
        Danmu.setColorAlpha(BizPreferenceUtils.getDanmuColorAlpha());
        Danmu.setDanmuNoEmoji(BizPreferenceUtils.isDanmuNoEmoji());
        danmuLoader.onAutoPlayToggled(BizPreferenceUtils.isDanmuAutoPlay());
    }

    /**
     * Every path ends in ComicUtil.cacheComic, so the comic is cached even with no images or no
     * sensitive areas. When areas do load, the caching happens later, inside the async callback.
     */
    public void loadDanmuSensitiveAreas(ComicDetailResponse response) {
        if (response.getImageInfos() == null || response.getImageInfos().length == 0) {
            ComicUtil.cacheComic(response);
            return;
        }

        sensitiveAreaLoader.loadSensitiveAreas(response.getId(), 0, new DanmuSensitiveAreaLoader.SensitiveLoaderCallBack() {
            @Override
            public void onLoaded(HashMap<String, List<DanmuSensitiveArea>> sensitiveMap) {
                // An image whose key is not in the map gets null as its sensitive area.
                for (ComicDetailImageInfo image : response.getImageInfos()) {
                    image.setDanmuSensitiveArea(sensitiveMap.get(image.getKey()));
                }

                ComicUtil.cacheComic(response);
            }

            @Override
            public void onEmpty() {
                ComicUtil.cacheComic(response);
            }
        });
    }

    /**
     * Result code 2 reports failure to the emitter, and 1 reports success. The container check is
     * repeated here because the layouts may have scrolled away since handleKeyEvent ran.
     */
    private void sendDanmu(final String content, final StyleProcessor.SendCallback callback) {
        if (getDanmuContainers().isEmpty()) {
            UIUtil.showToast(context, UIUtil.getString(R.string.no_space_danmu));
            if (callback != null) {
                callback.onResult(2);
            }
            return;
        }
        CommentEmitterView editView = viewAccess.findViewById(R.id.comment_edit);
        editView.hideSoftKeyboard();
        // 等软键盘收起（最多约2秒）后再获取弹幕容器
        ThreadPoolUtils.postDelayed(new Runnable() {
            // waitedMillis starts at 200 to count the first delay. While the keyboard stays up,
            // the Runnable reposts itself every 100 ms (200, 300 … 2000), which is at most 18
            // retries, then goes on regardless. The same instance is reposted, so the counter
            // carries over between runs.
            private int waitedMillis = 200;
            @Override
            public void run() {
                if (KKSoftKeyboardHelper.getKeyboardVisible() && waitedMillis < 2000) {
                    waitedMillis += 100;
                    ThreadPoolUtils.postDelayed(this, 100);
                    return;
                }

                // With no bubble selected the send uses bubble id 0 and passes null on to the size
                // and picker calls.
                DanmuBubbleEntity bubble = DanmuBubbleManager.INSTANCE.getSelectedBubble();
                int bubbleId = bubble != null ? bubble.id : 0;
                // When this is true a random position is chosen and the position editor is told to
                // close (false); otherwise the picker is shown so the user can choose.
                if (DanmuSettings.isEnabledByUser()) {
                    // Containers are fetched again after the wait, not reused from the check at
                    // the top, since the visible layouts may have changed.
                    Pair<DanmuContainer, DanmuPos> container = DanmuHelper.pickRandomPosition(getDanmuContainers(),
                            content, DanmuHelper.getBubbleSize(bubble));
                    new ActionEvent(ActionEvent.Action.SHOW_DANMU_POS_EDIT, context, false).unregister();
                    postDanmuRequest(dataProvider.getCurrentComicId(),
                            dataProvider.getTopicId(),
                            container.first, container.second, content, bubbleId, callback);
                } else {
                    showPositionPicker(content, getDanmuContainers(), bubble, callback);
                }
            }
        }, 200);

    }

    private void showPositionPicker(final String content,
                                    List<DanmuContainer> containers,
                                    DanmuBubbleEntity bubble,
                                    final StyleProcessor.SendCallback callback) {
        new ActionEvent(ActionEvent.Action.SHOW_DANMU_POS_EDIT, context, true).unregister();
        // The listener is replaced on each call, so a selection always posts the latest send's
        // content and callback.
        sendLocationView.setOnItemClickListener(new DanmuSendLocationView.ItemClickListener() {
            @Override
            public void onItemSelected(DanmuContainer selectedContainer, DanmuPos selectedPos) {
                postDanmuRequest(dataProvider.getCurrentComicId(),
                        dataProvider.getTopicId(),
                        selectedContainer, selectedPos, content, bubble != null ? bubble.id : 0, callback);
            }

            @Override
            public void onCancel() {
            }
        });
        sendLocationView.showBubble(containers, content, bubble, false);
        sendLocationView.setTrackParam(buildTrackParam());
    }

    private void postDanmuRequest(final long comicId,
                                  final long topicId,
                                  final DanmuContainer selectedContainer,
                                  final DanmuPos pos,
                                  final String content,
                                  final int bubbleId,
                                  final StyleProcessor.SendCallback sendCallback) {
        // The token names this loading dialog, so both outcomes dismiss exactly this one.
        final int token = activity.showLoading("正在发送弹幕", true, false);
        // The position comes from pos, as an image key plus x and y within that image; business
        // answer codes go to DanmuHelper's handler with the current track param.
        DordeRoInfiniteAPIRestClient.INSTANCE.sendDanmu(0,
                comicId,
                pos.imageKey,
                pos.xPosition,
                pos.yPosition, content, bubbleId)
                .setBizCodeHandler2(DanmuHelper.createAnswerHandler(activity, buildTrackParam()))
                .enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object data) {
                DanmuSendResponse response = (DanmuSendResponse) data;
                onSendSuccess(response);
            }

            @Override
            public void onFailure(NetException e) {
                // Failure gives the emitter 2, closes the picker and the loading dialog, and
                // tracks result "0" with the network error code.
                if (sendCallback != null) {
                    sendCallback.onResult(2);
                }
                sendLocationView.hide();
                activity.dismissLoadingByToken(token);
                DordeRoInfiniteTracker.trackBulletScreen("发表", "0", e.getCode() + "",
                        bubbleId, comicId, topicId);
            }
            public void onSendSuccess(DanmuSendResponse response) {
                activity.dismissLoadingByToken(token);
                sendLocationView.hide();
                // Only a returned danmuId makes a local danmu; an empty id still counts as a
                // success for the toast, tracking and the callback.
                if (!TextUtils.isEmpty(response.danmuId)) {
                    if (selectedContainer != null && selectedContainer.getLayout() != null) {
                        // The region limit is lifted on the chosen layout before the local danmu
                        // is shown there.
                        selectedContainer.getLayout().setRegionLimit(false);
                    }
                    // fakeDanmu builds the local copy from the chosen position, the server id and
                    // the bubble, so it shows without a reload.
                    Danmu danmu = pos.fakeDanmu(response.danmuId, bubbleId);
                    showDanmuOnLayout(pos.imageKey, danmu);
                }
                UIUtil.showToast(Global.getContext(), UIUtil.getString(R.string.send_danmu_success));
                DordeRoInfiniteTracker.trackBulletScreen("发表", "1", null, bubbleId, comicId, topicId);
                // The style is reapplied before the input is cleared, and only then does the
                // emitter get 1.
                commentEmitter.reapplyCurrentStyle();
                commentEmitter.clearInput();
                if (sendCallback != null) {
                    sendCallback.onResult(1);
                }
                ComicCommentDispatcher.dispatchComicEvent(Global.getApplication(), content);
                // HIDE_DANMU_BOARD is raised last, after the callback and the comic comment
                // dispatch.
                new ActionEvent(ActionEvent.Action.HIDE_DANMU_BOARD, context).unregister();
            }
        }, activity);
    }

    /**
     * Shows the danmu only on the first visible layout whose image key matches; if that image has
     * scrolled away, nothing is shown.
     */
    private void showDanmuOnLayout(String imageKey, Danmu danmu) {
        List<DanmuLayout> danmuLayouts = getDanmuLayouts();
        for (DanmuLayout layout : danmuLayouts) {
            if (layout.getImageInfo().getKey().equals(imageKey)) {
                danmuLoader.showDanmu(layout, danmu);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataReady(DanmuDataLoadedEvent event) {
        // Events for other comics are ignored; dataId is compared with the current comic id.
        if (event.getDataId() != dataProvider.getCurrentComicId()) {
            return;
        }
        List<DanmuLayout> layouts = getDanmuLayouts();
        // Without auto-play, visible layouts are gathered with their cached balls for
        // checkVisibleBalls. If any layout is already drawing or showing a ball, the list is
        // emptied and the loop stops, so this event runs no check at all.
        if (!dataProvider.isDanmuAutoPlay()) {
            List<DanmuContainer> containers = new ArrayList<>();
            for (DanmuLayout layout : layouts) {
                if (layout.isDrawing() || DanmuBallView.isBallVisible(layout)) {
                    containers.clear();
                    break;
                }
                DanmuBall ball = danmuLoader.getCache().getBall(layout.getImageInfo().getKey());
                // A layout with no cached ball for its key is skipped and is not wired to the
                // loader.
                if (ball == null) {
                    continue;
                }
                DanmuContainer container = new DanmuContainer();
                container.setLayout(layout);
                container.info = layout.getImageInfo();
                container.ball = ball;
                containers.add(container);

                layout.setDanmuLoader(danmuLoader);
                layout.setTopicId(dataProvider.getTopicId());
            }

            if (!containers.isEmpty()) {
                // The cache counter for this comic and the full image list go to
                // checkVisibleBalls; images is null when no detail is loaded.
                long dbId = danmuLoader.getCache().getCounter(event.getDataId());
                ComicDetailResponse response = dataProvider.getCurrentComicDetail();
                ComicDetailImageInfo[] images = response != null ? response.getImageInfos() : null;
                danmuLoader.checkVisibleBalls(0, event.getDataId(),
                                              event.getParam(),
                                              containers, dbId,
                                              CollectionUtils.asList(images));
            }
        } else {
            // With auto-play, each idle layout that has a cached danmu for its key at index 0 is
            // wired to the loader and attached; layouts already drawing are left alone.
            for (DanmuLayout layout : layouts) {
                if (layout.isDrawing()) {
                    continue;
                }
                Danmu danmu = danmuLoader.getCache().getDanmu(layout.getImageInfo().getKey(), 0L);
                if (danmu == null) {
                    continue;
                }
                layout.setDanmuLoader(danmuLoader);
                layout.setTopicId(dataProvider.getTopicId());
                danmuLoader.attachLayout(event.getDataId(), layout);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        // Action events from other activities are ignored.
        if (!event.isSameContext(activity)) {
            return;
        }
        switch (event.getAction()) {
            case LOAD_DANMU:
                loadDanmu(dataProvider.getCurrentComicDetail());
                break;
            case SHOW_DANMU_AUTHORITY_DAILOG:
                DanmuHelper.showNoAuthorityDialog(featureAccess.getMvpActivity(), buildTrackParam());
                break;
            default:
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (noLeakHandler != null) {
            // 1 equals MSG_LOAD_DANMU, so a load queued before the new intent is dropped.
            noLeakHandler.removeMessages(1);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        switch (event.type) {
            case SCROLL_INFO: {
                // Only scroll info checks the context; the other types below act on every
                // DataChangedEvent.
                if (!event.isSameContext(activity)) {
                    return;
                }
                // The send button is hidden on every scroll event from this activity.
                sendDanmuButton.setVisibility(View.GONE);
                updateDanmuSupported();
                // Read after updateDanmuSupported has posted any change; only a support value of 0
                // counts as having danmu.
                boolean hasDanmuAlready = dataProvider.getDanmuSupported() == 0;
                if (((ScrollInfo) event.getData()).isIdle()) {
                    // On idle, an allowed load is debounced: any pending message is removed and a
                    // new one is sent in 300 ms, so a burst of idle events gives one load. The
                    // return skips the clearing below.
                    if (isDanmuAutoPlayAllowed(hasDanmuAlready)) {
                        noLeakHandler.removeMessages(1);
                        noLeakHandler.sendEmptyMessageDelayed(MSG_LOAD_DANMU, 300);
                        return;
                    }
                }

                // Otherwise, in auto-play mode, the pending load is cancelled and the loader's
                // containers are cleared.
                if (dataProvider.isDanmuAutoPlay()) {
                    noLeakHandler.removeMessages(1);
                    clearDanmu();
                }

                break;
            }

            case DANMU_SWITCHER: {
                // Stores the switch globally and updates ball visibility; when the switch is off,
                // loadDanmu returns at once.
                DanmuSettings.setDanmuEnabled(dataProvider.danmuSwitchOn);
                danmuLoader.onBallVisibilityChanged(dataProvider.danmuSwitchOn);
                loadDanmu(dataProvider.getCurrentComicDetail());
                break;
            }

            case DANMU_PLAY_STATE: {
                // Resumes playback only when the play-enabled flag is true.
                if (dataProvider.isDanmuPlaying()) {
                    resumePlayingDanmu();
                }
                break;

            }

            case COMIC_IMAGE_FIRST_DISPLAY:
                // First image display queues a load only if sendDanmuLoadMessage's conditions
                // hold.
                sendDanmuLoadMessage();
                break;

            case DANMU_COMIC_AUTO_PLAY:
                // The loader's mode changes first, so the reload below takes the new auto-play
                // mode's path.
                danmuLoader.onAutoPlayToggled(dataProvider.isDanmuAutoPlay());
                if (dataProvider.getCurrentComicDetail() != null) {
                    loadDanmu(dataProvider.getCurrentComicDetail());
                }
                break;

            case DANMU_ANTI_BLOCKING:
                // Cache and containers are cleared before the reload, so it starts from an empty
                // cache.
                danmuLoader.clearCache();
                danmuLoader.clearContainers();
                loadDanmu(dataProvider.getCurrentComicDetail());
                break;

            default:
        }
    }

    /**
     * A load needs all four: support value 0, danmu shown, switch on and playing.
     */
    private boolean isDanmuAutoPlayAllowed(boolean hasDanmuAlready) {
        return hasDanmuAlready && dataProvider.isDanmuShown()
                && dataProvider.danmuSwitchOn && dataProvider.isDanmuPlaying();
    }

    /**
     * Sends the load message at once, with no delay unlike the scroll path, only when danmu is
     * available, comic auto-play is on, the first image has been displayed and the support value
     * is 0.
     */
    private void sendDanmuLoadMessage() {

        if (DanmuSettings.isDanmuAvailable() && DanmuSettings.isComicAutoPlay() && dataProvider.isComicImageFirstDisplayed()) {
            if (dataProvider.getDanmuSupported() == 0) {
                noLeakHandler.sendEmptyMessage(MSG_LOAD_DANMU);
            }
        }
    }

    /**
     * Bit 2 of the support value marks that no danmu layout is visible. When danmu is not shown
     * the mask starts at 1, and when it is shown a stored 1 becomes 0. The bit is then matched to
     * what is visible: shown with stored 2 and layouts visible posts 0 (2 & ~2); hidden with no
     * layouts posts 3 (2 | 1); shown with stored 0 and no layouts posts 2. Nothing is posted when
     * the bit and visibility already agree.
     */
    private void updateDanmuSupported() {
        boolean danmuShown = dataProvider.isDanmuShown();
        int supportMask = danmuShown ? dataProvider.getDanmuSupported() : 1;
        if (danmuShown && supportMask == 1) {
            supportMask = 0;
        }

        boolean noDanmu = (supportMask & 2) != 0;

        if (noDanmu && !getDanmuLayouts().isEmpty()) {
            new UpdateDataEvent(DataChangedEvent.Type.DANMU_SUPPORTED, context, supportMask & ~2).unregister();
        } else if (!noDanmu && getDanmuLayouts().isEmpty()) {
            new UpdateDataEvent(DataChangedEvent.Type.DANMU_SUPPORTED, context, 2 | supportMask).unregister();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMemberPopupEvent(MemberPopupEvent event) {
        // Comic data is null when no detail is loaded. Unlike the sign-in click handler, this path
        // has no context check.
        ComicDetailResponse response = dataProvider.getCurrentComicDetail();
        DanmuBubbleExchangeController.ComicData comicData = response != null ?
                new DanmuBubbleExchangeController.ComicData(response.getComicName(),
                                                            response.getTopicName(),
                                                            response.getTopicId()): null;
        bubbleExchangeController.handleMemberPopupEvent(activity, event, comicData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSignInDanmuBubbleClkEvent(SignInDanmuBubbleClkEvent event) {
        if (!event.isSameContext(activity)) {
            return;
        }

        // Both sign-in paths pass the comic root view to the exchange controller.
        bubbleExchangeController.checkSignInDanmuBubbleState(event, viewAccess.findViewById(R.id.comic_root));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCheckUserCoreResultEvent(CheckUserCoreResultEvent event) {
        bubbleExchangeController.onCheckUserCoreResult(event, viewAccess.findViewById(R.id.comic_root));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleExchangeSignInDanmuBubbleEvent(ExchangeSignInDanmuBubbleEvent event) {
        bubbleExchangeController.onExchangeSignInBubbleEvent(activity, event);
    }

    /**
     * Only layouts that are already drawing are resumed; idle ones are not started here.
     */
    private void resumePlayingDanmu() {
        List<DanmuLayout> layouts = getDanmuLayouts();
        for (DanmuLayout layout : layouts) {
            if (layout.isDrawing()) {
                layout.resumeDanmu();
            }
        }
    }

    private void clearDanmu() {
        danmuLoader.clearContainers();
    }

    /**
     * Returns quietly when the switch is off, no detail exists or the comic cannot be viewed.
     */
    private void loadDanmu(ComicDetailResponse response) {
        //是否允许显示弹幕
        if (!dataProvider.danmuSwitchOn) {
            return;
        }

        if (response == null) {
            return;
        }

        if (!response.isCanView()) {
            return;
        }

        // The keys are the visible idle images plus the preload images.
        List<String> visibleKeys = getDanmuImageKeys(response);

        // The track param carries only the topic id, in its end-time field.
        DanmuTracker.Param param = DanmuTracker.INSTANCE.createParam("")
                .setEndTime(response.getTopicId());

        // The two modes use different loader entry points with the same comic id, param and keys;
        // onDataReady branches on the same auto-play flag.
        if (dataProvider.isDanmuAutoPlay()) {
            danmuLoader.loadDanmuRequests(0, response.getComicId(), param, visibleKeys);
        } else {
            danmuLoader.loadDanmuByKeys(0, response.getComicId(), param, visibleKeys);
        }
    }

    /**
     * Rebuilt on each call from the dispatch controller's visible items. It keeps only items whose
     * id equals the current comic id and layouts that have image info. An empty list means there
     * is nothing to draw on, which the send checks report as no space.
     */
    private List<DanmuLayout> getDanmuLayouts() {
        List<DanmuLayout> layouts = new ArrayList<>();
        long comicId = dataProvider.getCurrentComicId();
        List<VisibleViewItem> items =
                featureAccess.findDispatchController().getVisibleItems();
        for (VisibleViewItem item : items) {
            if (comicId == item.itemData.getItemId()) {
                View view = item.view;
                DanmuLayout layout = view.findViewById(R.id.danmu_layout);
                if (layout != null && layout.getImageInfo() != null) {
                    layouts.add(layout);
                }
            }
        }
        return layouts;
    }

    /**
     * Wraps each visible layout in a new container with its image info but no ball; the send paths
     * use these.
     */
    private List<DanmuContainer> getDanmuContainers() {
        List<DanmuContainer> containers = new ArrayList<>();

        List<DanmuLayout> layouts = getDanmuLayouts();
        for (DanmuLayout layout : layouts) {
            DanmuContainer container = new DanmuContainer();
            container.setLayout(layout);
            container.info = layout.getImageInfo();
            containers.add(container);
        }

        return containers;
    }

    /**
     * A visible key needs the layout's target id to equal response.getId() and the layout not to
     * be drawing. DanmuHelper then adds images chosen from the full image list with the configured
     * preload count; a null result adds nothing.
     */
    private List<String> getDanmuImageKeys(final ComicDetailResponse response) {
        List<String> visibleKeys = new ArrayList<>();
        List<DanmuLayout> visibleDanmuLayouts = getDanmuLayouts();
        for (DanmuLayout layout: visibleDanmuLayouts) {
            if (layout.getTargetId() == response.getId() && !layout.isDrawing()) {
                visibleKeys.add(layout.getImageInfo().getKey());
            }
        }

        DanmuImageInfo[] newVisibleImages = DanmuHelper.getPreloadImages(visibleKeys,
                DanmuModelParseUtil.Companion.parseImageInfos(CollectionUtils.asList(
                        response.getImageInfos())), DanmuHelper.getDanmuPreloadCount());
        if (newVisibleImages != null) {
            for (DanmuImageInfo image : newVisibleImages) {
                visibleKeys.add(image.getKey());
            }
        }

        return visibleKeys;
    }

    @Override
    public boolean isValid() {
        // False once the MVP activity is invalid.
        return !Utility.isActivityInvalid(featureAccess.getMvpActivity());
    }

    @Override
    public void handleMessage(Message message) {
        // Runs on the handler; a message that arrives with no current detail is dropped.
        if (message.what == MSG_LOAD_DANMU) {
            ComicDetailResponse response = dataProvider.getCurrentComicDetail();
            if (response != null) {
                loadDanmu(response);
            }
        }
    }
}
