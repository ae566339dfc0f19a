/*
 * Hides and shows the reader's toolbar and bottom bar in response to taps, scrolls, pull-footer
 * drags and EventBus events. It also wires the toolbar items, the settings and danmu panels, the
 * brief catalog, the video tip banner and the slide bottom view. onCreate looks up the views and
 * registers one scroll callback with the vertical and horizontal controllers; that callback then
 * calls showChrome or hideChrome. Both methods check shared flags (pay layer, AI animation, a
 * running transition, the full-screen state) and report the new full-screen state through an
 * UpdateDataEvent only when their 300 ms animation ends. The settings and danmu panels are
 * inflated from ViewStubs on first use, and onDestroy unregisters the scroll callback from the
 * dispatch controller.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.auto.AutoScrollRecyclerView;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.client.library.comic.infinite.utils.DordeRoInfiniteManager;
import com.cyvetec.comic.briefcatalog.BriefCatalogController;
import com.cyvetec.comic.briefcatalog.ICatalogItemClickListener;
import com.cyvetec.comic.business.entrances.InvestigationManager;
import com.cyvetec.comic.business.tracker.ClickButtonTracker;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.comicdetails.view.ComicArea;
import com.cyvetec.comic.comicdetails.view.widget.ComicSettingsLayout;
import com.cyvetec.comic.comicdetails.view.widget.DanmuSendLocationView;
import com.cyvetec.comic.comicdetails.view.widget.DanmuSettingsLayout;
import com.cyvetec.comic.comicdetails.view.widget.InfiniteSlideBottomView;
import com.cyvetec.comic.event.InvestigationEvent;
import com.cyvetec.comic.event.ReadComicTrackEvent;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.InfiniteComicAbTest;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.ComicShareEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.LikeComicEvent;
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent;
import com.cyvetec.comic.infinitecomic.model.ComicInfiniteData;
import com.cyvetec.comic.infinitecomic.model.SkipToParams;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.model.VisibleViewItem;
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.infinitecomic.view.ComicToolBarShareView;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.library.history.API.ComicHistoryInterface;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse;
import com.cyvetec.comic.rest.model.API.VideoDataResponse;
import com.cyvetec.community.ui.autoplay.AutoPlayRecyclerViewManager;
import com.cyvetec.community.video.VideoPlayViewManager;
import com.cyvetec.library.base.ui.BackPressedListener;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.comment.ui.CommentEmitterView;
import com.cyvetec.library.navaction.NavActionHandler;
import com.cyvetec.library.share.biz.ShareHelper;
import com.cyvetec.library.ui.loading.KKLoadingBuilder;
import com.cyvetec.library.ui.toolbar.ItemClickListener;
import com.cyvetec.library.ui.toolbar.KKToolBar;
import com.cyvetec.library.ui.toolbar.KKToolBarItem;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;
import com.cyvetec.library.ui.view.ZoomableRecyclerView;
import com.cyvetec.pay.comic.event.ComicAheadChangeActionBarTitleEvent;
import com.cyvetec.pay.comic.event.ComicPayLayerShowingEvent;
import com.cyvetec.pay.comic.layer.base.model.LaunchComicFromData;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.BaseClient;
import com.cyvetec.utils.BizPreferenceUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own views (send danmu, the video banner and its close button,
 * and the toolbar back click) and for the slide bottom view's arrow and like items.
 */
public class CommonController extends BaseComicDetailController implements View.OnClickListener, InfiniteSlideBottomView.ItemClickListener {
    private static final String TAG = "CommonController";

    /**
     * Minimum absolute scroll offset, in pixels taken from the 10dp dimension resource, that
     * onScroll treats as a real scroll; smaller offsets leave the chrome unchanged.
     */
    private static final int SCROLL_THRESHOLD = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_10dp);

    /**
     * Set by the toolbar animator listeners on start and cleared on cancel or end. hideChrome and
     * showChrome will not start a new transition while it is true, and the comment guide check and
     * the video tip animation also read it.
     */
    private boolean isToolBarAnimating = false;
    /**
     * Mirrors the last ComicPayLayerShowingEvent for the current comic. While it is true,
     * showChrome and hideChrome do nothing and no comment style check is queued.
     */
    private boolean isPayLayerShowing = false;
    /**
     * True between SHOW_AI_ANIM and HIDE_AI_ANIM; hideChrome returns at once while it is set, so
     * the chrome stays visible during that animation.
     */
    private boolean isAiAnimating = false;
    /**
     * Also set by SHOW_AI_ANIM. It lets showChrome skip its full-screen and animating check, so
     * the bars slide in even when the reader is not in full-screen mode.
     */
    private boolean isAiAnimShowing = false;

    /**
     * Created in initPullLoadLayout and reused for every footer update, so each drag stage
     * overwrites the description on the same builder.
     */
    KKLoadingBuilder.PageLoadingBuilder pageLoadingBuilder;

    public CommonController(Context context) {
        super(context);
    }

    private KKToolBar toolBar;
    private View bottomBar;
    private View settingImage;

    private ZoomableRecyclerView verticalRecyclerView;

    private ViewStub videoViewStub;
    private View videoView;
    private TextView videoTipsText;

    private ImageView dropCardEntrance;

    private BriefCatalogController briefCatalogController;

    private ComicToolBarShareView shareView;

    private ViewStub danmuSettingsStub;
    private DanmuSettingsLayout danmuSettingsLayout;

    private ViewStub settingsLayoutStub;
    private ComicSettingsLayout comicSettingsLayout;

    private InfiniteSlideBottomView slideBottomView;
    private KKPullToLoadLayout pullToLoadLayout;

    private ObjectAnimator bottomViewShowAnimator;
    private ObjectAnimator bottomViewHideAnimator;

    private DanmuSendLocationView danmuSendLocationView;
    private CommentEmitterView commentEmitterView;
    private View sendDanmuButton;

    /**
     * Keeps scheduleCommentStyleCheck to one queued check at a time. It is cleared when the
     * delayed runnable fires and when the current comic changes.
     */
    private boolean isCommentCheckPending = false;

    /**
     * Handles the topic item added in onCreate. It records the topic id through ComicUtil, sends
     * the tracking calls, opens the topic detail page and then finishes the reader activity.
     */
    private ItemClickListener toolBarItemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(String text) {
            ComicUtil.notifyComicId(dataProvider.getTopicId());
            // Abroad builds add a click track through the abroad tracking service before the
            // common trackers run.
            if (BuildConfigServiceUtil.isAbroad()) {
                BuildConfigServiceUtil.getIAbroadTrackService().onClickTrack(toolBar, "ComicPage", "Details", dataProvider.getTopicId(), null);
            }
            DordeRoInfiniteTracker.trackComicPage(dataProvider.getCurrentComicDetail(), 0, UIUtil.getStringById(R.string.comic_detail_header_topic));
            ClickButtonTracker.trackComicPageButton("全集", featureAccess.getDataProvider().getCurrentComicDetail());
            ComicUtil.openTopicDetail(featureAccess.getMvpActivity(), featureAccess.getDataProvider());
            featureAccess.getMvpActivity().finish();
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns before any tracking when TeenageAspect.isClickAllowed reports true for the
            // view; onClick opens with the same check.
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            // The onViewClickBefore and onViewClickAfter calls bracket the click work; in onClick
            // every early return also calls onViewClickAfter first.
            TrackAspect.onViewClickBefore(v);
            ClickButtonTracker.trackShareButton(context, 1, featureAccess.getDataProvider().getCurrentComicDetail());
            new ComicShareEvent(featureAccess.getDataProvider().getCurrentComicId(), 2).unregister();
            TrackAspect.onViewClickAfter(v);
        }
    };

    /**
     * Registered with the activity in onCreate. Each back press closes at most one overlay,
     * checked in this order: danmu settings, comic settings, then the danmu send location view. It
     * returns true when it closed one. The null checks matter because the two settings layouts
     * exist only after their ViewStubs are inflated.
     */
    private BackPressedListener backPressedListener = new BackPressedListener() {
        @Override
        public boolean onBackPressed() {
            if (danmuSettingsLayout != null && danmuSettingsLayout.getVisibility() == View.VISIBLE) {
                danmuSettingsLayout.hide();
                return true;
            }
            if (comicSettingsLayout != null && comicSettingsLayout.getVisibility() == View.VISIBLE) {
                comicSettingsLayout.hideSettings();
                return true;
            }
            if (danmuSendLocationView != null && danmuSendLocationView.getVisibility() == View.VISIBLE) {
                danmuSendLocationView.hide();
                return true;
            }
            return false;
        }
    };

    /**
     * Runs when the danmu settings panel reports a change. Only three of the values are forwarded,
     * each as its own UpdateDataEvent, and the toolbar that onMoreDanmuSettingsClick made
     * invisible is shown again.
     */
    private DanmuSettingsLayout.ItemCliclListener danmuSettingsListener = new DanmuSettingsLayout.ItemCliclListener() {
        @Override
        public void onSettingsChanged(boolean danmuVertical, boolean danmuLandscape, boolean danmuPauseWhenDragging, int topLineNum, int bottomLineNum, boolean danmuComic, boolean danmuAntiBlocking) {
            // danmuComic feeds DANMU_SWITCHER and danmuVertical feeds DANMU_COMIC_AUTO_PLAY; the
            // landscape, drag-pause and line-count values are not used here.
            new UpdateDataEvent(DataChangedEvent.Type.DANMU_SWITCHER, context, danmuComic).unregister();
            new UpdateDataEvent(DataChangedEvent.Type.DANMU_COMIC_AUTO_PLAY, context, danmuVertical).unregister();
            new UpdateDataEvent(DataChangedEvent.Type.DANMU_ANTI_BLOCKING, context, danmuAntiBlocking).unregister();
            toolBar.show();
        }
    };

    private ComicSettingsLayout.ItemClickListener comicSettingsListener = new ComicSettingsLayout.ItemClickListener() {
        @Override
        public void onFlipModeChanged(PageScrollMode flipMode) {
            // The cast result is used without a null check, so a TaskController must already be
            // registered with featureAccess.
            TaskController taskController = (TaskController) featureAccess.findController(TaskController.class);
            taskController.switchPageScrollMode(flipMode);
        }

        @Override
        public void onMoreDanmuSettingsClick() {
            // The toolbar is made invisible before the danmu panel opens; danmuSettingsListener
            // shows it again once the settings change.
            UIUtil.setViewVisibility(toolBar, View.INVISIBLE);
            getComicSettingsLayout().hideSettings();
            getDanmuSettingsLayout().show();
            new ReadComicTrackEvent(102).unregister();
        }

        @Override
        public void onDanmuAutoPlayChanged(boolean autoPlay) {
            new UpdateDataEvent(DataChangedEvent.Type.DANMU_COMIC_AUTO_PLAY, context, autoPlay).unregister();
        }

        @Override
        public void onAiModeChanged(boolean isOn) {
            // The tracking label is picked from dataProvider.isAiModeOn() and not from the isOn
            // argument.
            String title = dataProvider.isAiModeOn() ? "关闭AI条漫-设置" : "开启AI条漫-设置";
            ClickButtonTracker.trackComicPageClick(title, dataProvider.getCurrentComicDetail());
            // Outside abroad builds, the ComicAISwitchController shows its loading progress; it is
            // cast and used without a null check.
            if (!BuildConfigServiceUtil.isAbroad()) {
                ComicAISwitchController aiSwitchController = (ComicAISwitchController) featureAccess.findController(ComicAISwitchController.class);
                aiSwitchController.showLoadingProgress();
            }
        }

        @Override
        public void onAutoReadDebugChanged(boolean on) {
            // Looks the recycler up by id and casts it to AutoScrollRecyclerView, turning its
            // debug decoration on or off only when the view is found.
            AutoScrollRecyclerView autoScrollRecyclerView = (AutoScrollRecyclerView) viewAccess.findViewById(R.id.vertical_recycler_view);
            if (autoScrollRecyclerView != null) {
                autoScrollRecyclerView.setDebugDecorationEnabled(on);
            }
        }
    };

    /**
     * True only when an InfiniteAutoReadController is registered and reports auto reading. The
     * scroll handlers use it to leave the chrome alone during auto reading.
     */
    private boolean isAutoReading() {
        InfiniteAutoReadController controller = (InfiniteAutoReadController) featureAccess.findController(InfiniteAutoReadController.class);
        return controller != null && controller.isAutoReading();
    }

    /**
     * Scans the dispatch controller's visible items for one whose index is 105, 106, 107 or 108
     * and whose itemData id equals the current comic id. Null items and null itemData are skipped,
     * and an empty list gives false. For example, with current comic 42 and visible items of index
     * 105 holding id 41 and index 107 holding id 42, the second one matches and the method returns
     * true.
     */
    private boolean hasCurrentComicVisible() {
        List<VisibleViewItem> visibleViewItems = featureAccess.findDispatchController().getVisibleItems();
        if (CollectionUtils.isEmpty(visibleViewItems)) {
            return false;
        }
        long comicId = featureAccess.getDataProvider().getCurrentComicId();
        for (VisibleViewItem visibleViewItem : visibleViewItems) {
            if (visibleViewItem == null) {
                continue;
            }
            if (visibleViewItem.index != 105 && visibleViewItem.index != 106
                    && visibleViewItem.index != 107 && visibleViewItem.index != 108) {
                continue;
            }
            if (visibleViewItem.itemData == null) {
                continue;
            }
            if (visibleViewItem.itemData.getItemId() == comicId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Both edge checks ask the dispatch controller on each call, so they reflect its scroll
     * position at that moment.
     */
    private boolean isDispatchAtTop() {
        return featureAccess.findDispatchController().isAtTop();
    }

    private boolean isDispatchAtBottom() {
        return featureAccess.findDispatchController().isAtBottom();
    }

    /**
     * Registered with both the vertical and the horizontal controller, so this one instance gets
     * taps and scrolls from either mode. Of the two onAreaTap overloads, only the ScrollInfo
     * version first lets consumeFastScroll take the tap and notifies the advertisement controller.
     */
    private InfiniteScrollCallBackImpl scrollCallBack = new InfiniteScrollCallBackImpl() {
        @Override
        public void onAreaTap(ComicArea area, ScrollInfo scrollEvent) {
            // When consumeFastScroll reports true, the tap ends here, before the ad notice and the
            // speed-plane handling.
            if (consumeFastScroll()) {
                return;
            }
            notifyAdTap();
            // An open auto-read speed plane takes the tap: the plane is closed and the chrome is
            // left as it is.
            AutoReadSpeedPlaneController controller = (AutoReadSpeedPlaneController) featureAccess.findController(AutoReadSpeedPlaneController.class);
            if (controller != null && controller.isSpeedPlaneOpen()) {
                controller.hideSpeedPlane();
                return;
            }
            switch (area) {
                case CENTER:
                    // A center tap toggles the chrome only when the list is at neither its top nor
                    // its bottom; at those edges the scroll callbacks show the chrome instead.
                    if (!isDispatchAtTop() && !isDispatchAtBottom()) {
                        if (dataProvider.isFullScreenMode()) {
                            showChrome();
                        } else {
                            hideChrome();
                        }
                    }
                    break;
                case UP_OR_LEFT:
                    isDispatchAtTop();
                    break;
                // A tap in the lower or right area hides the chrome unless the list is at its
                // bottom.
                case DOWN_OR_RIGHT:
                    if (!isDispatchAtBottom()) {
                        hideChrome();
                    }
                    break;
            }
        }

        // This overload has no fast-scroll check, no ad notice and no edge checks, so a center tap
        // toggles the chrome and any other tap hides it.
        @Override
        public void onAreaTap(ComicArea area) {
            AutoReadSpeedPlaneController controller = (AutoReadSpeedPlaneController) featureAccess.findController(AutoReadSpeedPlaneController.class);
            if (controller != null && controller.isSpeedPlaneOpen()) {
                controller.hideSpeedPlane();
                return;
            }
            switch (area) {
                case CENTER:
                    if (dataProvider.isFullScreenMode()) {
                        showChrome();
                    } else {
                        hideChrome();
                    }
                    break;
                case UP_OR_LEFT:
                    hideChrome();
                    break;
                case DOWN_OR_RIGHT:
                    hideChrome();
                    break;
            }
        }

        @Override
        public void onVisibleRangeChanged(int dx, int dy) {
            // In horizontal mode the chrome is shown at either end of the list and hidden
            // elsewhere; during auto reading the middle of the list leaves it as it is.
            if (ComicUtil.isHorizontalScroll(dataProvider)) {
                if (isDispatchAtTop() || isDispatchAtBottom()) {
                    showChrome();
                } else if (!isAutoReading()) {
                    hideChrome();
                }
            }

        }

        @Override
        public void onScroll(ScrollInfo scrollEvent) {
            // super.onScroll runs before the horizontal check, so the base callback also receives
            // the horizontal events that are ignored below.
            super.onScroll(scrollEvent);
            // Horizontal mode is handled by onVisibleRangeChanged, so this method only handles vertical
            // scrolling.
            if (ComicUtil.isHorizontalScroll(dataProvider)) {
                return;
            }
            // At the top the chrome is shown unless auto reading is on, in which case nothing
            // changes; at the bottom it is always shown.
            if (isDispatchAtTop()) {
                if (isAutoReading()) {
                    return;
                }
                showChrome();
                return;
            }
            if (isDispatchAtBottom()) {
                showChrome();
                return;
            }
            // While an item of the current comic (see hasCurrentComicVisible) is on screen, the
            // chrome is kept visible and a delayed comment guide check is queued.
            if (hasCurrentComicVisible()) {
                scheduleCommentStyleCheck();
                showChrome();
                return;
            }

            // Past the threshold, a negative offset shows the chrome only for scrolls the user did
            // not make, and a positive offset hides it unless auto reading. With 10dp equal to 30
            // px on a 3x screen, an offset of -40 from a programmatic scroll shows the chrome, +40
            // hides it, and +25 or -25 does nothing.
            if (Math.abs(scrollEvent.getOffset()) > SCROLL_THRESHOLD) {
                if (scrollEvent.getOffset() < 0) {
                    if (!scrollEvent.isUserScroll()) {
                        showChrome();
                    }
                } else {
                    if (isAutoReading()) {
                        return;
                    }
                    hideChrome();
                }
            }
        }


        @Override
        public void onHorizontalMove(ScrollInfo scrollEvent) {
            // Horizontal moves are only forwarded to the advertisement controller.
            notifyAdMove();
        }

        // Abroad builds skip this. Otherwise the AdvertisementController, when registered, is told
        // of the tap; notifyAdMove follows the same pattern with onMove.
        private void notifyAdTap() {
            if (BuildConfigServiceUtil.isAbroad()) {
                return;
            }
            AdvertisementController controller =
                    (AdvertisementController) CommonController.this.featureAccess.findController(AdvertisementController.class);
            if (controller != null) {
                controller.onTap();
            }
        }

        private void notifyAdMove() {
            if (BuildConfigServiceUtil.isAbroad()) {
                return;
            }
            AdvertisementController controller =
                    (AdvertisementController) CommonController.this.featureAccess.findController(AdvertisementController.class);
            if (controller != null) {
                controller.onMove();
            }
        }
    };

    /**
     * Detects a long press on the vertical recycler. Holding for 1500 ms without moving past the
     * touch slop sends DANMU_PLAY_STATE false, and the release after it sends DANMU_PLAY_STATE
     * true and then LOAD_DANMU. onTouch returns false for every event, so the recycler still
     * handles scrolling itself.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        float downX = 0;
        float downY = 0;
        // The no-argument Handler binds to the Looper of the thread that constructs this
        // controller, so the long-press runnable runs on that thread.
        Handler handler = new Handler();
        // Set by the runnable and cleared on ACTION_UP; it tells the release that danmu must be
        // resumed.
        private volatile boolean isLongPressed = false;

        private Runnable longPressRunnable = new Runnable() {
            @Override
            public void run() {
                isLongPressed = true;
                new UpdateDataEvent(DataChangedEvent.Type.DANMU_PLAY_STATE, context, false).unregister();
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // A pending runnable from an earlier press is removed before the new one is
                    // posted, so only one long-press timer is active.
                    handler.removeCallbacks(longPressRunnable);
                    handler.postDelayed(longPressRunnable, 1500);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetX = Math.abs(downX - event.getX());
                    float offsetY = Math.abs(downY - event.getY());
                    // The scaled touch slop in pixels is compared to each axis on its own. With a
                    // slop of 24 px, a 30 px horizontal move cancels the timer, while 20 px on
                    // both axes does not.
                    int mTouchSlopSquare = ViewConfiguration.get(featureAccess.getMvpActivity()).getScaledTouchSlop();
                    if (offsetX > mTouchSlopSquare || offsetY > mTouchSlopSquare) {
                        handler.removeCallbacks(longPressRunnable);
                    }
                    break;
                // Danmu is resumed only if the long press actually fired; a short tap just cancels
                // the timer.
                case MotionEvent.ACTION_UP:
                    handler.removeCallbacks(longPressRunnable);
                    if (isLongPressed) {
                        isLongPressed = false;
                        new UpdateDataEvent(DataChangedEvent.Type.DANMU_PLAY_STATE, context, true).unregister();
                        new ActionEvent(ActionEvent.Action.LOAD_DANMU, context).unregister();
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * The current show and hide sets are kept so that a new transition, resetChromeState or the AI
     * animation can cancel the running one.
     */
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    /**
     * Property name passed to ObjectAnimator; the animator resolves it to setTranslationY on the
     * toolbar and the bottom bar.
     */
    private String translationProperty = "TranslationY";

    /**
     * Must run before any scroll or event callback, since those use toolBar, bottomBar,
     * commentEmitterView and the other views looked up here.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Passes this controller to the teenager-mode report before any view setup.
        DordeRoInfiniteManager.INSTANCE.reportTeenagerEvent(this);
        toolBar = featureAccess.getMvpActivity().getToolBar();
        // Toolbar items are set up only when the activity provides a toolbar.
        if (toolBar != null) {
            toolBar.setTheme(3);
            toolBar.setBackgroundAlpha(1.0f);

            // The share view is built in every build so updateShareButtonState can update its red
            // dot, but it is added to the toolbar only outside abroad builds.
            shareView = new ComicToolBarShareView(context);
            shareView.setOnClickListener(shareClickListener);
            // 分享按钮需要判断 国内版本才显示
            if (!BuildConfigServiceUtil.isAbroad()) {
                toolBar.addViewItem(shareView, UIUtil.getStringById(R.string.share_text), null);
            }
            TeenageAspect.disableClickForTeenager(shareView);

            String barTitle = UIUtil.getStringById(R.string.comic_detail_header_topic);
            toolBar.addItem(new KKToolBarItem(R.drawable.ic_comic_detail, barTitle, toolBarItemClickListener));
            // The toolbar back click is delivered to this controller's onClick.
            toolBar.setBackClickListener(this);
        }

        bottomBar = viewAccess.findViewById(R.id.tool_bar);
        verticalRecyclerView = (ZoomableRecyclerView) viewAccess.findViewById(R.id.vertical_recycler_view);
        danmuSettingsStub = (ViewStub) viewAccess.findViewById(R.id.danmu_setting_layout);
        settingsLayoutStub = (ViewStub) viewAccess.findViewById(R.id.settings_layout);
        sendDanmuButton = viewAccess.findViewById(R.id.btn_send_danmu);
        sendDanmuButton.setOnClickListener(this);
        settingImage = viewAccess.findViewById(R.id.setting_img);
        danmuSendLocationView = (DanmuSendLocationView) viewAccess.findViewById(R.id.send_danmu_view);
        commentEmitterView = (CommentEmitterView) viewAccess.findViewById(R.id.comment_edit);
        dropCardEntrance = (ImageView) viewAccess.findViewById(R.id.comicDropCardEntrance);

        //added backpresslistener
        featureAccess.getMvpActivity().registerBackPressListener(backPressedListener);

        //added ontouchlistener
        verticalRecyclerView.setOnTouchListener(touchListener);
        // VerticalController and HorizontalController must already be registered, because
        // registerScrollListener uses both without null checks.
        registerScrollListener();
        slideBottomView = (InfiniteSlideBottomView) viewAccess.findViewById(R.id.slide_page_bottom_view);
        slideBottomView.setOnItemClickListener(this);
        pullToLoadLayout = (KKPullToLoadLayout) viewAccess.findViewById(R.id.comicBottomLoad);
        // Must follow the lookup of pullToLoadLayout, which initPullLoadLayout configures.
        initPullLoadLayout();
        // Binds the recycler to the shared video-play and autoplay managers, then tags its scrolls
        // with the activity's static session id.
        VideoPlayViewManager.INSTANCE.bindRecyclerView(verticalRecyclerView);
        AutoPlayRecyclerViewManager.INSTANCE.attachToActivity(verticalRecyclerView, featureAccess.getMvpActivity());
        verticalRecyclerView.initScrollTag(ComicInfiniteActivity.sessionId);
    }

    /**
     * Turns off pull-to-refresh, auto load-more and pull load-more. This leaves the footer only as
     * a drag indicator whose moving callback drives the chrome and the footer text.
     */
    private void initPullLoadLayout() {
        pageLoadingBuilder = new KKLoadingBuilder.PageLoadingBuilder();
        pullToLoadLayout.enablePullRefreshWithHeader(false)
                .enableAutoLoadMore(false)
                .enablePullLoadMore(false)
                .onMultiPurposeListener(new SimpleMultiPurposeListener() {
                    @Override
                    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                        // Footer callbacks that arrive after the context is invalid are ignored.
                        if (Utility.isContextInvalid(context)) {
                            return;
                        }
                        // Percent grows with the drag relative to the footer height. Between 0.2
                        // and 1 the chrome is hidden and the first prompt is set, and from 2 up
                        // the second prompt is set. A drag at 0.5 hides the chrome, and at 1.5
                        // neither branch runs, so the first prompt stays.
                        if (isDragging && percent < 1f && percent > 0.2) {
                            hideChrome();
                            pullToLoadLayout.updateFooterParam(pageLoadingBuilder.description("上滑查看更多").cancelable(false));

                        }
                        if (isDragging && percent >= 2f) {
                            pullToLoadLayout.updateFooterParam(pageLoadingBuilder.description("松开查看更多"));
                        }
                        // After release, a footer still at 1.8 or more is stopped. Once it is back
                        // at exactly 0, the chrome is shown again.
                        if (!isDragging && percent >= 1.8) {
                            pullToLoadLayout.stopRefreshingAndLoading();
                        }
                        if (!isDragging && percent == 0) {
                            showChrome();
                        }
                    }
                })
                .setFooterTriggerRate(0.75f)
                .setFooterHeight(100f);
    }

    /**
     * Inflates the video tip stub once; a non-null videoViewStub means it is already inflated, so
     * later calls return at once. Clicks on the banner and on its close button both go to onClick.
     */
    private void initVideoView() {
        if (videoViewStub != null) {
            return;
        }
        videoViewStub = (ViewStub) viewAccess.findViewById(R.id.comic_video_view_stub);
        videoView = videoViewStub.inflate();
        videoView.setOnClickListener(this);
        videoTipsText = (TextView) videoView.findViewById(R.id.comic_video_tips);
        View videoDismiss = videoView.findViewById(R.id.comic_video_close);
        videoDismiss.setOnClickListener(this);
    }

    /**
     * Registers the same scrollCallBack with both controllers, so tap and scroll handling is
     * shared between the vertical and horizontal modes.
     */
    public void registerScrollListener() {
        VerticalController verticalController = (VerticalController) featureAccess.findController(VerticalController.class);
        verticalController.registerScrollListener(scrollCallBack);
        HorizontalController horizontalController = (HorizontalController) featureAccess.findController(HorizontalController.class);
        horizontalController.registerScrollListener(scrollCallBack);
    }

    /**
     * Inflates the settings stub on the first call, wiring comicSettingsListener and the current
     * page scroll mode; later calls return the cached layout. A ViewStub can be inflated only
     * once, so this getter must stay the only way to reach the layout.
     */
    private ComicSettingsLayout getComicSettingsLayout() {
        if (comicSettingsLayout == null) {
            comicSettingsLayout = (ComicSettingsLayout) settingsLayoutStub.inflate();
            comicSettingsLayout.setItemClickListener(comicSettingsListener);
            comicSettingsLayout.setFlipState(featureAccess.getDataProvider().resolvePageScrollMode());
        }
        return comicSettingsLayout;
    }

    /**
     * Same lazy pattern for the danmu settings panel; its listener is attached once at inflation.
     */
    private DanmuSettingsLayout getDanmuSettingsLayout() {
        if (danmuSettingsLayout == null) {
            danmuSettingsLayout = (DanmuSettingsLayout) danmuSettingsStub.inflate();
            danmuSettingsLayout.setClickListener(danmuSettingsListener);
        }
        return danmuSettingsLayout;
    }

    /**
     * Refreshes the share award item only once a comic detail is loaded, then asks
     * InvestigationManager to show any item for page value 3 on the root view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dataProvider.getCurrentComicDetail() != null) {
            refreshShareAwardItem();
        }
        InvestigationManager.Companion.showItemForPage(3, viewAccess.findViewById(R.id.comic_root));
    }

    /**
     * Unregisters scrollCallBack from the dispatch controller and releases the brief catalog if it
     * was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        featureAccess.findDispatchController().unRegisterScrollListener(scrollCallBack);
        if (briefCatalogController != null) {
            briefCatalogController.unregister();
        }
    }


    /**
     * Runs on the main thread. It is ignored once the activity is finishing and acts only when the
     * event targets the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInvestigationEvent(InvestigationEvent event) {
        if (isFinishing()) {
            return;
        }

        if (event.isPageTarget()) {
            showInvestigation();
        }
    }

    private void showInvestigation() {
        InvestigationManager.Companion.showItemForPage(3, viewAccess.findViewById(R.id.comic_root));
    }

    /**
     * Turns a requested full-screen state into hideChrome or showChrome, and does nothing for
     * comics that ComicUtil.isCanView rejects. The full-screen value itself is reported only when
     * the chosen animation ends.
     */
    public void setFullScreenMode(boolean isFullScreen) {
        if (!ComicUtil.isCanView(dataProvider.getCurrentComicDetail())) {
            return;
        }
        if (isFullScreen) {
            hideChrome();
        } else {
            showChrome();
        }
    }

    @Override
    public boolean onBackPressed() {
        // When the catalog is at its start it is hidden and true is returned, so the back press
        // is consumed.
        if (briefCatalogController != null && briefCatalogController.isCatalogAtStart()) {
            briefCatalogController.hide();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Forces the chrome fully visible without animation: it cancels both sets, clears the
     * animating flag, reports FULL_SCREEN_MODE false and puts both bars back at zero translation.
     * It is used when the current comic cannot be viewed.
     */
    private void resetChromeState() {
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
        isToolBarAnimating = false;
        new UpdateDataEvent(DataChangedEvent.Type.FULL_SCREEN_MODE, context, false).unregister();
        bottomBar.setTranslationY(0);
        bottomBar.setVisibility(View.VISIBLE);
        toolBar.setTranslationY(0);
        toolBar.show();
    }

    /**
     * Slides the toolbar up and the bottom bar down by their own heights together over 300 ms.
     * Nothing happens during the AI animation, while the pay layer shows, for comics that cannot
     * be viewed, when already in full screen, or while a transition runs.
     */
    private void hideChrome() {
        if (isAiAnimating) {
            return;
        }

        if (isPayLayerShowing) {
            return;
        }

        if (!ComicUtil.isCanView(dataProvider.getCurrentComicDetail())) {
            return;
        }
        if (dataProvider.isFullScreenMode() || isToolBarAnimating) {
            return;
        }

        // A leftover hide set is cancelled before a new one replaces it.
        if (hideAnimatorSet != null) {
            hideAnimatorSet.cancel();
        }
        // A 56 px toolbar ends at -56, just off the top, and a 48 px bottom bar ends at +48, just
        // off the bottom.
        ObjectAnimator toolBarAnimator = ObjectAnimator.ofFloat(toolBar, translationProperty, -toolBar.getHeight());
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomBar, translationProperty, bottomBar.getHeight());
        // The listener sits on the toolbar animator only, so the bottom bar's final state follows
        // the toolbar's timing.
        toolBarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isToolBarAnimating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isToolBarAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isToolBarAnimating = false;
                // After the bars are hidden, their translation goes back to 0 and the bottom bar
                // is set GONE; showChrome later sets its own start offsets.
                toolBar.hide();
                toolBar.setTranslationY(0);
                bottomBar.setVisibility(View.GONE);
                bottomBar.setTranslationY(0);
                new UpdateDataEvent(DataChangedEvent.Type.FULL_SCREEN_MODE, context, true).unregister();
            }
        });
        hideAnimatorSet = new AnimatorSet();
        hideAnimatorSet.setDuration(300).playTogether(toolBarAnimator, bottomAnimator);
        hideAnimatorSet.start();
        // Any comment editing ends as soon as a hide starts.
        commentEmitterView.onEditEnd();
    }

    /**
     * Puts both bars at their hidden offsets, makes them visible and animates them back to 0 over
     * 300 ms, reporting FULL_SCREEN_MODE false at the end. It runs only from full screen with no
     * transition running, unless isAiAnimShowing bypasses that check. The pay layer and
     * non-viewable comics block it in every case.
     */
    private void showChrome() {
        if (isPayLayerShowing) {
            return;
        }

        if (!ComicUtil.isCanView(dataProvider.getCurrentComicDetail())) {
            return;
        }
        if (!isAiAnimShowing) {
            if (!dataProvider.isFullScreenMode() || isToolBarAnimating) {
                return;
            }
        }

        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
        // The bars start from their hidden offsets, so the animation slides them in from the
        // screen edges.
        toolBar.setTranslationY(-toolBar.getHeight());
        toolBar.show();
        bottomBar.setTranslationY(bottomBar.getHeight());
        bottomBar.setVisibility(View.VISIBLE);
        ObjectAnimator toolBarAnimator = ObjectAnimator.ofFloat(toolBar, translationProperty, 0);
        ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(bottomBar, translationProperty, 0);
        toolBarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isToolBarAnimating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isToolBarAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isToolBarAnimating = false;
                new UpdateDataEvent(DataChangedEvent.Type.FULL_SCREEN_MODE, context, false).unregister();
            }
        });
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.setDuration(300).playTogether(toolBarAnimator, bottomAnimator);
        showAnimatorSet.start();
    }


    /**
     * Handles only events from this screen's context. getData is cast per action, so each action
     * must carry the type its case expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent actionEvent) {
        if (!actionEvent.isSameContext(context)) {
            return;
        }
        switch (actionEvent.getAction()) {
            case FULL_SCREEN:
                setFullScreenMode((boolean) actionEvent.getData());
                break;
            case SHOW_CATALOGUE:
                setCatalogueVisible(Utility.isTrue((Boolean) actionEvent.getData()));
                break;
            case SHOW_DANMU_POS_EDIT:
                boolean isShow = (boolean) actionEvent.getData();
                // Opening or closing the danmu position editor always requests full screen first.
                // Opening also prepares the comment edit view and closes the horizontal slide
                // fragment.
                setFullScreenMode(true);
                if (isShow) {
                    danmuSendLocationView.show();
                    commentEmitterView.prepareEditView();
                    hideHorizontalSlide();
                } else {
                    danmuSendLocationView.hide();
                }
                break;
            case SHOW_COMMENT_ONLY:
                setFullScreenMode((Boolean) actionEvent.getData());
                break;
            case CURRENT_COMIC_END:
                handleBottomViewEvent(actionEvent);
                break;
            case AD_BANNER_SHOW:
                LogUtils.trace(TAG, "receive ad banner view show, just hide Toolbar");
                hideChrome();
                break;
            case AD_FULL_SCREEN_SHOW:
            // Both full-screen ad actions fall through to the same hideChrome call.
            case AD_FULL_ANIMATION:
                LogUtils.trace(TAG, "receive ad full screen view show, just show Toolbar");
                hideChrome();
                break;
            case AD_FULL_SCREEN_DISMISS:
                // After a full-screen ad closes, a comic with a previous id above 0 hides the
                // chrome. Otherwise the chrome is shown, unless auto read is on, the mode is
                // vertical, teenager mode is off and the comic has automatic data; then it is left
                // unchanged. For example, a comic with previous id 0 in horizontal mode shows the
                // chrome.
                ComicDetailResponse data = dataProvider.getCurrentComicDetail();
                boolean hasPreviousComic = data != null && data.getPrevious_comic_id() > 0;
                if (hasPreviousComic) {
                    hideChrome();
                    break;
                }
                boolean autoReadOn = BizPreferenceUtils.isOpenAutoRead(InfiniteComicAbTest.isAutoReadTestOn());
                boolean isVerticalMode = featureAccess.getDataProvider().resolvePageScrollMode() == PageScrollMode.Vertical;
                boolean teenagerMode = DordeRoInfiniteManager.INSTANCE.isTeenagerMode();
                boolean hasAuto = data != null && data.getAutomatic() != null;
                if (autoReadOn && isVerticalMode && !teenagerMode && hasAuto) {
                    break;
                }
                showChrome();
                break;
            // Refreshes the settings layout for the current comic, then calls trackAndDismiss on
            // it; getComicSettingsLayout inflates the layout if needed.
            case SHOW_SETTINGS:
                updateSettingsLayout(dataProvider.getCurrentComicDetail());
                ComicSettingsLayout comicSettingsLayout = getComicSettingsLayout();
                if (comicSettingsLayout != null) {
                    comicSettingsLayout.trackAndDismiss();
                }
                break;
        }
    }

    /**
     * Ignores events for other comics. The showing flag is stored before the detail lookup, so
     * chrome changes are blocked even when no detail is cached. Then the title is updated and, for
     * a comic that cannot be viewed, the chrome is forced visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayLayerShowEvent(ComicPayLayerShowingEvent event) {
        ComicDetailResponse data;
        if (event.getComicId() != dataProvider.getCurrentComicId()) {
            LogUtil.logTagged(TAG, "justHideBelowControl failed, cause different comic!");
            return;
        }
        isPayLayerShowing = event.isShowing();
        data = dataProvider.getComicDetail(event.getComicId());
        if (data == null) {
            return;
        }
        toolBar.setTitle(data.getTitle());
        if (!data.isCanView()) {
            resetChromeState();
        }
    }

    /**
     * Sets the title and shows the toolbar directly, without touching the full-screen state or the
     * animators.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleActionBarTitleEvent(ComicAheadChangeActionBarTitleEvent event) {
        toolBar.setTitle(event.getTitle());
        toolBar.show();
    }

    private void setCatalogueVisible(boolean visible) {
        updateCatalogue(visible);
    }

    /**
     * Creates the BriefCatalogController on first use and keeps it for later toggles. Each show
     * refreshes the comic id, the reading progress and the topic binding.
     */
    private void updateCatalogue(boolean catalogueShow) {
        if (briefCatalogController == null) {
            briefCatalogController = new BriefCatalogController(featureAccess.getMvpActivity(), 2);
            briefCatalogController.setItemClickListener(new ICatalogItemClickListener() {
                @Override
                public void onCatalogItemClick(long comicId) {
                    // If the clicked comic's detail is already in the provider, the dispatch
                    // controller jumps to it and CATALOG_COMIC_SKIP is sent. Otherwise only a
                    // CATALOG_COMIC action with the raw id is sent. The launch-from data is
                    // updated in both cases.
                    ComicInfiniteData comicData = dataProvider.getComicData(comicId);
                    LaunchComicFromData launchComicFrom = dataProvider.getLaunchFrom();
                    launchComicFrom.setLaunchTime(comicId);
                    launchComicFrom.setFrom(LaunchComicFromData.LaunchComicFrom.COMIC_BOTTOM_BRIEF_CATALOG);
                    ComicDetailResponse comicDetailResponse = comicData != null ? comicData.getDetailResponse() : null;
                    if (comicDetailResponse != null) {
                        featureAccess.findDispatchController().skipTargetPosition(comicDetailResponse.getComicId(), SkipToParams.create(comicDetailResponse.getComicId(), 0, 2));
                        new ActionEvent(ActionEvent.Action.CATALOG_COMIC_SKIP, context, comicDetailResponse.getComicId()).unregister();
                    } else {
                        new ActionEvent(ActionEvent.Action.CATALOG_COMIC, context, comicId).unregister();
                    }
                }
            });
        }
        if (catalogueShow) {
            briefCatalogController.setComicId(dataProvider.getCurrentComicId());
            briefCatalogController.setComicOrder(ComicUtil.getProgressPercent(dataProvider.getCurrentComicDetail(), dataProvider.getCurrentPosition()));
            briefCatalogController.bindTopic(dataProvider.getTopicId(), "ComicPage");
            briefCatalogController.show();
        } else {
            briefCatalogController.hide();
        }
    }

    /**
     * Closes the horizontal slide fragment when a HorizontalController is registered.
     */
    private void hideHorizontalSlide() {
        HorizontalController horizontalController = (HorizontalController) featureAccess.findController(HorizontalController.class);
        if (horizontalController != null) {
            horizontalController.hideSlideFragment();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent eventData) {
        switch (eventData.getType()) {
            // On a comic switch, the catalog id is synced and the pending comment-check flag
            // cleared before the null check, so both happen even without a detail.
            case CURRENT_COMIC:
                if (briefCatalogController != null) {
                    briefCatalogController.setComicId(dataProvider.getCurrentComicId());
                }
                clearCommentCheckPending();
                ComicDetailResponse data = dataProvider.getCurrentComicDetail();
                if (data == null) {
                    return;
                }
                toolBar.setTitle(data.getTitle());
                if (!data.isCanView()) {
                    resetChromeState();
                }

                // The share award config is loaded only for details not served from cache.
                if (!data.isFromCache()) {
                    initShareAwardButton(String.valueOf(data.getComicId()));
                }
                updateVideoTips();
                break;
            case FULL_SCREEN_MODE:
                data = dataProvider.getCurrentComicDetail();
                if (data == null) {
                    return;
                }
                toolBar.setTitle(data.getTitle());
                break;
            // The payload is a comic id; the video tips update only when it is the current comic.
            case SHOW_COMIC_FIRST_OPEN:
                if (((long) eventData.getData()) != dataProvider.getCurrentComicId()) {
                    return;
                }
                updateVideoTips();
                break;
            case PAGE_MODE:
                handlePageMode(eventData.getData());
                break;
            case SHOW_BOTTOM_BAR:
                switch ((DataChangedEvent.ShowType) eventData.getData()) {
                    case SHOW_AI_TOAST:
                        showChrome();
                        break;
                    // Sets both AI flags, cancels a running hide and forces a show.
                    // isAiAnimShowing lets showChrome run outside full screen, and isAiAnimating
                    // blocks hides until HIDE_AI_ANIM clears both flags.
                    case SHOW_AI_ANIM:
                        isAiAnimating = true;
                        isAiAnimShowing = true;
                        if (hideAnimatorSet != null) {
                            hideAnimatorSet.cancel();
                        }
                        showChrome();
                        break;
                    case HIDE_AI_ANIM:
                        isAiAnimating = false;
                        isAiAnimShowing = false;
                        break;
                }
                break;
            // A true payload shows the chrome; false leaves it as it is.
            case AUTO_READ_DATA_EMPTY:
                boolean isHide = (boolean) eventData.getData();
                if (isHide) {
                    showChrome();
                }
                break;
        }

    }

    private void clearCommentCheckPending() {
        isCommentCheckPending = false;
    }

    /**
     * Without a detail, only the vertical-flip tip is shown and the AI item is hidden. Otherwise
     * the AI item follows isCanConverter, and a vertical comic offers the flip choice only when
     * the provider allows switching, while other types always offer it. The extra danmu settings
     * item follows isDanmuHidden.
     */
    private void updateSettingsLayout(ComicDetailResponse currentData) {
        if (currentData == null) {
            getComicSettingsLayout().showOnlyVerticalFlipTip();
            getComicSettingsLayout().setAiModeItemVisible(false);
            return;
        }
        getComicSettingsLayout().setAiModeItemVisible(currentData.isCanConverter());
        if (PageScrollMode.of(currentData.getComicType()) == PageScrollMode.Vertical) {
            if(featureAccess.getDataProvider().canSwitchPageScrollMode()){
                getComicSettingsLayout().setFlipState(featureAccess.getDataProvider().resolvePageScrollMode());
            }else{
                getComicSettingsLayout().showOnlyVerticalFlipTip();
            }
        } else {
            getComicSettingsLayout().setFlipState(featureAccess.getDataProvider().resolvePageScrollMode());
        }
        getComicSettingsLayout().setMoreDanmuSettingsVisible(currentData.isDanmuHidden());
    }

    /**
     * 底部工具栏点击事件
     */
    @Override
    public void onClick(View v) {
        // Returns before tracking when TeenageAspect.isClickAllowed reports true; every other path
        // ends with onViewClickAfter.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            featureAccess.getMvpActivity().onBackPressed();

        } else if (id == R.id.btn_send_danmu) {
            new ActionEvent(ActionEvent.Action.SHOW_DANMU_INPUT, context).unregister();

        } else if (id == R.id.comic_video_tips_content) {
            // The banner opens the nav action of the current comic's toolbar video; nothing
            // happens when no recommendation or video is loaded.
            VideoDataResponse toolBarVideo = getToolBarVideo();
            if (toolBarVideo == null) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            new NavActionHandler.Builder(featureAccess.getMvpActivity(), toolBarVideo.getActionType())
                    .putExtra("nav_action_triggerPage", "ComicPage")
                    .putExtra("nav_action_triggerItemName", "漫画页常驻入口")
                    .execute();
            ClickButtonTracker.trackComicPageClick("漫画页漫剧入口-正文", dataProvider.getCurrentComicDetail());
        } else if (id == R.id.comic_video_close) {
            if (videoView == null) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            VideoDataResponse toolBarVideo = getToolBarVideo();
            if (toolBarVideo == null) {
                TrackAspect.onViewClickAfter(v);
                return;
            }
            // After inflation, ViewStub.setVisibility forwards to the inflated view, so this hides
            // the banner; the dismissal is then reported with the video id.
            videoViewStub.setVisibility(View.GONE);
            ComicHistoryInterface.Companion.getInstance().reportComicVideoRemind(4, String.valueOf(toolBarVideo.getId())).enqueueAndForget();
            ClickButtonTracker.trackComicPageClick("漫画页漫剧入口-关闭", dataProvider.getCurrentComicDetail());
        }
        TrackAspect.onViewClickAfter(v);
    }

    /**
     * Leaving a horizontal mode hides the slide bottom view and the slide fragment; the payload
     * must be a PageScrollMode.
     */
    private void handlePageMode(Object data) {
        PageScrollMode type = (PageScrollMode) data;
        if (!ComicUtil.isHorizontalMode(type)) {
            slideBottomView.setVisibility(View.GONE);
            ((HorizontalController) featureAccess.findController(HorizontalController.class)).hideSlideFragment();
        }
    }

    /**
     * Opens the horizontal controller's slide fragment; that controller must be registered.
     */
    @Override
    public void onArrowTextClick() {
        HorizontalController horizontalController = (HorizontalController) featureAccess.findController(HorizontalController.class);
        horizontalController.showSlideFragment();
    }

    /**
     * Sends the like event with the comic's current liked state, then toggles the like view
     * through ComicUtil. The abroad track label is chosen from that same state.
     */
    @Override
    public void onLikeClick() {
        ComicDetailResponse comic = dataProvider.getCurrentComicDetail();
        if (comic == null) {
            return;
        }
        new LikeComicEvent(comic.getComicId(), comic.is_liked()).unregister();
        if (BuildConfigServiceUtil.isAbroad()) {
            BuildConfigServiceUtil.getIAbroadTrackService().onClickTrack(slideBottomView.getLikeTV(), "ComicPage", comic.is_liked() ? "Cancel" : "Add", comic.getTopicId(), "LikeClick");
        }
        ComicUtil.toggleLike(slideBottomView.getLikeTV(), comic, true);
    }

    /**
     * A true payload shows the slide bottom view, but only for viewable comics; false hides it.
     */
    private void handleBottomViewEvent(ActionEvent actionEvent) {
        if ((boolean) actionEvent.getData()) {
            if (!ComicUtil.isCanView(dataProvider.getCurrentComicDetail())) {
                return;
            }
            showSlideBottomView();
        } else {
            hideSlideBottomView();
        }
    }

    /**
     * Binds data before checking, even when it then returns for a missing or shelved comic. It
     * also returns if the view is already visible. Otherwise it cancels any running animator and
     * slides the view from screen height to 0 over 500 ms. The show animator is built once, so it
     * keeps the BaseClient.screenHeight value from its first use.
     */
    private void showSlideBottomView() {
        slideBottomView.bindData(featureAccess.getDataProvider().getCurrentComicDetail());
        if (featureAccess.getDataProvider().getCurrentComicDetail() == null || featureAccess.getDataProvider().getCurrentComicDetail().isShelf()) {
            return;
        }

        if (slideBottomView != null && slideBottomView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (bottomViewShowAnimator != null && bottomViewShowAnimator.isRunning()) {
            bottomViewShowAnimator.cancel();
        }

        if (bottomViewHideAnimator != null && bottomViewHideAnimator.isRunning()) {
            bottomViewHideAnimator.cancel();
        }

        if (slideBottomView != null) {
            slideBottomView.setVisibility(View.VISIBLE);
        }

        if (bottomViewShowAnimator == null) {
            bottomViewShowAnimator =
                    ObjectAnimator
                            .ofFloat(slideBottomView, "translationY", BaseClient.screenHeight, 0f)
                            .setDuration(500);
        }
        bottomViewShowAnimator.start();
    }

    /**
     * Slides the view from 0 to screen height over 500 ms and sets it GONE at the end; the end
     * listener is attached once, when the animator is first built. Android calls onAnimationEnd
     * after a cancel too, so a cancelled hide also leaves the view GONE.
     */
    private void hideSlideBottomView() {
        if (bottomViewShowAnimator != null && bottomViewShowAnimator.isRunning()) {
            bottomViewShowAnimator.cancel();
        }

        if (bottomViewHideAnimator != null && bottomViewHideAnimator.isRunning()) {
            bottomViewHideAnimator.cancel();
        }

        if (bottomViewHideAnimator == null) {
            bottomViewHideAnimator =
                    ObjectAnimator
                            .ofFloat(slideBottomView, "translationY", 0f, BaseClient.screenHeight)
                            .setDuration(500);
            bottomViewHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    slideBottomView.setVisibility(View.GONE);
                }
            });
        }
        bottomViewHideAnimator.start();
    }

    /**
     * Queues one delayed check that may play the comment guide animation. It is skipped when the
     * guide was already shown, a check is pending, the pay layer shows or the comic cannot be
     * viewed.
     */
    private void scheduleCommentStyleCheck() {
        if (dataProvider.isCommentGuideShown() || isCommentCheckPending) {
            return;
        }
        if (isPayLayerShowing) {
            return;
        }
        if (!ComicUtil.isCanView(dataProvider.getCurrentComicDetail())) {
            return;
        }
        isCommentCheckPending = true;
        int delayTime = 3000;//显示之后a秒检测 如果操作把检测后移
        // The delay grows by 300 ms, the length of the chrome animation, when in full screen or in
        // the middle of a transition.
        if (dataProvider.isFullScreenMode() || isToolBarAnimating) {
            delayTime = 3300;
        }
        LogUtil.logTagged(TAG, "   delay = " + delayTime);
        // The pending flag is cleared first in the runnable, so a new check can be queued whatever
        // this one decides.
        ThreadPoolUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                isCommentCheckPending = false;
                LogUtil.logTagged(TAG, "   run ");
                if (isFinishing()) {
                    return;
                }
                //非全屏,非工具栏动画,是非不是黑色
                LogUtil.logTagged(TAG, "   dataProvider " + dataProvider.isFullScreenMode() + "  " + isToolBarAnimating);
                LogUtil.logTagged(TAG, "   mEditCommentView  getCurrStyleInfo " + (commentEmitterView.getCurrStyleInfo() == null || commentEmitterView.getCurrStyleInfo().getId() != 2));
                // The guide plays only when the chrome is out of full screen and no transition
                // runs, the emitter is not editing, and its current style id is 2. Playing it
                // marks the guide shown, so later checks return at once.
                if (!dataProvider.isFullScreenMode() && !commentEmitterView.isEditingMode() && !isToolBarAnimating && commentEmitterView.getCurrStyleInfo() != null
                        && commentEmitterView.getCurrStyleInfo().getId() == 2) {
                    dataProvider.setCommentGuideShown(true);
                    commentEmitterView.playGuideAnimation();
                }
            }
        }, delayTime);
    }

    /**
     * Loads the share config for the target id and refreshes the share award item whatever the
     * result.
     */
    public void initShareAwardButton(String targetId) {
        //海外版无此逻辑
        if (BuildConfigServiceUtil.isAbroad()) {
            return;
        }
        ShareHelper.INSTANCE.loadShareConfig(1, targetId, new ShareHelper.ShareAwardCoinListener() {
            @Override
            public void onResult(boolean result) {
                refreshShareAwardItem();
            }
        });
    }

    /**
     * Updates the share red dot, then looks up the adapter item built from index 103 and the
     * current comic id, and refreshes that position. It returns early when the dispatch controller
     * or the adapter is absent.
     */
    private void refreshShareAwardItem() {
        updateShareButtonState();
        ViewItemData viewItemData = new ViewItemData<>(dataProvider.getCurrentComicId());
        viewItemData.setIndex(103);
        viewItemData.setMatchIndexOnly(true);

        if (featureAccess.findDispatchController() == null) return;
        BaseComicInfiniteAdapter adapter = featureAccess.findDispatchController().getAdapter();
        if (adapter == null) return;

        int finalIndex = ComicUtil.indexOfItem(viewItemData, adapter.getViewItems());
        adapter.refreshItem(finalIndex);
    }

    /**
     * Hides the banner when infinite mode is on or the current comic has no recommendation or
     * toolbar video. Otherwise it hides the drop-card entrance, inflates the banner if needed and
     * shows it with the video title. The banner is animated in only when the chrome is out of full
     * screen and not animating.
     */
    private void updateVideoTips() {
        if (ComicUtil.isInfiniteEnabled()) {
            if (videoViewStub != null) videoViewStub.setVisibility(View.GONE);
            return;
        }
        long currentComicId = dataProvider.getCurrentComicId();
        ComicRecommendResponse recommendResponse = dataProvider.getRecommendResponse(currentComicId);
        if (recommendResponse == null) {
            LogUtil.logTagged("log_comic_video_tips", " recommendResponse = null");
            if (videoViewStub != null) {
                videoViewStub.setVisibility(View.GONE);
            }
            return;
        }

        VideoDataResponse toolBarVideo = recommendResponse.getToolBarVideo();
        if (toolBarVideo == null) {
            LogUtil.logTagged("log_comic_video_tips", " toolBarVideo = null");
            if (videoViewStub != null) {
                videoViewStub.setVisibility(View.GONE);
            }
            return;
        }
        dropCardEntrance.setVisibility(View.GONE);
        initVideoView();
        videoViewStub.setVisibility(View.VISIBLE);
        videoTipsText.setText(toolBarVideo.getTitle());

        if (dataProvider.isFullScreenMode() || isToolBarAnimating) {
            LogUtil.logTagged("log_comic_video_tips", " 没有底部工具栏");
            return;
        }

        videoView.startAnimation(createVideoTipsAnimation(true, false));

    }

    /**
     * Same lookup as in updateVideoTips; it returns null when the current comic has no
     * recommendation or the recommendation has no toolbar video.
     */
    private VideoDataResponse getToolBarVideo() {
        long currentComicId = dataProvider.getCurrentComicId();
        ComicRecommendResponse recommendResponse = dataProvider.getRecommendResponse(currentComicId);
        if (recommendResponse == null) {
            return null;
        }
        VideoDataResponse toolBarVideo = recommendResponse.getToolBarVideo();
        return toolBarVideo;
    }

    /**
     * Builds a 300 ms translate-and-fade that starts after a 300 ms offset. Vertical values are
     * fractions of the view's own height: toUp without fastAnim goes from -1 to 0, with fastAnim
     * from 1 to 0, and the exit goes from 0 to 1, or to -1 when fast. The only call passes true
     * and false, so the banner slides down from one height above while fading in.
     */
    private Animation createVideoTipsAnimation(boolean toUp, boolean fastAnim) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(300);
        animationSet.setStartOffset(300);

        // 进入时 从上部进入等同于 value=-1
        // 离开时 向上离开等同于 value=-1
        int startVal = toUp ? (fastAnim ? 1 : -1) : 0;
        int stopVal = toUp ? 0 : (fastAnim ? -1 : 1);
        TranslateAnimation moveAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, startVal,
                Animation.RELATIVE_TO_SELF, stopVal);
        animationSet.addAnimation(moveAnimation);

        // 进入时 透明度为从0-->1
        // 离开时 透明度也为 1-->0
        AlphaAnimation alphaAnimation = new AlphaAnimation(toUp ? 0f : 1f, toUp ? 1f : 0f);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }

    /**
     * 更新分享按钮红点状态
     */
    private void updateShareButtonState() {
        if (shareView == null) {
            return;
        }
        // The red dot shows when ShareHelper.isExcited returns false for the current comic id.
        boolean isRedDotVisible = !ShareHelper.INSTANCE.isExcited(1, String.valueOf(dataProvider.getCurrentComicId()));
        shareView.setRedDotVisible(isRedDotVisible);
    }
}
