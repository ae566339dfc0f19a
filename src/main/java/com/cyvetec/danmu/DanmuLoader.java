/*
 * Fetches danmu balls and per-image danmu lists over the network into a shared DanmuCache, decides
 * which on-screen DanmuLayout gets the ball and when, and draws cached danmu into layouts. Network
 * callbacks are set to run on the UI thread. They share several pieces of state with the handler
 * messages: the cache, the in-flight sets that suppress duplicate requests, the list of active
 * containers and the pending click package. A typical path runs like this: checkVisibleBalls picks
 * containers and shows a DanmuBallView; a ball click or idle event goes through handleBallClick to
 * loadDanmuWithCallback; and showCachedDanmu draws the result either at once or after a delayed
 * MSG_AUTO_PLAY_BALL. clearContainers resets that shared state, and a later onLoaded then finds
 * the click package gone and stops.
 */
package com.cyvetec.danmu;

import android.graphics.Rect;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.cyvetec.comic.rest.model.API.DanmuBallResponse;
import com.cyvetec.comic.rest.model.API.DanmuListResponse;
import com.cyvetec.comic.social.biz.R;
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient;
import com.cyvetec.comment.DanmuManager;
import com.cyvetec.danmu.cache.DanmuCache;
import com.cyvetec.danmu.eventbus.DanmuDataLoadedEvent;
import com.cyvetec.danmu.model.Danmu;
import com.cyvetec.danmu.model.DanmuBall;
import com.cyvetec.danmu.model.DanmuImage;
import com.cyvetec.danmu.model.DanmuImageInfo;
import com.cyvetec.danmu.model.IDanmuImage;
import com.cyvetec.danmu.request.DanmuImgRequest;
import com.cyvetec.danmu.util.DanmuModelParseUtil;
import com.cyvetec.danmu.util.DanmuTracker;
import com.cyvetec.danmu.widget.DanmuBallView;
import com.cyvetec.danmu.widget.DanmuContainer;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView;
import com.cyvetec.track.entity.BulletScreenModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * DanmuLoader
 * 弹幕数据加载器
 */

public class DanmuLoader implements NoLeakHandlerInterface {

    public int danmuState;
    private IDanmuContext danmuContext;
    /**
     * Containers currently holding a ball or drawn danmu. clearContainers walks this list to tear
     * them down, and hasPlayingBall checks it to decide whether the ball may be hidden.
     */
    private List<DanmuContainer> containers;
    /**
     * Delivers MSG_HIDE_BALL and MSG_AUTO_PLAY_BALL to handleMessage on behalf of this loader.
     */
    private final NoLeakHandler handler;
    private final DanmuCache cache;
    /**
     * Danmu list requests in flight. They are added before each fetch and removed in both
     * callbacks, so a request found here is not sent again.
     */
    private final Set<DanmuImgRequest> pendingRequests = new HashSet<>();
    /**
     * Image keys whose ball fetch is in flight; loadDanmuByKeys skips them until the
     * requestDanmuBalls callback removes them.
     */
    private final Set<String> pendingImageKeys = new HashSet<>();
    public EasyPopWindowView popWindowView;
    /**
     * Pixel size of the ball, read from R.dimen.danmu_ball_size; a layout whose visible height is
     * below it cannot host a ball.
     */
    private int ballSize;
    private String pageSource;
    /**
     * Set by hideBall and cleared whenever a new fetch starts; while it is set, the response in
     * loadDanmuWithCallback does not notify its listener.
     */
    private boolean ballHidden;
    /**
     * Sent as the feed type in the play tracking event; nothing here changes it.
     */
    private String feedType = "无";
    /**
     * State of a ball click or idle event waiting for its danmu to load; null means none is
     * pending. It is read or reset by handleBallClick, the load callbacks, MSG_AUTO_PLAY_BALL and
     * clearContainers.
     */
    private BallClickPkg pendingClickPkg;

    public void clearCache() {
        cache.clear();
    }

    /**
     * Answers through the cache's removeDanmu with the same arguments, so this check goes through
     * the cache's removal call.
     */
    public boolean containsDanmu(String key, long showTime, Danmu danmu) {
        return cache.removeDanmu(key, showTime, danmu);
    }

    public Danmu getDanmu(String key, long showTime, Danmu danmu) {
        return cache.findDanmu(key, showTime, danmu);
    }

    public void setPageSource(String source) {
        this.pageSource = source;
    }

    /**
     * Attached to each layout by showCachedDanmu, so that the end of a playback can hide the ball
     * view once no tracked layout is still drawing.
     */
    class IPlayStatusListener implements DanmuLayout.IPlayStatusListener {

        @Override
        public void onStart(long triggerTime, String key) {

        }

        @Override
        public void onEnd(long triggerTime, String key, long showTime) {
            // Posted with no delay instead of hiding inline, so hideBall or clearContainers can
            // still cancel it before it runs.
            if (!hasPlayingBall()) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_BALL, 0);
            }
        }

        @Override
        public void onProgress(long triggerTime, String key, long showTime) {
        }
    }

    /**
     * Ball clicks and ball idle events take the same path, so a second event of either kind while
     * a load is pending counts as a click.
     */
    private DanmuBallView.DanmuBallListener ballListener = new DanmuBallView.DanmuBallListener() {
        @Override
        public void onBallClicked(DanmuBallView ball, int targetType, long triggerTime, DanmuTracker.Param param, List<IDanmuImage> originDanmuImgs, List<DanmuContainer> pendingContainers, int visibleViewIndex, long showThreshold) {
            handleBallClick(targetType, triggerTime, param, originDanmuImgs, pendingContainers,
                    showThreshold);
        }

        @Override
        public void onBallIdle(DanmuBallView ball, int targetType, long triggerTime, DanmuTracker.Param param, List<IDanmuImage> originDanmuImgs, List<DanmuContainer> pendingContainers, int visibleViewIndex, long showThreshold) {
            handleBallClick(targetType, triggerTime, param, originDanmuImgs, pendingContainers,
                    showThreshold);
        }
    };

    /**
     * Two-phase handling. The first event starts a load and records a BallClickPkg; a later event
     * either plays at once or marks the package so the load callback plays immediately. If the
     * load finishes before showThreshold milliseconds have passed, playback waits for the
     * remainder through MSG_AUTO_PLAY_BALL.
     */
    private void handleBallClick(int targetType, long triggerTime, DanmuTracker.Param param, List<IDanmuImage> originDanmuImgs, List<DanmuContainer> pendingContainers, long showThreshold) {
        if (pendingClickPkg != null) {
            pendingClickPkg.clicked = true;
            // triggerTime stays 0 until update runs after loading, so a positive value means a
            // delayed MSG_AUTO_PLAY_BALL is already waiting and playback happens now instead.
            // Otherwise the load is still running, and the clicked flag makes onLoaded play
            // immediately.
            if (pendingClickPkg.triggerTime > 0) {
                showCachedDanmu(targetType, triggerTime, pendingContainers, 0, false);
                pendingClickPkg = null;
            }
            return;
        }

        // Created before the load starts, so a second ball event arriving during the request is
        // caught by the branch above.
        pendingClickPkg = new BallClickPkg();
        final long startTime = SystemClock.elapsedRealtime();
        // Loads from since 0 with no auto-play flag, and with preloading based on originDanmuImgs
        // enabled.
        loadDanmuWithCallback(targetType, triggerTime, originDanmuImgs, pendingContainers, 0,
                false, true, new LoadListener() {
                    @Override
                    public void onCancel() {
                        pendingClickPkg = null;
                    }

                    @Override
                    public void onLoaded(boolean isLocal, boolean pendingAutoPlay, List<DanmuImage> imgs) {
                        // clearContainers may have dropped the package while the request was in
                        // flight; the result is then ignored.
                        if (pendingClickPkg == null) {
                            return;
                        }
                        long elapse = SystemClock.elapsedRealtime() - startTime;
                        // Example: showThreshold 1000 and a load of 300 ms give a 700 ms delay
                        // before MSG_AUTO_PLAY_BALL plays the package; a 1200 ms load, or a click
                        // meanwhile, plays at once. A fully cached load calls back synchronously
                        // with an elapse near 0, so it waits almost the whole threshold.
                        long duration = showThreshold - elapse;
                        if (pendingClickPkg.clicked || elapse >= showThreshold) {
                            showCachedDanmu(targetType, triggerTime, pendingContainers, 0, false);
                            pendingClickPkg = null;
                        } else {
                            // Saves the play arguments for handleMessage; this also sets the
                            // triggerTime that the early branch above tests.
                            pendingClickPkg.update(targetType, triggerTime, pendingContainers, 0);
                            handler.sendEmptyMessageDelayed(MSG_AUTO_PLAY_BALL, duration);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        pendingClickPkg = null;
                    }
                });
        // Tracked only when a new load starts, not for the second event that plays a pending
        // package.
        DanmuTracker.INSTANCE.trackBulletScreen(BulletScreenModel.create().action("播放").sendSuccess("-1")
                .contentId(String.valueOf(triggerTime)).feedType(feedType).triggerPage(pageSource)
                .comicId(triggerTime).topicId(param.getEndTime()));
    }

    /**
     * Forwards taps on a drawn danmu to the host context; showCachedDanmu attaches it to each
     * layout it draws into.
     */
    private DanmuLayout.IDanmuClickListener danmuClickListener = new DanmuLayout.IDanmuClickListener() {
        @Override
        public void onDanmuClick(Danmu danmu) {
            danmuContext.onDanmuClick(danmu);
        }
    };

    public DanmuLoader(IDanmuContext context) {
        this.containers = new ArrayList<>();
        this.danmuContext = context;
        ballSize = context.getContext().getResources().getDimensionPixelOffset(R.dimen.danmu_ball_size);
        cache = new DanmuCache();
        handler = new NoLeakHandler(this);
    }

    public DanmuCache getCache() {
        return cache;
    }

    /**
     * Cancels only a queued hide, not an auto-play. The ballHidden flag keeps pending
     * loadDanmuWithCallback responses from notifying their listeners until a new fetch begins.
     */
    public void hideBall() {
        ballHidden = true;
        handler.removeMessages(MSG_HIDE_BALL);
        if (danmuContext.getBallView() != null) {
            danmuContext.getBallView().setVisibility(View.GONE);
        }
    }

    /**
     * Requests balls only for keys that are neither cached nor in flight. hasBall is true for any
     * key fetched earlier, even when its entry is null (a fetched key with no ball), so only keys
     * with a real cached ball count as new data.
     */
    public void loadDanmuByKeys(final int targetType, final long triggerTime, DanmuTracker.Param param,
                                final List<String> keys) {
        List<String> reqs = new ArrayList<>();
        boolean hasNewData = false;
        for (String key : keys) {
            if (cache.hasBall(key)) {
                hasNewData |= cache.getBall(key) != null;
            } else if (pendingImageKeys.contains(key)) {
                //已经在加载中
            } else {
                reqs.add(key);
            }
        }
        // Cached balls go through the same DanmuDataLoadedEvent call the network callback makes,
        // without waiting for a request.
        if (hasNewData) {
            new DanmuDataLoadedEvent(triggerTime, param).unregister();
        }

        if (!reqs.isEmpty()) {
            requestDanmuBalls(targetType, triggerTime, param, reqs);
        }
    }

    private void requestDanmuBalls(final int targetType, final long triggerTime, DanmuTracker.Param param,
                                   final List<String> keys) {
        // Marked before the call so that loadDanmuByKeys does not issue a duplicate while this
        // request runs.
        pendingImageKeys.addAll(keys);
        String[] imgKeys = new String[keys.size()];
        keys.toArray(imgKeys);
        ballHidden = false;
        SocialBizAPIRestClient.INSTANCE.fetchDanmuBall(targetType, triggerTime, imgKeys).
                setCallbackOnUiThread(true).
                enqueueOn(NetUtil.getUiContext(danmuContext.getContext()), new UiCallBack() {
                    @Override
                    public void onSuccessful(Object response) {
                        handleBallResponse((DanmuBallResponse) response);
                    }

                    private void handleBallResponse(DanmuBallResponse response) {
                        // Every requested key first gets a null ball, so keys the server omits are
                        // remembered as ball-less and not requested again; real balls below then
                        // overwrite their placeholder.
                        for (String key : keys) {
                            cache.putBall(key, null);
                        }
                        pendingImageKeys.removeAll(keys);
                        if (response.isValid()) {
                            for (DanmuBall ball : response.balls) {
                                cache.putBall(ball.imageKey, ball);
                            }
                            cache.setCounter(triggerTime, response.showThreshold);
                            new DanmuDataLoadedEvent(triggerTime, param).unregister();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // No placeholders are written on failure, so the same keys can be
                        // requested again.
                        pendingImageKeys.removeAll(keys);
                        if (DanmuConstant.LOG_ENABLED) {
                            LogUtil.logDebugTagged("danmu", String.format("load Danmu Ball err msg is %s", exception.getMessage()));
                        }
                    }
                });
    }

    /**
     * Draws any cached danmu for a newly attached layout at showTime 0, with isHideBall true so
     * the ball view's visibility is left as it is. The container is added to the tracked list only
     * if showCachedDanmu actually draws something.
     */
    public void attachLayout(long pageCreatetime, DanmuLayout layout) {
        layout.setDanmuLoader(this);
        DanmuContainer container = new DanmuContainer();
        container.info = layout.getImageInfo();
        container.setLayout(layout);
        List<DanmuContainer> containers = new ArrayList<>();
        containers.add(container);
        showCachedDanmu(layout.getTargetType(), pageCreatetime, containers, 0, true);
    }

    /**
     * Draws one given danmu straight into the layout, without touching the cache or the tracked
     * containers.
     */
    public void showDanmu(DanmuLayout layout, Danmu danmu) {
        DanmuContainer container = new DanmuContainer();
        container.info = layout.getImageInfo();
        container.setLayout(layout);
        layout.setDanmuLoader(this);
        layout.drawDanmu(layout.getTargetType(), layout.getTargetId(), container, danmu);
    }

    /**
     * 判断在屏显View范围内的Container顶部弹幕Ball显示
     */
    public void checkVisibleBalls(int targetType, long createTime, DanmuTracker.Param param,
                                  List<DanmuContainer> visibleContainers,
                                  long showThreshold, List<IDanmuImage> originDanmuImgs) {
        if (Utility.isEmpty(visibleContainers)) {
            return;
        }
        int containerNum = visibleContainers.size();
        if (DanmuConstant.LOG_ENABLED) {
            LogUtil.logErrorTagged("danmu", String.format(Locale.US, "visible View count=%d", containerNum));
        }

        int[] location = new int[2];
        boolean shouldShowBall = false;
        boolean pendingAutoPlay = false;
        // Index within pendingContainers of the container chosen to host the ball; it stays -1
        // when no ball-bearing container qualifies, which blocks showing.
        int finalPendingVisibleViewIndex = -1;
        int danmuCount = 0;
        //上一个算出可见比例的View的比例
        float maxPercent = -1;
        List<DanmuContainer> pendingContainers = new ArrayList<>();
        for (int i = 0; i < containerNum; i++) {
            DanmuContainer container = visibleContainers.get(i);
            DanmuLayout dl = container.getLayout();
            if (dl == null) {
                continue;
            }

            dl.getLocationOnScreen(location);
            Rect visibleRect = new Rect();
            boolean localVisible = dl.getLocalVisibleRect(visibleRect);
            // A layout whose visible part is shorter than the ball cannot host it.
            if (!localVisible || visibleRect.height() < ballSize) {
                //no height to load balls
                continue;
            }

            // The screen rect uses the visible width but the full layout height and is intersected
            // with DanmuManager.displayRect; a result of -1 skips the container.
            Rect rect = new Rect(location[0], location[1], location[0] + visibleRect.width(),
                    location[1] + dl.getHeight());
            int area = DanmuHelper.intersectionArea(DanmuManager.displayRect, rect);
            if (area == -1) {
                continue;
            }

            int vArea = dl.getHeight() * dl.getWidth();
            // Fraction of the whole layout inside the display rect. For example, a 500x1000 layout
            // with 300000 px on screen gives 0.6.
            float percent = area * 1f / vArea;
            if (LogUtil.enabled) {
                LogUtil.logWarn("danmu", "area=" + area + ",vArea=" + vArea + ",percent=" + percent);
            }
            // Below 30% the container is dropped, but its percent still becomes the comparison
            // value for the next container.
            if (area <= 0 || vArea <= 0 || percent < 0.3) {
                maxPercent = percent;
                continue;
            }

            // Containers without a ball still join pendingContainers below when at least 30%
            // visible, so they are cleared and drawn along with the rest.
            if (container.ball != null) {
                container.computePosition();
                //可见比例高于上一个View时在该view上显示气泡
                if (DanmuManager.displayRect.contains(location[0] + container.ballX, location[1] + container.ballY)
                        && percent > maxPercent) {
                    // The comparison is with the previous container's percent, not the best so
                    // far, so the last container that beats its predecessor and has its ball point
                    // on screen wins. Both branches equal pendingContainers.size(), which is the
                    // index this container gets when it is added below.
                    if (pendingContainers.size() > 0) {
                        finalPendingVisibleViewIndex = pendingContainers.size();
                    } else {
                        finalPendingVisibleViewIndex = 0;
                    }
                }

                // The scale ramps from 0 at 30% visible to 1 at 80%. For example, percent 0.55
                // gives sc 0.5, so a ball with danmuCount 40 adds 20 to the total.
                float sc = Math.min(Math.max((percent - 0.3F) * 2.0F, 0), 1);
                danmuCount += Math.round(container.ball.danmuCount * sc);

                container.active = true;
                container.scale = sc;
                //自动播放且可见度达到80%
                if (container.ball.autoPlay && percent >= 0.8) {
                    // Auto-play fires once per ball: the flag is cleared and written back to the
                    // cache, so later passes over this ball don't trigger it again.
                    pendingAutoPlay = true;
                    container.ball.autoPlay = false;
                    cache.putBall(container.ball.imageKey, container.ball);
                }
                shouldShowBall = true;
            }
            pendingContainers.add(container);
            maxPercent = percent;
        }

        //先把可见Container全都清一下
        clearContainers();
        // The ball is shown only if a host index was chosen and the scaled danmu total reaches
        // showThreshold. For example, a threshold of 30 with a total of 20 leaves every container
        // cleared and untracked.
        if (shouldShowBall && pendingContainers.size() > 0 &&
                finalPendingVisibleViewIndex > -1 &&
                finalPendingVisibleViewIndex < pendingContainers.size() &&
                danmuCount >= showThreshold) {
            DanmuBallView.show(targetType, createTime, param, originDanmuImgs, pendingContainers.get(finalPendingVisibleViewIndex).getLayout(), pendingContainers, finalPendingVisibleViewIndex,
                    ballListener, pendingAutoPlay);
            // Tracked so that the next clearContainers removes this ball and its drawn danmu.
            containers.addAll(pendingContainers);
        }
    }

    /**
     * Toggling in either direction drops the current ball, the drawn danmu and the pending click.
     */
    public void onAutoPlayToggled(boolean toOpen) {
        if (LogUtil.enabled) {
            LogUtil.logErrorTagged("danmu", "toggle AutoPlay=" + toOpen);
        }
        clearContainers();
    }

    /**
     * Hiding clears everything; becoming visible again does nothing here.
     */
    public void onBallVisibilityChanged(boolean visible) {
        if (!visible) {
            clearContainers();
        }
    }

    private boolean hasPlayingBall() {
        for (DanmuContainer container : containers) {
            if (container.getLayout() != null && container.getLayout().isDrawing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the shared display state. It removes each tracked ball view and clears drawn danmu,
     * then drops the pending click so in-flight onLoaded callbacks return early. It also empties
     * the tracked list and cancels queued handler work.
     */
    public void clearContainers() {
        LogUtil.logTagged("danmu", "------clearContainers---------");
        for (DanmuContainer container : containers) {
            if (container.getLayout() != null) {
                DanmuBallView.remove(container.getLayout());
                container.getLayout().clearDanmu();
            }
        }
        pendingClickPkg = null;
        containers.clear();
        handler.removeCallbacksAndMessages(null);
    }


    private static final int MSG_HIDE_BALL = 2;
    private static final int MSG_AUTO_PLAY_BALL = 1;

    @Override
    public boolean isValid() {
        return !Utility.isContextInvalid(danmuContext.getContext());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_BALL:
                // Drops any duplicate hide messages still queued before hiding the ball view.
                handler.removeMessages(MSG_HIDE_BALL);
                if (danmuContext.getBallView() != null) {
                    danmuContext.getBallView().setVisibility(View.GONE);
                }
                break;

            case MSG_AUTO_PLAY_BALL:
                handler.removeMessages(MSG_AUTO_PLAY_BALL);
                if (pendingClickPkg != null) {
                    // Plays the package saved by onLoaded in handleBallClick once showThreshold
                    // has elapsed; a null package means it was already played or cleared.
                    showCachedDanmu(pendingClickPkg.targetType, pendingClickPkg.triggerTime, pendingClickPkg.pendingContainers, pendingClickPkg.ballIndex, false);
                    pendingClickPkg = null;
                }
                break;
        }
    }

    /**
     * Loads one container's danmu from showTime with pendingAutoPlay set and no preloading. The
     * listener gets cached data synchronously or the network result later, and nothing at all when
     * an equal request is already in flight.
     */
    public void loadDanmuForContainer(final int targetType, final long triggerTime, DanmuContainer container, long showTime, LoadListener listener) {
        List<DanmuContainer> containers = new ArrayList<>();
        containers.add(container);
        loadDanmuWithCallback(targetType, triggerTime, null, containers, showTime, true, false, listener);
    }

    /**
     * Prefetches danmu lists at since 0 for keys that are neither cached nor in flight; if any key
     * is already cached, the data-loaded event fires right away.
     */
    public void loadDanmuRequests(int targetType, final long triggerTime, DanmuTracker.Param param,
                                  List<String> imageKeys) {
        boolean hasLocahData = false;
        //构造reqs
        List<DanmuImgRequest> reqs = new ArrayList<>();
        for (String imageKey : imageKeys) {
            DanmuImgRequest request = new DanmuImgRequest(imageKey, 0);
            if (cache.getImage(imageKey, 0) != null) {
                hasLocahData = true;
            } else if (pendingRequests.contains(request)) {
                //如果正在请求中，无需处理
            } else {
                reqs.add(request);
            }
        }
        if (hasLocahData) {
            new DanmuDataLoadedEvent(triggerTime, param).unregister();
        }

        fetchDanmuRequests(targetType, triggerTime, param, reqs, 0);
    }

    private void fetchDanmuRequests(final int targetType, final long triggerTime, DanmuTracker.Param param,
                                    final List<DanmuImgRequest> reqs, final long timestamp) {
        if (reqs == null || reqs.isEmpty()) {
            return;
        }

        pendingRequests.addAll(reqs);
        ballHidden = false;
        SocialBizAPIRestClient.INSTANCE.fetchDanmuList(targetType, triggerTime, reqs, 100).
                setCallbackOnUiThread(true).
                enqueueOn(NetUtil.getUiContext(danmuContext.getContext()), new UiCallBack() {
                    @Override
                    public void onSuccessful(Object response) {
                        handleImageResponse((DanmuListResponse) response);
                    }

                    public void handleImageResponse(DanmuListResponse response) {
                        // A null-list placeholder is cached for each request first, so images the
                        // server leaves out are remembered as empty; returned images then
                        // overwrite them.
                        for (DanmuImgRequest req : reqs) {
                            cache.putImage(new DanmuImage(req.imageKey, req.since, null), timestamp);
                        }

                        pendingRequests.removeAll(reqs);
                        if (response.hasData()) {
                            for (DanmuImage img : response.imageList) {
                                cache.putImage(img, timestamp);
                            }
                            new DanmuDataLoadedEvent(triggerTime, param).unregister();
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // Nothing is cached on failure, so the same keys may be fetched again.
                        pendingRequests.removeAll(reqs);
                    }
                });
    }

    /**
     * Gets danmu for each container at since, and calls the listener synchronously with isLocal
     * true when all of them are cached. Otherwise it requests the missing keys, or with usePreload
     * a set chosen by DanmuHelper from originImages. It then reports cached plus fetched images to
     * the listener. When every request is already in flight, it returns without calling the
     * listener.
     */
    private void loadDanmuWithCallback(final int targetType,
                                       final long triggerTime, List<IDanmuImage> originImages,
                                       List<DanmuContainer> containerList,
                                       final long since,
                                       final boolean pendingAutoPlay,
                                       boolean usePreload,
                                       final LoadListener listener) {
        List<String> imageKeys = new ArrayList<>();
        final List<DanmuImage> loadedImages = new ArrayList<>();
        for (DanmuContainer container : containerList) {
            DanmuImage danmuImage = cache.getImage(container.info.getKey(), since);
            if (danmuImage != null) {
                loadedImages.add(danmuImage);
            } else {
                imageKeys.add(container.info.getKey());
            }
        }

        if (imageKeys.size() == 0) {
            if (listener != null) {
                listener.onLoaded(true, pendingAutoPlay, loadedImages);
            }
            return;
        }

        List<DanmuImgRequest> reqs = new ArrayList<>();
        DanmuImageInfo[] preloadInfos = null;
        if (usePreload) {
            preloadInfos = DanmuHelper.getPreloadImages(imageKeys,
                    DanmuModelParseUtil.Companion.parseImageInfos(originImages), DanmuHelper.getDanmuPreloadCount());
        }
        //构造reqs
        if (preloadInfos != null && preloadInfos.length > 0) {
            // A non-empty preload set replaces the missing-key list, so the request covers what
            // DanmuHelper chose rather than only the missing keys.
            for (DanmuImageInfo info : preloadInfos) {
                DanmuImgRequest request = new DanmuImgRequest(info.getKey(), since);
                reqs.add(request);
            }
        } else {
            for (String imageKey : imageKeys) {
                DanmuImgRequest request = new DanmuImgRequest(imageKey, since);
                reqs.add(request);
            }
        }
        //过滤掉正在请求中的请求
        for (Iterator<DanmuImgRequest> iterator = reqs.iterator(); iterator.hasNext(); ) {
            DanmuImgRequest req = iterator.next();
            if (pendingRequests.contains(req)) {
                iterator.remove();
            }
        }
        if (reqs.isEmpty()) {
            LogUtil.logTagged("danmu", "loadDanmu reqs is Empty.");
            return;
        }
        pendingRequests.addAll(reqs);
        ballHidden = false;
        SocialBizAPIRestClient.INSTANCE.fetchDanmuList(targetType, triggerTime, reqs, 100).
                setCallbackOnUiThread(true).
                enqueueOn(NetUtil.getUiContext(danmuContext.getContext()), new UiCallBack() {
                    @Override
                    public void onSuccessful(Object response) {
                        handleImageResponse((DanmuListResponse) response);
                    }

                    private void handleImageResponse(DanmuListResponse response) {
                        for (DanmuImgRequest req : reqs) {
                            cache.putImage(new DanmuImage(req.imageKey, req.since, null), since);
                        }

                        pendingRequests.removeAll(reqs);
                        if (response.hasData()) {
                            for (DanmuImage img : response.imageList) {
                                cache.putImage(img, since);
                                // Fetched images join the cached ones found earlier, including any
                                // preloaded images for keys of other containers.
                                loadedImages.add(img);
                            }
                        }
                        // After hideBall the listener is skipped until a new fetch resets
                        // ballHidden; an empty result is reported as a cancel.
                        if (!ballHidden && loadedImages.size() >= 0) {
                            if (loadedImages.size() == 0) {
                                listener.onCancel();
                            } else {
                                listener.onLoaded(false, pendingAutoPlay, loadedImages);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        // The listener hears about a failure even if the ball was hidden.
                        pendingRequests.removeAll(reqs);
                        listener.onError(exception.getMessage());
                    }
                });
    }

    /**
     * Arguments of a delayed showCachedDanmu for a ball event. triggerTime stays 0 until update
     * runs after loading, and clicked records a second ball event seen while the load was running.
     */
    static class BallClickPkg {
        int targetType;
        long triggerTime;
        List<DanmuContainer> pendingContainers;
        int ballIndex;
        boolean clicked;

        void update(int targetType, long triggerTime, List<DanmuContainer> pendingContainers, int ballIndex) {
            this.targetType = targetType;
            this.triggerTime = triggerTime;
            this.pendingContainers = pendingContainers;
            this.ballIndex = ballIndex;
        }
    }

    /**
     * isLocal is true when every image came from the cache and the call was synchronous; newImages
     * may include preloaded images for keys of other containers.
     */
    public interface LoadListener {
        void onLoaded(boolean isLocal, boolean pendingAutoPlay, List<DanmuImage> newImages);

        void onError(String msg);

        void onCancel();
    }

    /**
     * Draws cached danmu for each container that has a layout and a non-empty list at showTime,
     * hooks up play-status and click listeners, and tracks each container once. Unless isHideBall
     * is set, the ball view becomes visible when anything was drawn and the host allows it.
     */
    private void showCachedDanmu(final int targetType, final long triggerTime, List<DanmuContainer> containerList, long showTime, boolean isHideBall) {
        boolean hasDm = false;
        for (DanmuContainer container : containerList) {
            DanmuImage img = cache.getImage(container.info.getKey(), showTime);
            if (img != null && !Utility.isEmpty(img.danmuList)) {
                if (container.getLayout() != null) {
                    hasDm = true;
                    container.getLayout().drawDanmuList(targetType, triggerTime, container, img.danmuList, showTime, img.since);
                    container.getLayout().setPlayStatusListener(new IPlayStatusListener());
                    container.getLayout().setDanmuClickLisner(danmuClickListener);
                    if (!containers.contains(container)) {
                        containers.add(container);
                    }
                }
            } else if (LogUtil.enabled) {
                LogUtil.logDebugTagged("danmu", String.format("no danmu return at img Key=%s", container.info.getKey()));
            }
        }
        if (!isHideBall) {
            if (hasDm) {
                if (danmuContext.canShowBall() && danmuContext.getBallView() != null) {
                    danmuContext.getBallView().setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
