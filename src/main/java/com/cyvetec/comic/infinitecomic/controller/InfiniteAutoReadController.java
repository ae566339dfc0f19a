/*
 * Runs auto-read for the vertical infinite comic list: a KKAutoReadHelper scrolls the
 * AutoScrollRecyclerView through frames built from the current comic's automatic data, and this
 * controller decides when it may run. Start and stop requests all go through a NoLeakHandler: a
 * start message is posted with a two-second delay and rechecked in handleMessage, while a stop is
 * sent at once and cancels any pending start. Window focus, lifecycle callbacks, data-changed
 * events, action events, touches and drags feed those requests, and shared flags (autoReadActive,
 * adFullScreen, danmuPosting, automaticEmpty, failedImageUrls) veto a start in canAutoRead. An
 * AutoLayoutManagerProxyA kept in sync with adapter changes supplies the item offsets that frames,
 * widgets and inserted ads are positioned by.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.auto.AutoReadUtil;
import com.cyvetec.auto.AutoScrollRecyclerView;
import com.cyvetec.auto.KKAutoListener;
import com.cyvetec.auto.KKAutoReadHelper;
import com.cyvetec.auto.KKAutoType;
import com.cyvetec.auto.animation.EaseInOutQuadInterpolator;
import com.cyvetec.auto.data.Automatic;
import com.cyvetec.auto.data.KKAutoReadFrame;
import com.cyvetec.auto.view.layoutmanager.AutoLayoutManagerProxyA;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.client.library.comic.infinite.utils.DordeRoInfiniteManager;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.comicdetails.view.ComicArea;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.InfiniteComicAbTest;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.view.SpeedyStaggeredGridLayoutManager;
import com.cyvetec.comment.ComicDetailResponseManager;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.BaseClient;
import com.cyvetec.utils.BizPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfiniteAutoReadController extends BaseComicDetailController implements View.OnClickListener,
        NoLeakHandlerInterface {
    private static final int MSG_TYPE_START_AUTO_READ = 1005;
    private static final int MSG_TYPE_STOP_AUTO_READ = 1006;
    /**
     * Duration in milliseconds shared by the three alignment animations that run after auto-read
     * finishes.
     */
    private static final int COMIC_START_ALIGN_DURATION = 1000;
    /**
     * Blank height in dp at the comic start, scaled to the comic's own width in applyAutoReadData.
     */
    private static final float COMIC_START_BLANK_DP = 20F;
    private static final String TAG = "AutoReading";

    private View decorView;
    private AutoScrollRecyclerView recyclerView;
    private LinearLayout autoReadFloatBtn;
    private AutoLayoutManagerProxyA layoutManagerProxy;
    private KKAutoReadHelper autoReadHelper;
    private NoLeakHandler handler;

    private int insertAdIndex;
    private int speedLevel;

    /**
     * True while the current comic has no automatic data; it blocks starts, hides the button and
     * makes the ad insert and remove methods do nothing.
     */
    private boolean automaticEmpty;
    private boolean danmuPosting;
    private boolean adFullScreen;

    /**
     * Guards initLayoutManagerProxy so the proxy is created and attached only on the first
     * onStart.
     */
    private boolean started = false;
    /**
     * Mirrors window focus; canAutoRead refuses to start while it is false, so nothing runs until
     * the window has reported focus at least once.
     */
    private boolean autoReadActive = false;

    /**
     * Computed once at construction; it is the target line the comic start is scrolled toward.
     */
    private final int halfScreenHeight = ScreenUtils.getScreenHeight() / 2;

    /**
     * Maps speed levels 0 to 7 to the speed passed to the helper, filled by initSpeedMap.
     */
    private final Map<Integer, Float> speedMap = new HashMap<>();

    /**
     * URLs of images that failed to load; a visible one blocks auto-read until an
     * IMAGE_LOAD_SUCCESS event for the same URL removes it.
     */
    private final Set<String> failedImageUrls = new HashSet<>();

    private final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener
            = this::onWindowFocusChanged;

    /**
     * Gaining focus re-applies the stored auto-read preference, which may schedule a start; losing
     * focus stops reading at once.
     */
    private void onWindowFocusChanged(boolean hasFocus) {
        autoReadActive = hasFocus;
        if (hasFocus) {
            final boolean isOpenAutoRead = BizPreferenceUtils.isOpenAutoRead(
                    InfiniteComicAbTest.isAutoReadTestOn());
            handleAutoReadOpen(isOpenAutoRead);
        } else {
            postStopAutoRead();
        }
    }

    public InfiniteAutoReadController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // auto read start if window has focus
        decorView = featureAccess.getMvpActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);

        recyclerView = (AutoScrollRecyclerView) viewAccess.findViewById(R.id.vertical_recycler_view);
        if (LogUtils.enabled) {
            recyclerView.setDebugDecorationEnabled(BizPreferenceUtils.isAutoReadDebug());
        }
        final ViewStub stub = (ViewStub) viewAccess.findViewById(R.id.auto_read_float_btn);
        final View layout = stub.inflate();
        autoReadFloatBtn = (LinearLayout) layout.findViewById(R.id.btn_auto_read);
        autoReadFloatBtn.setOnClickListener(this);

        // initSpeedMap must run before initAutoReadHelper, which looks up the stored speed level
        // in speedMap while building the helper; initAutoReadHelper also creates the handler that
        // every start and stop request posts to.
        registerScrollListener();
        initSpeedMap();
        initAutoReadHelper();
        DordeRoInfiniteTracker.trackAutoRead(dataProvider.getCurrentComicId(), BizPreferenceUtils.isOpenAutoRead(
                InfiniteComicAbTest.isAutoReadTestOn()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The proxy is attached to the layout manager only once, even though onStart runs on each
        // return to the foreground.
        if (!started) {
            initLayoutManagerProxy();
            started = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final boolean isOpenAutoRead = BizPreferenceUtils.isOpenAutoRead(
                InfiniteComicAbTest.isAutoReadTestOn());
        handleAutoReadOpen(isOpenAutoRead);
    }

    /**
     * Hooks adapterObserver into the adapter so the proxy's cached heights and base offset follow
     * inserts, removals and changes; onDestroy unregisters it.
     */
    public void registerAutoReadAdapterObserver(@NonNull BaseComicInfiniteAdapter adapter) {
        adapter.registerAdapterDataObserver(adapterObserver);
    }

    /**
     * Hides the button and stops when the mode is not vertical, teenager mode is on or there is no
     * automatic data; otherwise the button follows the preference and a start is scheduled with
     * isPositionChanged true, which later switches the reader into full screen.
     */
    public void handleAutoReadOpen(final boolean isOpenAutoRead) {
        final boolean isVerticalMode = featureAccess.getDataProvider().resolvePageScrollMode() == PageScrollMode.Vertical;
        final boolean isTeenagerMode = DordeRoInfiniteManager.INSTANCE.isTeenagerMode();
        if (!isVerticalMode || isTeenagerMode || automaticEmpty) {
            // auto read button not shown in horizontal mode or in teenager mode
            autoReadFloatBtn.setVisibility(View.GONE);
            postStopAutoRead();
            return;
        }
        autoReadFloatBtn.setVisibility(isOpenAutoRead ? View.VISIBLE : View.GONE);
        if (isOpenAutoRead) {
            postStartAutoRead(true);
        } else {
            postStopAutoRead();
        }
    }

    /**
     * An unchanged level does nothing; otherwise the new level is stored even before the helper
     * exists, so initAutoReadHelper is not the only place speedLevel changes.
     */
    public void configSpeedChange(int level) {
        if (speedLevel == level) {
            return;
        }
        speedLevel = level;

        if (autoReadHelper == null) {
            return;
        }

        // Pending start and stop messages are dropped so a queued message does not act on the old
        // speed; the helper is stopped, given the new speed (level 4 gives 1.5F) and handed
        // keepScreenOn only while the list is not scaled.
        handler.removeMessages(MSG_TYPE_START_AUTO_READ);
        handler.removeMessages(MSG_TYPE_STOP_AUTO_READ);
        autoReadHelper.stop();
        autoReadHelper.setSpeed(speedMap.get(level));
        if (!recyclerView.isScaled()) {
            autoReadHelper.keepScreenOn();
        }
    }

    private void initLayoutManagerProxy() {
        // The cast assumes the list uses SpeedyStaggeredGridLayoutManager; with no layout manager
        // the proxy is still created but stays unattached.
        final SpeedyStaggeredGridLayoutManager layoutManager = (SpeedyStaggeredGridLayoutManager) recyclerView.getLayoutManager();
        layoutManagerProxy = new AutoLayoutManagerProxyA();
        if (layoutManager != null) {
            layoutManager.setAutoLayoutProxy(layoutManagerProxy);
        }
    }

    private void registerScrollListener() {
        final VerticalController verticalController = (VerticalController) featureAccess
                .findController(VerticalController.class);
        verticalController.registerScrollListener(scrollCallback);
    }

    /**
     * Only drags with a non-zero offset stop reading; programmatic scrolls and taps leave it
     * running, and the auto-read debug preference turns off the drag stop entirely.
     */
    private final InfiniteScrollCallBackImpl scrollCallback = new InfiniteScrollCallBackImpl() {
        @Override
        public void onScroll(ScrollInfo scrollInfo) {
            super.onScroll(scrollInfo);
            if (!scrollInfo.isDragging()) {
                return;
            }

            final boolean isAutoReadOrDebugging = BizPreferenceUtils.isAutoReadDebug();
            if (isAutoReadOrDebugging) {
                return;
            }

            final int offset = scrollInfo.getOffset();
            if (Math.abs(offset) == 0) {
                return;
            }
            postStopAutoRead();
        }

        @Override
        public void onAreaTap(ComicArea area, ScrollInfo scrollInfo) {
            super.onAreaTap(area, scrollInfo);
        }
    };

    /**
     * Each callback invalidates cached heights from positionStart (one height for a change, all
     * later heights for an insert or removal) and then recomputes the base offset, since item
     * positions may have shifted.
     */
    private final RecyclerView.AdapterDataObserver adapterObserver
            = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            layoutManagerProxy.invalidateHeight(positionStart);
            syncLayoutManagerPosition();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            layoutManagerProxy.invalidateHeights(positionStart);
            syncLayoutManagerPosition();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            layoutManagerProxy.invalidateHeights(positionStart);
            syncLayoutManagerPosition();
        }
    };

    private void initSpeedMap() {
        // Levels run 0 to 7 and speeds rise from 0.4F to 3F; level 3 is 1F.
        speedMap.put(0, 0.4F);
        speedMap.put(1, 0.6F);
        speedMap.put(2, 0.8F);
        speedMap.put(3, 1F);
        speedMap.put(4, 1.5F);
        speedMap.put(5, 2F);
        speedMap.put(6, 2.5F);
        speedMap.put(7, 3F);
    }

    private void initAutoReadHelper() {
        // Building the helper is one-time; a second call keeps the existing helper and handler.
        if (autoReadHelper != null) {
            return;
        }
        // The stored speed level picks the starting speed from speedMap.
        speedLevel = BizPreferenceUtils.getAutoReadSpeed();
        autoReadHelper = new KKAutoReadHelper.Builder(featureAccess.getMvpActivity())
                .setType(KKAutoType.AUTO_READ)
                .setTargetView(recyclerView)
                .setSpeed(speedMap.get(speedLevel))
                .setListener(new KKAutoListener() {
                    @Override
                    public void onAutoReadFinished() {
                        if (LogUtils.enabled) {
                            UIUtil.showToast(ResourcesUtils.getFormattedString(
                                    R.string.InfiniteAutoReadController_res_id_99_1641981013, new Object[0]));
                        }
                        // When the frames run out, the list is eased so the current comic's start
                        // item moves toward the middle of the screen.
                        centerComicStart();
                    }

                    @Override
                    public void onAutoReadCancelled() {
                    }
                }).build();
        // The helper is added as a lifecycle observer of the activity, and onDestroy also calls
        // release on it.
        featureAccess.getMvpActivity().getLifecycle().addObserver(autoReadHelper);
        handler = new NoLeakHandler(this);
    }

    /**
     * Chooses between two paths: when the comic start item is already on screen it is scrolled to
     * the half-screen line directly; otherwise the list is animated by the gap between the start's
     * height offset and half the screen, then alignComicStart rechecks.
     */
    private void centerComicStart() {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        final int lastVisiblePosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
        final int comicStart = findComicStartPosition();
        if (comicStart < 0) {
            return;
        }

        if (comicStart <= lastVisiblePosition) {
            scrollToPosition(layoutManager, comicStart);
            return;
        }

        // Starts that sit less than half a screen down are left alone; for example with
        // halfScreenHeight 1000 and offset 2600 the animation runs from 0 to 1600 over one second.
        final int offset = layoutManagerProxy.getHeightUntil(comicStart);
        if (offset < halfScreenHeight) {
            return;
        }

        final int gap = offset - halfScreenHeight;
        final ValueAnimator animator = ValueAnimator.ofInt(0, gap);
        animator.setDuration(COMIC_START_ALIGN_DURATION);
        animator.setInterpolator(new EaseInOutQuadInterpolator());
        animator.addUpdateListener(this::onComicStartScrollUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alignComicStart();
            }
        });
        animator.start();
    }

    private void onComicStartScrollUpdate(@NonNull ValueAnimator animation) {
        // Each frame passes the cumulative animated value, not a per-frame delta, to
        // addExtraItemHeight for item 0.
        final int offset = (int) animation.getAnimatedValue();
        recyclerView.addExtraItemHeight(0, offset);
    }

    /**
     * Returns -1 when the current comic has no id or the list is empty; otherwise it probes with a
     * ViewItemData holding the comic id and index 104, matched on index only, and returns whatever
     * ComicUtil.indexOfItem finds.
     */
    private int findComicStartPosition() {
        if (!ComicUtil.hasId(dataProvider.getCurrentComicId())) {
            return -1;
        }

        final List<ViewItemData> itemDataList = getItemList();
        if (itemDataList == null) {
            return -1;
        }

        final ViewItemData itemData = new ViewItemData<>(dataProvider.getCurrentComicId());
        itemData.setIndex(104);
        itemData.setMatchIndexOnly(true);
        return ComicUtil.indexOfItem(itemData, itemDataList);
    }

    /**
     * Does nothing when the item is not laid out or its top is already above the half-screen line;
     * for example a top of 1500 with a half height of 1000 animates 500.
     */
    private void scrollToPosition(@NonNull RecyclerView.LayoutManager layoutManager, int position) {
        final View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }

        final Rect rect = new Rect();
        // The global visible rect gives the item's top in screen coordinates, which is compared
        // with the half-screen line.
        itemView.getGlobalVisibleRect(rect);
        if (rect.top < halfScreenHeight) {
            return;
        }

        final ValueAnimator animator = ValueAnimator.ofInt(0, rect.top - halfScreenHeight);
        animator.setDuration(COMIC_START_ALIGN_DURATION);
        animator.setInterpolator(new EaseInOutQuadInterpolator());
        animator.addUpdateListener(this::onSeekScrollUpdate);
        animator.start();
    }

    private void onSeekScrollUpdate(@NonNull ValueAnimator animation) {
        final int offset = (int) animation.getAnimatedValue();
        recyclerView.addExtraItemHeight(0, offset);
    }

    /**
     * Second pass after centerComicStart's animation: if the start item has now come into view it
     * is scrolled to the half-screen line, otherwise the list is animated by a further half screen
     * height.
     */
    private void alignComicStart() {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        final int lastVisiblePosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
        final int comicStart = findComicStartPosition();
        if (comicStart < 0) {
            return;
        }

        if (comicStart <= lastVisiblePosition) {
            scrollToPosition(layoutManager, comicStart);
            return;
        }

        final ValueAnimator animator = ValueAnimator.ofInt(0, halfScreenHeight);
        animator.setDuration(COMIC_START_ALIGN_DURATION);
        animator.setInterpolator(new EaseInOutQuadInterpolator());
        animator.addUpdateListener(this::onAlignScrollUpdate);
        animator.start();
    }

    private void onAlignScrollUpdate(@NonNull ValueAnimator animation) {
        final int offset = (int) animation.getAnimatedValue();
        recyclerView.addExtraItemHeight(0, offset);
    }

    @Override
    public void onClick(View view) {
        // When TeenageAspect.isClickAllowed returns true the click is ignored and not tracked.
        if (TeenageAspect.isClickAllowed(view)) {
            return;
        }
        TrackAspect.onViewClickBefore(view);
        // The button opens the speed panel of AutoReadSpeedPlaneController, when one is
        // registered, instead of toggling reading.
        final AutoReadSpeedPlaneController controller = (AutoReadSpeedPlaneController) featureAccess
                .findController(AutoReadSpeedPlaneController.class);
        if (controller != null) {
            controller.showSpeedPlane();
        }
        TrackAspect.onViewClickAfter(view);
    }

    @Override
    public void onDataChanged(DataChangedEvent event) {
        switch (event.type) {
            case CURRENT_COMIC:
                // The base offset must be synced before applyAutoReadData, because the widget
                // offsets there are computed from layoutManagerProxy.getBaseOffset().
                syncLayoutManagerPosition();
                applyAutoReadData();
                break;
            case FULL_SCREEN_MODE:
                // The event data carries a boolean for FULL_SCREEN_MODE and SEEK_BAR_DRAGGING, an
                // item position for the image events, and a comic id and height pair for
                // AUTO_READ_INSERT_AD.
                final boolean isFull = (boolean) event.getData();
                if (isFull) {
                    postStartAutoRead(false);
                } else {
                    postStopAutoRead();
                }
                break;
            case PAGE_MODE:
                final boolean isOpenAutoRead = BizPreferenceUtils.isOpenAutoRead(
                        InfiniteComicAbTest.isAutoReadTestOn());
                handleAutoReadOpen(isOpenAutoRead);
                break;
            case SEEK_BAR_DRAGGING:
                final boolean isDragging = (boolean) event.getData();
                // postStopAutoRead will clear the pending start message
                if (isDragging) {
                    postStopAutoRead();
                } else {
                    postStartAutoRead(false);
                }
                break;
            case IMAGE_LOAD_SUCCESS:
                // A success clears that URL from the failed set and, when the item is on screen
                // and reading is idle, schedules a start with isPositionChanged true.
                final int successPos = (int) event.getData();
                final String successUrl = getImageUrlAt(successPos);
                if (successUrl != null) {
                    failedImageUrls.remove(successUrl);
                }
                if (isPositionVisible(successPos) && !autoReadHelper.isAutoRunning()) {
                    postStartAutoRead(true);
                }
                break;
            case IMAGE_LOAD_FAILED:
                // A failure records the URL and stops reading only if the item is on screen and
                // the helper is running.
                final int failurePos = (int) event.getData();
                final String failureUrl = getImageUrlAt(failurePos);
                if (failureUrl != null) {
                    failedImageUrls.add(failureUrl);
                }
                if (isPositionVisible(failurePos) && autoReadHelper.isAutoRunning()) {
                    postStopAutoRead();
                }
                break;
            case AUTO_READ_INSERT_AD:
                final Pair<Long, Integer> insertEvent = (Pair<Long, Integer>) event.getData();
                onInsertComicInnerAd(insertEvent.getFirst(), insertEvent.getSecond());
                break;
        }
    }

    /**
     * Returns the item's data as a String only when the position is inside the list and the item's
     * index is 101; any other item, position or empty list gives null.
     */
    private String getImageUrlAt(int position) {
        final List<ViewItemData> itemDataList = getItemList();
        if (itemDataList == null) {
            return null;
        }

        final int itemCount = Utility.size(itemDataList);
        if (position < 0 || position >= itemCount) {
            return null;
        }

        final ViewItemData itemData = itemDataList.get(position);
        if (itemData.getIndex() != 101) {
            return null;
        }

        return (String) itemData.getData();
    }

    /**
     * A layout manager reporting no valid visible range counts as nothing visible.
     */
    private boolean isPositionVisible(int position) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int firstVisible = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
        final int lastVisible = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
        if (firstVisible < 0 || lastVisible < 0 || firstVisible > lastVisible) {
            return false;
        }
        return position >= firstVisible && position <= lastVisible;
    }

    /**
     * Sets the proxy's base offset to the list position where the current comic starts: the first
     * index of its range, plus one unless it is the first comic, plus one more when the item at
     * that position has index 904; for example a range starting at 10 gives 11, or 12 if item 11
     * has index 904.
     */
    private void syncLayoutManagerPosition() {
        final ComicDetailResponse response = featureAccess.getDataProvider().getCurrentComicDetail();
        if (response == null) {
            return;
        }
        if (!ComicUtil.hasId(response.getComicId())) {
            return;
        }
        final List<ViewItemData> dataList = getItemList();
        if (dataList == null) {
            return;
        }
        final ViewItemData<Long> viewItemData = new ViewItemData<>(response.getComicId());
        final int size = Utility.size(dataList);
        final int[] rangeArr = ComicUtil.findIndexRange(viewItemData, dataList);
        if (!ComicUtil.isValidIndexes(rangeArr, size)) {
            return;
        }
        if (layoutManagerProxy == null) {
            return;
        }

        int addition = 0;
        if (!ComicUtil.isFirstComic(response)) {
            addition++;
        }
        int start = rangeArr[0] + addition;
        // When the adjusted position falls outside the list, the base offset is still set to it
        // without the 904 check.
        if (start < 0 || start >= size) {
            layoutManagerProxy.setBaseOffset(rangeArr[0] + addition);
        } else if (dataList.get(start).getIndex() != 904) {
            layoutManagerProxy.setBaseOffset(rangeArr[0] + addition);
        } else {
            layoutManagerProxy.setBaseOffset(rangeArr[0] + addition + 1);
        }
    }

    /**
     * Null stands for both a missing adapter and an empty item list, so callers need only one
     * check.
     */
    private List<ViewItemData> getItemList() {
        final BaseComicInfiniteAdapter adapter = getAdapter();
        if (adapter == null) {
            return null;
        }
        final List<ViewItemData> dataList = adapter.getViewItems();
        if (Utility.size(dataList) == 0) {
            return null;
        }
        return dataList;
    }

    /**
     * Loads the current comic's automatic data into the proxy and helper; with no automatic data
     * it marks automaticEmpty, loads zero frames, hides the button and returns before any item
     * infos are reset.
     */
    private void applyAutoReadData() {
        final ComicDetailResponse response = featureAccess.getDataProvider().getCurrentComicDetail();
        if (response == null || response.getAutomatic() == null) {
            automaticEmpty = true;
            autoReadHelper.loadFrames(0, 0, new ArrayList<>());
            autoReadFloatBtn.setVisibility(View.GONE);
            new DataChangedEvent(DataChangedEvent.Type.AUTO_READ_DATA_EMPTY, context, true)
                    .unregister();
            return;
        }
        automaticEmpty = false;

        final boolean isOpenAutoRead = BizPreferenceUtils.isOpenAutoRead(
                InfiniteComicAbTest.isAutoReadTestOn());
        final boolean isVerticalMode = featureAccess.getDataProvider().resolvePageScrollMode() == PageScrollMode.Vertical;
        final boolean isTeenagerMode = DordeRoInfiniteManager.INSTANCE.isTeenagerMode();
        if (!isVerticalMode || isTeenagerMode) {
            // auto read button not shown in horizontal mode or in teenager mode
            autoReadFloatBtn.setVisibility(View.GONE);
        } else {
            autoReadFloatBtn.setVisibility(isOpenAutoRead ? View.VISIBLE : View.GONE);
        }

        new DataChangedEvent(DataChangedEvent.Type.AUTO_READ_DATA_EMPTY, context, false).unregister();

        final Automatic automatic = response.getAutomatic();

        // blank at the comic start, scaled to the comic width
        int comicStartBlankPx = 0;
        // Only comic type 1 gets a start blank when the provider does not disable it; the blank is
        // the comic width times 20 divided by the short side, so 750 on a 1080 short side gives
        // 13.89, rounded to 14.
        if (response.getComicType() == 1 && !featureAccess.getDataProvider().isStartBlankDisabled()) {
            comicStartBlankPx = Math.round(automatic.getComicWidth() * COMIC_START_BLANK_DP
                    / BaseClient.getShortSide());
        }
        // Item infos are reset before frames and widgets are built, because getItemOffset below
        // reads offsets from these new infos.
        layoutManagerProxy.resetItemInfos(AutoReadUtil.buildImageInfos(response, comicStartBlankPx));

        final List<KKAutoReadFrame> frames = AutoReadUtil.createReadFrames(automatic, comicStartBlankPx);
        // The helper receives the summed image height from ComicDetailResponseManager, the
        // automatic comic height and the frames, which all include the same start blank.
        autoReadHelper.loadFrames(ComicDetailResponseManager.calculateImagesHeight(response),
                automatic.getComicHeight(), frames);

        // set widgets info for auto read helper
        final List<Pair<Integer, Integer>> widgetList = AutoReadUtil.buildWidgetHeightPairs(response);
        // Each widget pair's first value is an item position inside the comic; adding the base
        // offset makes it a list position, which the proxy converts to an offset, while the second
        // value is kept.
        if (!widgetList.isEmpty()) {
            final int comicStart = layoutManagerProxy.getBaseOffset();
            final List<Pair<Integer, Integer>> newList = new ArrayList<>();

            for (Pair<Integer, Integer> pair : widgetList) {
                final int first = layoutManagerProxy.getItemOffset(pair.getFirst() + comicStart);
                newList.add(new Pair<>(first, pair.getSecond()));
            }

            autoReadHelper.setWidgets(newList);
        }
    }

    public KKAutoReadHelper getAutoReadHelper() {
        return autoReadHelper;
    }

    /**
     * False until initAutoReadHelper has run, so it can be called before onCreate.
     */
    public boolean isAutoReading() {
        return autoReadHelper != null && autoReadHelper.isAutoRunning();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Lifting or cancelling a touch while reading is idle schedules a start after the
        // two-second delay; returning false leaves the event for other handlers.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !isAutoReading()) {
            postStartAutoRead(false);
        }
        return false;
    }

    public void clearCache() {
        if (layoutManagerProxy != null) {
            layoutManagerProxy.clearHeightCache();
        }
    }

    /**
     * Stores the list index for the next AUTO_READ_INSERT_AD event; it is ignored for another
     * comic, before the helper exists or when the comic has no automatic data.
     */
    public void saveInsertComicInnerAdIndex(long alphaId, int index) {
        if (alphaId != featureAccess.getDataProvider().getCurrentComicId()) {
            return;
        }
        if (autoReadHelper == null) {
            return;
        }
        if (automaticEmpty) {
            return;
        }
        insertAdIndex = index;
    }

    /**
     * Uses the index saved by saveInsertComicInnerAdIndex, so that call must come first for the
     * same comic, or the previous index is used.
     */
    private void onInsertComicInnerAd(long alphaId, int height) {
        if (alphaId != featureAccess.getDataProvider().getCurrentComicId()) {
            return;
        }
        if (autoReadHelper == null) {
            return;
        }
        if (automaticEmpty) {
            return;
        }

        recyclerView.setDebugOffsets(insertAdIndex + layoutManagerProxy.getBaseOffset(), height);
        // The proxy returns a pair of offset and height, as logged below, or null, in which case
        // the helper is not told about the ad.
        final Pair<Integer, Integer> result = layoutManagerProxy.insertItem(insertAdIndex, height);
        if (result == null) {
            return;
        }
        if (LogUtils.enabled) {
            LogUtil.logTagged(TAG, "insert comic inner ad: index = " + insertAdIndex + ", " +
                    "comicStart = " + layoutManagerProxy.getBaseOffset() + ", offset = " +
                    result.getFirst() + ", height = " + result.getSecond());
        }
        autoReadHelper.insertAdInfo(result);

        // A running helper is stopped and handed keepScreenOn so it picks up the inserted ad.
        if (autoReadHelper.isAutoRunning()) {
            autoReadHelper.stop();
            autoReadHelper.keepScreenOn();
        }
    }

    public void removeComicInnerAd(long alphaId, int index) {
        if (alphaId != featureAccess.getDataProvider().getCurrentComicId()) {
            return;
        }
        if (autoReadHelper == null) {
            return;
        }
        if (automaticEmpty) {
            return;
        }

        // Removal uses the index passed in, not the saved insertAdIndex.
        layoutManagerProxy.removeItem(index);
        autoReadHelper.removeCurrentAd();
    }

    /**
     * A start already pending is left as it is, so its two-second countdown and its
     * isPositionChanged flag win over later requests; otherwise any pending stop is dropped and
     * the mode, running, data and preference checks decide whether to post.
     */
    private void postStartAutoRead(boolean isPositionChanged) {
        if (handler.hasMessages(MSG_TYPE_START_AUTO_READ)) {
            return;
        }
        handler.removeMessages(MSG_TYPE_START_AUTO_READ);
        handler.removeMessages(MSG_TYPE_STOP_AUTO_READ);
        final boolean isVerticalMode = featureAccess.getDataProvider().resolvePageScrollMode() == PageScrollMode.Vertical;
        final boolean isTeenagerMode = DordeRoInfiniteManager.INSTANCE.isTeenagerMode();
        if (!isVerticalMode || isTeenagerMode) {
            return;
        }
        if (autoReadHelper.isAutoRunning() || automaticEmpty) {
            return;
        }
        final boolean isOpenAutoRead = BizPreferenceUtils.isOpenAutoRead(
                InfiniteComicAbTest.isAutoReadTestOn());
        if (!isOpenAutoRead) {
            return;
        }

        final Message message = Message.obtain();
        message.what = MSG_TYPE_START_AUTO_READ;
        message.obj = isPositionChanged;
        // The two-second delay lets drags, taps and data changes settle; handleMessage re-checks
        // every condition when it fires.
        handler.sendMessageDelayed(message, 2000);
    }

    private void resumeAutoScroll() {
        // A positive pending offset from the proxy is passed to smoothScrollToPosition, then the
        // helper is handed keepScreenOn.
        int height = layoutManagerProxy.getPendingOffset();
        if (height > 0) {
            recyclerView.smoothScrollToPosition(height);
        }

        if (autoReadHelper == null) {
            return;
        }
        autoReadHelper.keepScreenOn();
    }

    /**
     * Both kinds of pending message are cleared before the stop is sent, so a stop always cancels
     * a start that has not fired yet.
     */
    private void postStopAutoRead() {
        handler.removeMessages(MSG_TYPE_START_AUTO_READ);
        handler.removeMessages(MSG_TYPE_STOP_AUTO_READ);
        handler.sendEmptyMessage(MSG_TYPE_STOP_AUTO_READ);
    }

    private void stopAutoReadHelper() {
        if (autoReadHelper == null) {
            return;
        }
        autoReadHelper.stop();
    }

    @Override
    public boolean isValid() {
        return !isFinishing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        // Events from other screens are ignored, because the EventBus subscription receives them
        // all.
        if (!event.isSameContext(context)) {
            return;
        }
        switch (event.getAction()) {
            case SHOW_DANMU_POST:
                danmuPosting = (boolean) event.getData();
                if (danmuPosting) {
                    postStopAutoRead();
                } else {
                    postStartAutoRead(false);
                }
                break;
            // Both the full-screen ad and its animation block reading through adFullScreen until
            // the dismiss event clears it and schedules a start.
            case AD_FULL_SCREEN_SHOW:
            case AD_FULL_ANIMATION:
                adFullScreen = true;
                postStopAutoRead();
                break;
            case AD_FULL_SCREEN_DISMISS:
                adFullScreen = false;
                postStartAutoRead(false);
                break;
            case SKIP_TO_POSITION:
                // A jump to a new position discards pending messages and re-applies the
                // preference, which schedules a fresh start with isPositionChanged true.
                handler.removeMessages(MSG_TYPE_START_AUTO_READ);
                handler.removeMessages(MSG_TYPE_STOP_AUTO_READ);
                final boolean isOpenAutoRead = BizPreferenceUtils.isOpenAutoRead(
                        InfiniteComicAbTest.isAutoReadTestOn());
                handleAutoReadOpen(isOpenAutoRead);
                break;
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_TYPE_START_AUTO_READ:
                final boolean isPositionChanged = (boolean) msg.obj;
                // The preference is checked again because it may have changed during the
                // two-second delay.
                if (!BizPreferenceUtils.isOpenAutoRead(InfiniteComicAbTest.isAutoReadTestOn())) {
                    return;
                }
                // While something blocks reading, the stop clears the queue and the start
                // re-posts, so the check is retried every two seconds until it passes.
                if (!canAutoRead()) {
                    postStopAutoRead();
                    postStartAutoRead(isPositionChanged);
                    return;
                }

                // A start caused by a position change first switches the reader to full screen
                // through CommonController.
                if (isPositionChanged && !dataProvider.isFullScreenMode()) {
                    final CommonController controller = (CommonController) featureAccess
                            .findController(CommonController.class);
                    if (controller != null) {
                        controller.setFullScreenMode(true);
                    }
                }

                // Reading resumes only in full screen with an unscaled list; otherwise the start
                // is re-posted and retried after another delay.
                if (dataProvider.isFullScreenMode() && !recyclerView.isScaled()) {
                    resumeAutoScroll();
                } else {
                    postStartAutoRead(isPositionChanged);
                }
                break;
            case MSG_TYPE_STOP_AUTO_READ:
                stopAutoReadHelper();
                break;
        }
    }

    /**
     * Returns false while the window lacks focus, a full-screen ad or danmu post is showing,
     * loading or a guide is on screen, the AI switch popup shows (checked only when not an abroad
     * build), the list is scaled, or a failed image is visible.
     */
    private boolean canAutoRead() {
        if (!autoReadActive) {
            return false;
        }

        if (adFullScreen) {
            return false;
        }

        if (danmuPosting) {
            return false;
        }

        if (featureAccess.getMvpActivity().isLoadingShowing()) {
            return false;
        }

        final ToolController toolController = (ToolController) featureAccess
                .findController(ToolController.class);
        if (toolController != null && toolController.isGuideViewShowing()) {
            return false;
        }

        if (!BuildConfigServiceUtil.isAbroad()) {
            final ComicAISwitchController comicAISwitchController = (ComicAISwitchController)
                    featureAccess.findController(ComicAISwitchController.class);
            if (comicAISwitchController != null && comicAISwitchController.isPopupWindowShowing()) {
                return false;
            }
        }

        if (recyclerView.isScaled()) {
            return false;
        }

        return !hasFailedImageInView();
    }

    /**
     * Reports true when no valid visible range exists, so reading waits until the list has laid
     * out; otherwise any visible item whose URL is in failedImageUrls blocks reading.
     */
    private boolean hasFailedImageInView() {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int firstVisiblePosition = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
        final int lastVisiblePosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0 || firstVisiblePosition > lastVisiblePosition) {
            return true;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            final String url = getImageUrlAt(i);
            // Items that are not images give a null URL, which is never added to the set.
            if (failedImageUrls.contains(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing sends a stop, and onResume re-applies the preference to schedule a new start.
        postStopAutoRead();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The focus listener is removed first so focus changes during teardown post no messages.
        decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);

        // unregister adapter data observer
        try {
            final boolean isVerticalMode = featureAccess.getDataProvider().resolvePageScrollMode() == PageScrollMode.Vertical;
            // The observer is unregistered only in vertical mode with an adapter; any exception is
            // printed and teardown continues to release the helper.
            if (isVerticalMode && getAdapter() != null) {
                getAdapter().unregisterAdapterDataObserver(adapterObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (autoReadHelper == null) {
            return;
        }
        autoReadHelper.release();
    }
}
