/*
 * Drives the bottom tool bar of the infinite comic reader: it binds the bar's views, runs the
 * comment and danmu input box, and handles the previous/next, catalogue, settings, comment-count,
 * drop-card and auto-read buttons. onCreate binds the views and wires the input box's callbacks.
 * From then on, EventBus subscribers for pay, VIP, action, data-change and new-comment events
 * refresh the bar from the data provider's current comic detail. Button presses and input-box
 * changes mostly create ActionEvent or UpdateDataEvent objects and call unregister() on them
 * rather than changing other screens directly. A keyboard height provider and a registered scroll
 * listener follow the soft keyboard and a pending reply's scroll range for as long as the
 * controller lives.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.annotation.ad.FloatWindowGroup;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.client.library.comic.infinite.api.provider.external.IComicInfiniteApiExternalService;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.client.library.comic.infinite.utils.DordeRoInfiniteManager;
import com.cyvetec.comic.business.emitter.EditCommentView;
import com.cyvetec.comic.business.tracker.ClickButtonTracker;
import com.cyvetec.comic.comicdetails.coupontoast.CatalogueBubble;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.comicdetails.view.widget.ComicGuideView;
import com.cyvetec.comic.event.AddCommentEvent;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.InfiniteComicAbTest;
import com.cyvetec.comic.infinitecomic.controller.access.ComicDetailFeatureAccess;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent;
import com.cyvetec.comic.infinitecomic.model.TrackString;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.infinitecomic.view.adapter.ComicVerticalAdapter;
import com.cyvetec.comic.launch.LaunchCommentEdit;
import com.cyvetec.comic.library.model.kkcomment.edit.EditStyleInfo;
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.adapter.detail.ComicDetailBottomHelper;
import com.cyvetec.community.utils.CMConstant;
import com.cyvetec.danmu.bubble.DanmuBubbleKeyboard;
import com.cyvetec.danmu.setting.DanmuSettings;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.ui.BackPressedListener;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.comment.BaseICommmentEmitter;
import com.cyvetec.library.comment.CommentEmitterLauncher;
import com.cyvetec.library.comment.CommentEmitterParam;
import com.cyvetec.library.comment.ui.CommentEmitterView;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.library.ui.guide.GuideDuration;
import com.cyvetec.library.ui.guide.KKPopupGuide;
import com.cyvetec.library.ui.guide.KKTextPopupGuide;
import com.cyvetec.library.ui.view.KKRedDotView;
import com.cyvetec.librarybase.controller.BaseController;
import com.cyvetec.pay.comic.event.ComicPayLayerShowingEvent;
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent;
import com.cyvetec.pay.comic.gamecard.helper.ComicDropGameCardHelper;
import com.cyvetec.pay.comic.gamecard.helper.UserDropGameCardManager;
import com.cyvetec.storage.kv.CommentSpUtil;
import com.cyvetec.track.entity.ReadComicModel;
import com.cyvetec.utils.BaseClient;
import com.cyvetec.utils.BizPreferenceUtils;
import com.cyvetec.utils.softkeyboard.KeyboardHeightObserver;
import com.cyvetec.utils.softkeyboard.KeyboardHeightProvider;
import com.cyvetec.utils.softkeyboard.SupportSoftKeyboardUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 漫画详情工具栏
 */
@FloatWindowGroup(groupName = "dropCard", groupTag = "infiniteActivity", pageName = "left_bottom")
public class ToolController extends BaseComicDetailController implements KeyboardHeightObserver {
    /**
     * Tip view looked up in onCreate; the vertical-flip tip and the guide-visibility check both
     * read it, so neither may be called before onCreate.
     */
    private ComicGuideView guideView;
    /**
     * Root of the bound views, assigned while ButterKnife binds; onCreate and the input callbacks
     * move it with setTranslationY to follow the keyboard.
     */
    private View toolBar;
    @BindView(R2.id.action_bottom_layout)
    public View mActionBottomLayout;
    @BindView(R2.id.tv_danmuSwitcher)
    public View mDanmuSwitcher;
    @BindView(R2.id.edit_comment_view)
    CommentEmitterView editCommentView;
    @BindView(R2.id.pre_comic_img)
    public ImageView mPreComicImg;
    @BindView(R2.id.next_comic_img)
    public ImageView mNextComicImg;
    @BindView(R2.id.comic_detail_vip_discount_info)
    public KKTextView vipDiscountInfo;
    @BindView(R2.id.comic_detail_next_remind_label)
    public KKSimpleDraweeView mNextComicRemindLabel;

    @BindView(R2.id.catalog_entrance)
    View mCatalogEntrance;
    @BindView(R2.id.red_dot_view)
    KKRedDotView mCatalogRedDotView;

    @BindView(R2.id.comment_count_img)
    public ImageView commentCountImg;
    @BindView(R2.id.tv_comment_count)
    public KKRedDotView commentCountTV;

    @BindView(R2.id.comicDropCardEntrance)
    public ImageView mComicDropCardEntrance;

    @BindView(R2.id.iv_auto_read)
    public ImageView mIvAutoRead;

    /**
     * Set only by the AUTO_READ_DATA_EMPTY data event; while true the auto-read icon shows as
     * disabled and taps on it do nothing.
     */
    private boolean autoReadEmpty;

    /**
     * Built lazily on the first showAutoReadGuideIfNeeded call that passes every check, then
     * reused.
     */
    private KKTextPopupGuide popupGuide;

    /**
     * Becomes true once the auto-read guide is shown, so it appears at most once per controller
     * even when many events ask for it.
     */
    private boolean guideShown;

    /**
     * Upward shift of the tool bar while typing: keyboard height minus visible navigation bar
     * height. Kept so the bar can be put back after the bubble board closes.
     */
    private int translationOffset;

    /**
     * Created in onCreate. It gets this controller as its observer in onResume and loses it in
     * onPause, and onDestroy releases it.
     */
    private KeyboardHeightProvider keyboardHeightProvider;

    /**
     * Scroll snapshot taken when a reply editor opens. It is non-null only until the scroll
     * controller reports that the saved position was reached.
     */
    private ScrollInfo scrollInfo;

    /**
     * Bubble board for danmu input, created on first request by the input view and kept for reuse;
     * setDanmuBoardShown does nothing while it is null.
     */
    DanmuBubbleKeyboard danmuBubbleKeyboard;

    public ToolController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // The base class must run first, because viewAccess, featureAccess and dataProvider are
        // used straight after.
        super.onCreate();
        // Binds the annotated views and stores the bar in one step; every later line that touches
        // a bound view depends on this binding.
        ButterKnife.bind(this, toolBar = viewAccess.findViewById(R.id.tool_bar));
        ITeenagerService iTeenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
        if (iTeenagerService != null) {
            iTeenagerService.setTeenagerListener(this);
        }
        // The provider is built against the hosting activity, but it only starts measuring once
        // showAnchor runs in the posted task below.
        keyboardHeightProvider = new KeyboardHeightProvider(featureAccess.getMvpActivity());
        toolBar.post(() -> showKeyboardAtAnchor());
        // Registered with the value 1000; the listener consumes a back press only while the input
        // box is in editing mode.
        featureAccess.getMvpActivity().registerBackPressListener(backPressedListener, 1000);
        // Pre-selects the danmu switcher from the stored switch state, and abroad builds hide it
        // completely.
        mDanmuSwitcher.setSelected(dataProvider.danmuSwitchOn);
        if (BuildConfigServiceUtil.isAbroad()) {
            mDanmuSwitcher.setVisibility(View.GONE);
        }
        guideView = viewAccess.findViewById(R.id.tip_view);
        // Passing false lets the float-window request decide visibility from the drop-card rules
        // and the data provider flag.
        refreshComicDropCardEntrance(false);
        refreshCommentHint();
        // The param is built from the input view's current style before setStyle runs below, so it
        // reflects the style the view starts with.
        CommentEmitterParam commentEmitterParam = createCommentEmitterParam();
        editCommentView.applyEmitterParam(commentEmitterParam);
        editCommentView.setiCommentEmitter(new BaseICommmentEmitter() {
            @Override
            public void onSubmit(boolean isSucceed, int keyboardShowHeight) {
                // A successful submit lifts the bar above the keyboard, unless the data provider
                // has it fixed, and hides the action row. A failed submit only resets the
                // translation.
                if (isSucceed) {
                    if (toolBar != null && !dataProvider.isToolBarFixed()) {
                        // Example: a 900 px keyboard with a 120 px visible navigation bar gives an
                        // offset of 780, so the bar moves up 780 px.
                        translationOffset = keyboardShowHeight - resolveVisibleNavBarHeight();
                        toolBar.setTranslationY(-translationOffset);
                    }
                    mActionBottomLayout.setVisibility(View.GONE);
                } else {
                    toolBar.setTranslationY(0);
                }
            }
        });

        editCommentView.setEmitterViewEventListener(new CommentEmitterView.IEmitterViewEventListener() {
            @Override
            public void onBubbleStateChanged(boolean state) {
                // While the bubble board is open it takes the keyboard's place, so the bar drops
                // to 0; when the board closes, the saved offset is applied again.
                if (state) {
                    toolBar.setTranslationY(0);
                    Log.d("Tools", "setTranslationY 0");
                } else {
                    toolBar.setTranslationY(-translationOffset);
                    Log.d("Tools", "setTranslationY " + translationOffset);
                }
            }

            @Override
            public View createBubbleBoard() {
                // Built once and cached, so later calls return the same board with its state
                // intact.
                if (danmuBubbleKeyboard == null) {
                    danmuBubbleKeyboard = new DanmuBubbleKeyboard(context, null, 0);
                    // A height of 0 with weight 1 makes the pager fill whatever height the board's
                    // LinearLayout has left over.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    layoutParams.weight = 1;
                    danmuBubbleKeyboard.mViewPager.setLayoutParams(layoutParams);
                }
                return danmuBubbleKeyboard;
            }
        });
        // Style 1 maps to danmu and style 2 to comment, as createCommentEmitterParam shows; abroad
        // builds always use comment style.
        if (BuildConfigServiceUtil.isAbroad()) {
            editCommentView.setStyle(2);
        } else {
            editCommentView.setStyle(dataProvider.danmuSwitchOn ? 1 : 2);
        }
        editCommentView.setStateChangedListener(new EditCommentView.StateChangedListener() {
            @Override
            public boolean isInterceptingInput() {
                // Returning true blocks the input. A comic the user cannot view always blocks it,
                // with a toast whose wording names comments or bullets according to the current
                // style.
                if (!isCurrentComicCanView()) {
                    UIUtil.showToastTextWithDuration(UIUtil.getFormattedString(R.string.input_verify_identify,
                            UIUtil.getStringById(editCommentView.getCurrStyleInfo().getId() != 1
                                    ? R.string.input_verify_comment : R.string.input_verify_bullet)),
                            Toast.LENGTH_SHORT);
                    return true;
                }
                // Only comment style (id 2) needs the stored comment permission; other styles pass
                // without the check.
                if (editCommentView.getCurrStyleInfo().getId() != 2) {
                    return false;
                }
                if (!CommentSpUtil.INSTANCE.getUserCommentAuth()) {
                    // No comment permission: creates the danmu-authority dialog action and calls
                    // unregister() on it, then blocks the input.
                    new ActionEvent(ActionEvent.Action.SHOW_DANMU_AUTHORITY_DAILOG, context).unregister();
                    return true;
                }
                return false;
            }

            @Override
            public void onInputShown() {
                // Abroad builds send a click track for the comment box before the login check.
                if (BuildConfigServiceUtil.isAbroad()) {
                    BuildConfigServiceUtil.getIAbroadTrackService().onClickTrack(editCommentView, "ComicPage",
                            "Comment", dataProvider.getCurrentComicId(), null);
                }
                requestLoginThenEdit(true);
                mActionBottomLayout.setVisibility(View.GONE);
                if (danmuBubbleKeyboard != null) {
                    // Opening the text input closes the danmu bubble board when it exists and
                    // hides the switcher, so the input row has the bar to itself.
                    setDanmuBoardShown(false);
                }
                mDanmuSwitcher.setVisibility(View.GONE);
            }

            @Override
            public void onInputHidden() {
                // Does nothing unless the custom keyboard is showing; otherwise it ends editing
                // and restores the action row.
                if (!editCommentView.isDiyKeyboardShown()) {
                    return;
                }
                requestLoginThenEdit(false);
                editCommentView.clearFocusAndHide();
                mActionBottomLayout.setVisibility(View.VISIBLE);
                // A danmu-supported value of 0 is the state in which the switcher is shown, and
                // only in domestic builds.
                if (dataProvider.getDanmuSupported() == 0 && !BuildConfigServiceUtil.isAbroad()) {
                    mDanmuSwitcher.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDefaultShown() {
                // Going back to the default state resets the translation and re-reads the hint, so
                // the next comic's hint shows once input closes.
                requestLoginThenEdit(false);
                mActionBottomLayout.setVisibility(View.VISIBLE);
                toolBar.setTranslationY(0);
                refreshCommentHint();
                if ((dataProvider.getDanmuSupported() == 0 && !BuildConfigServiceUtil.isAbroad())) {
                    mDanmuSwitcher.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStyleChanged(EditStyleInfo styleInfo) {
                // Switching away from danmu style closes an open bubble board; the action row
                // comes back only if the box is not still being edited.
                if (styleInfo.getId() != 1
                        && danmuBubbleKeyboard != null) {
                    setDanmuBoardShown(false);
                    if (!editCommentView.isEditingMode()) {
                        mActionBottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Must run after the input view is set up, because the scroll callback reapplies the input
        // view's style.
        registerScrollPosListener();
        // Auto-read is offered when either A/B flag is on. The icon state then follows the stored
        // preference, whose default comes from the second flag.
        boolean enable = InfiniteComicAbTest.isAutoReadTestEnabled() ||
                InfiniteComicAbTest.isAutoReadTestOn();
        if (enable) {
            changeAutoReadSwitch(BizPreferenceUtils.isOpenAutoRead(InfiniteComicAbTest.isAutoReadTestOn()));
            mIvAutoRead.setVisibility(View.VISIBLE);
        } else {
            mIvAutoRead.setVisibility(View.GONE);
        }
    }

    /**
     * 在工具栏布局完成后启动键盘高度监测
     */
    private void showKeyboardAtAnchor() {
        // Called once from onCreate through toolBar.post.
        keyboardHeightProvider.showAtAnchor();
    }

    /**
     * Refreshes only the icon. It shows the disabled image outside vertical scroll mode, in
     * teenager mode, or when auto-read data is empty; otherwise `on` selects ic_auto_read_close
     * and off selects ic_auto_read_open.
     */
    public void changeAutoReadSwitch(boolean on) {
        boolean vertical = (featureAccess.getDataProvider().resolvePageScrollMode() ==
                PageScrollMode.Vertical);
        boolean teenager = DordeRoInfiniteManager.INSTANCE.isTeenagerMode();
        if (!vertical || teenager || autoReadEmpty) {
            mIvAutoRead.setImageResource(R.drawable.ic_auto_read_disable);
        } else {
            mIvAutoRead.setImageResource(on ? R.drawable.ic_auto_read_close :
                    R.drawable.ic_auto_read_open);
        }
    }

    /**
     * Returning true consumes the back press: while the input box is editing, back ends editing
     * and restores the action row instead of leaving the page.
     */
    private BackPressedListener backPressedListener = new BackPressedListener() {
        @Override
        public boolean onBackPressed() {
            if (editCommentView.isEditingMode()) {
                editCommentView.onEditEnd();
                mActionBottomLayout.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The observer is set only while resumed, so keyboard height changes reach
        // onKeyboardHeightChanged only in the foreground.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    /**
     * Visibility is not set here; it follows the float-window request's onShown and onDismissed
     * callbacks. The group and distinct id match the class's FloatWindowGroup annotation. With no
     * current comic detail, topic and comic ids fall back to 0 for the eligibility check.
     */
    public void refreshComicDropCardEntrance(boolean needHide) {
        ComicDetailResponse comic = dataProvider.getCurrentComicDetail();
        long topicId = comic != null ? dataProvider.getCurrentComicDetail().topicId() : 0;
        long comicId = comic != null ? dataProvider.getCurrentComicDetail().comicId() : 0;
        FloatWindowRequest request = FloatWindowRequest.newRequest("infiniteActivity")
                .setDistinctId("dropCard")
                .setPriority(200)
                .setCallback(new FloatWindowCallbackAdapter() {
                    @Override
                    public void onShown() {
                        mComicDropCardEntrance.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDismissed(FloatWindowReason reason) {
                        mComicDropCardEntrance.setVisibility(View.GONE);
                    }
                });
        // Shown only when UserDropGameCardManager allows it for this topic and comic, the caller
        // does not ask to hide it, and the data provider has not hidden it; in every other case
        // the request is dismissed.
        if (UserDropGameCardManager.canShowDropCard(topicId, comicId) && !needHide && !dataProvider
                .isDropCardHidden()) {
            request.show();
        } else {
            request.dismiss();
        }

    }

    /**
     * The scroll controller is looked up and cast with no null check, so it must be registered in
     * featureAccess before onCreate runs.
     */
    private void registerScrollPosListener() {
        ComicDetailFeatureAccess featureAccess = this.featureAccess;
        InfiniteComicScrollController scrollController =
                (InfiniteComicScrollController) featureAccess.findController(InfiniteComicScrollController.class);
        scrollController.registerPosScrollAlways(new InfiniteComicScrollController.IComicScrollPos() {
            // Returns a fixed 4, handed to the scroll controller as this listener's threshold.
            @Override
            public int getThreshold() {
                return 4;
            }

            @Override
            public int[] getScrollRange() {
                // The range is {-1, -1} until a reply editor stores scroll info. That info holds
                // the visible range to return to.
                int[] scrollRange = new int[] {-1, -1};
                if (scrollInfo != null) {
                    scrollRange[0] = scrollInfo.getFirstVisiblePosition();
                    scrollRange[1] = scrollInfo.getLastVisiblePosition();
                }
                return scrollRange;
            }

            // Once the saved range is reached, the hint and style are refreshed and the snapshot
            // is cleared, so later calls return {-1, -1} again.
            @Override
            public void onPositionReached() {
                refreshCommentHint();
                editCommentView.reapplyCurrentStyle();
                scrollInfo = null;
            }
        });
    }

    /**
     * The order differs by direction: showing creates the event and then opens the bottom panel,
     * while hiding resets the right icon before creating the event.
     */
    private void setDanmuBoardShown(boolean isShown) {
        if (danmuBubbleKeyboard == null) {
            return;
        }
        if (isShown) {
            new ActionEvent(ActionEvent.Action.DANMU_BOARD_SHOW, context, isShown).unregister();
            editCommentView.showBottomPanel();
        } else {
            editCommentView.resetRightIcon();
            new ActionEvent(ActionEvent.Action.DANMU_BOARD_SHOW, context, isShown).unregister();
        }
    }

    /**
     * Uses the comic's own comment prompt, or a fixed default string when no current detail is
     * loaded.
     */
    private void refreshCommentHint() {
        ComicDetailResponse comic = dataProvider.getCurrentComicDetail();
        String commentHint = comic != null ? comic.getCommentViewMessage() : "一起来聊聊吧~";
        editCommentView.setHintComment(commentHint);
    }

    /**
     * Requires onCreate to have run, since guideView is null before that.
     */
    public void showNeedVerticalFlipAutoDismiss(String tip) {
        guideView.showVerticalFlipTip(tip);
    }

    public boolean isGuideViewShowing() {
        return guideView.hasVisibleGuide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detached here so a paused page ignores keyboard changes; onResume attaches it again.
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onDestroy() {
        // The provider is released before the base class tears down.
        keyboardHeightProvider.release();
        super.onDestroy();
    }

    /**
     * Pay success matters only when it covers the current comic; then the bar is made visible
     * again and the auto-read guide gets its chance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRequestPayInfoEvent(ComicPaySucceedEvent event) {
        if (!isPaySucceedForCurrentComic(event)) {
            return;
        }
        toolBar.setVisibility(View.VISIBLE);
        showAutoReadGuideIfNeeded();
    }

    /**
     * A null event counts as not matching. Otherwise the current comic id must be in the event's
     * id collection.
     */
    private boolean isPaySucceedForCurrentComic(ComicPaySucceedEvent event) {
        if (event == null) {
            return false;
        }
        long currentComicId = dataProvider.getCurrentComicId();
        return event.getIds().contains(currentComicId);
    }

    /**
     * After a VIP recharge the guide is tried again, and its own checks decide whether it shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipRechargeSucceed(VipRechargeSucceedEvent event) {
        showAutoReadGuideIfNeeded();
    }

    /**
     * Events for other comics are ignored; only the pay layer hiding for the current comic tries
     * the guide, since the bar was covered while it showed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayLayerShowEvent(ComicPayLayerShowingEvent event) {
        if (event.getComicId() != dataProvider.getCurrentComicId()) {
            return;
        }

        if (!event.isShowing()) {
            showAutoReadGuideIfNeeded();
        }
    }

    /**
     * Events created with another context are skipped, so several reader pages can share one bus
     * without reacting to each other.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if (!event.isSameContext(context)) {
            return;
        }
        CMConstant.PostInputType style;
        switch (event.getAction()) {
            // Danmu input resets the bar and switches the box to style 1, then opens the external
            // emitter with a 16-character limit. Domestic builds pass DANMU with enableComment
            // true and privateComment false; abroad builds switch to COMMENT and reverse both
            // flags.
            case SHOW_DANMU_INPUT:
                toolBar.setTranslationY(0);
                toolBar.setVisibility(View.VISIBLE);
                editCommentView.setStyle(1);
                editCommentView.setKeyboardShown(false);
                String commentHint =
                        dataProvider.getCurrentComicDetail() != null ? dataProvider.getCurrentComicDetail().getCommentViewMessage() : "一起来聊聊吧~";
                style = CMConstant.PostInputType.DANMU;
                boolean isDanmu = true;
                boolean isEnableComment = false;
                if (BuildConfigServiceUtil.isAbroad()) {
                    style = CMConstant.PostInputType.COMMENT;
                    isDanmu = false;
                    isEnableComment = true;
                }
                new CommentEmitterLauncher.Builder().targetCommentId("" + dataProvider.getCurrentComicId())
                        .comicDetail(dataProvider.getCurrentComicDetail())
                        .inputType(style)
                        .maxLength(16)
                        .commentHint(commentHint)
                        .enableComment(isDanmu)
                        .privateComment(isEnableComment)
                        .launch(featureAccess.getMvpActivity());
                break;
            // A reply is handled only if its parent id is the current comic. The scroll snapshot
            // is saved before the editor launches so getScrollRange can report where to return.
            case SHOW_COMMENT_REPLY:
                LaunchCommentEdit edit = (LaunchCommentEdit) event.getData();
                if (edit == null || edit.getParentId() != dataProvider.getCurrentComicId()) {
                    return;
                }
                toolBar.setTranslationY(0);
                toolBar.setVisibility(View.VISIBLE);
                scrollInfo = featureAccess.getDataProvider().getScrollInfo();
                launchCommentEditor(edit);
                break;
            case HIDE_DANMU_BOARD:
                setDanmuBoardShown(false);
                break;
            // The data is compared with Boolean false: false applies comment-only style, and any
            // other value restores danmu style.
            case SHOW_COMMENT_ONLY:
                if (event.getData().equals(false)) {
                    applyCommentOnlyStyle();
                } else {
                    restoreDanmuStyle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A next-comic reminder label takes the place of the VIP discount text, so that text is hidden
     * whenever the label is bound.
     */
    public void refreshComicRemindLabel() {
        ComicDetailResponse response = featureAccess.getDataProvider().getCurrentComicDetail();
        if (!hasComicRemindLabel(response)) {
            mNextComicRemindLabel.setVisibility(View.GONE);
            return;
        }

        vipDiscountInfo.setVisibility(View.GONE);
        ComicDetailBottomHelper.INSTANCE.bindBanner(mNextComicRemindLabel,
                response.getComicRemindLabel().getNextComicRemindLabel());
    }

    /**
     * True only when the response, its remind-label object and the label's text are all present,
     * with non-empty text.
     */
    private boolean hasComicRemindLabel(ComicDetailResponse response) {
        return response != null
                && response.getComicRemindLabel() != null
                && !TextUtils.isEmpty(
                response.getComicRemindLabel().getNextComicRemindLabel());
    }

    /**
     * The discount text is hidden when the detail or bubble is missing, when a next-comic reminder
     * is present, when the reminder was dismissed today, or when the bubble text is empty. Only
     * then is it shown.
     */
    public void refreshPayDiscountInfo(CatalogueBubble bubble) {
        ComicDetailResponse comicDetailResponse = featureAccess.getDataProvider().getCurrentComicDetail();
        if (comicDetailResponse == null || bubble == null) {
            vipDiscountInfo.setVisibility(View.GONE);
            return;
        }

        // 如果是下一章提示，不需要展示折扣信息
        if (hasComicRemindLabel(comicDetailResponse)) {
            vipDiscountInfo.setVisibility(View.GONE);
            return;
        }

        // Stays 0 when no account service is available, so the key is built without a real user
        // id.
        Long userId = 0L;
        IKKAccountDataProvider iAccountService = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
        if (iAccountService != null) {
            userId = iAccountService.getUserId();
        }
        // Built exactly as markVipDiscountRemind builds it, so a catalogue click recorded today is
        // found here.
        String vipDiscountKey = comicDetailResponse.topicId() + userId + "vip_discount_remind";
        // Reads -1 when nothing was stored; otherwise the time of the last catalogue click, which
        // is compared with the current day.
        long savedTime = KvManager.INSTANCE.getDefaultOperation().getLong(vipDiscountKey, -1L);
        if (DateUtil.isSameDay(savedTime, System.currentTimeMillis())) {
            vipDiscountInfo.setVisibility(View.GONE);
            return;
        }

        String text = bubble.getText();
        if (TextUtils.isEmpty(text)) {
            vipDiscountInfo.setVisibility(View.GONE);
            return;
        }

        vipDiscountInfo.setVisibility(View.VISIBLE);
        vipDiscountInfo.setText(text);
    }

    @OnClick({R2.id.next_comic_img,
            R2.id.pre_comic_img,
            R2.id.iv_auto_read,
            R2.id.tv_danmuSwitcher,
            R2.id.setting_img,
            R2.id.comment_count_img,
            R2.id.catalog_entrance,
            R2.id.comicDropCardEntrance,
            R2.id.next_comic_lay})
    public void onClick(View view) {
        // One handler serves every listed view and picks a branch by view id; views not matched by
        // any branch do nothing.
        int viewId = view.getId();
        if (viewId == R.id.comment_count_img) {
            // Comments of a comic the user cannot view stay closed, with a toast instead of the
            // READ_ALL_COMMENT action.
            if (!isCurrentComicCanView()) {
                UIUtil.showToastResIdWithDuration(R.string.read_all_comment_toast,
                        Toast.LENGTH_SHORT);
                return;
            }
            new ActionEvent(ActionEvent.Action.READ_ALL_COMMENT, context).unregister();
        } else if (viewId == R.id.tv_danmuSwitcher) {
            // The switcher's selection is not flipped here: the event carries the inverted
            // selection, and the DANMU_SWITCHER data change later sets the switcher from
            // dataProvider.
            String posIdentifier = UIUtil.getStringById(R.string.danmu_maidian_pos_comic_detail);
            DanmuSettings.toggleDanmu(posIdentifier);
            new UpdateDataEvent(DataChangedEvent.Type.DANMU_SWITCHER, context, !mDanmuSwitcher.isSelected()
            ).unregister();
        } else if (viewId == R.id.setting_img) {
            new ActionEvent(ActionEvent.Action.SHOW_SETTINGS, context).unregister();
        } else if (viewId == R.id.pre_comic_img) {
            // Returns early when UIUtil.canClick(200L) is false, which keeps quick repeat taps
            // from creating several page-switch events.
            if (!UIUtil.canClick(200L)) {
                return;
            }
            TrackString trackString = TrackString.create()
                    .put(ClickButtonModel.class, "上一篇_漫画底部工具栏（全屏）")
                    .put(ReadComicModel.class, "工具栏上一篇")
                    .put(TrackString.KEY_TRACK_ID, String.valueOf(dataProvider.getCurrentComicId()));
            // Abroad builds track the page switch first and then create PREV_COMIC; domestic
            // builds create PREV_COMIC_WITH_AD instead.
            if (BuildConfigServiceUtil.isAbroad()) {
                BuildConfigServiceUtil.trackPageSwitch(view, dataProvider.getCurrentComicId(), false);
                new ActionEvent(ActionEvent.Action.PREV_COMIC, context, trackString).unregister();
            } else {
                new ActionEvent(ActionEvent.Action.PREV_COMIC_WITH_AD, context, trackString).unregister();
            }
        } else if (viewId == R.id.next_comic_img || viewId == R.id.next_comic_lay) {
            if (!UIUtil.canClick(200L)) {
                return;
            }
            TrackString trackString = TrackString.create()
                    .put(ClickButtonModel.class, "下一篇_漫画底部工具栏（全屏）")
                    .put(ReadComicModel.class, "工具栏下一篇")
                    .put(TrackString.KEY_TRACK_ID, String.valueOf(dataProvider.getCurrentComicId()));
            // Here the order is reversed: abroad creates NEXT_COMIC before tracking, and domestic
            // creates PREPARE_NEXT_COMIC_WITH_AD.
            if (BuildConfigServiceUtil.isAbroad()) {
                new ActionEvent(ActionEvent.Action.NEXT_COMIC, context, trackString).unregister();
                BuildConfigServiceUtil.trackPageSwitch(view, dataProvider.getCurrentComicId(), true);
            } else {
                new ActionEvent(ActionEvent.Action.PREPARE_NEXT_COMIC_WITH_AD, context, trackString).unregister();
            }
        } else if (viewId == R.id.catalog_entrance) {
            // The red dot is cleared and marked as shown even when no comic detail is loaded; the
            // rest needs the detail.
            mCatalogRedDotView.setVisibility(View.INVISIBLE);
            BizPreferenceUtils.setCatalogRedPointShowed(true);
            ComicDetailResponse comicDetailResponse = dataProvider.getCurrentComicDetail();
            if (comicDetailResponse == null) {
                return;
            }

            // Opening the catalogue also hides the discount text for the rest of the day for this
            // key.
            markVipDiscountRemind(comicDetailResponse);
            DordeRoInfiniteTracker.trackItemEntryClick("ComicPage",
                    comicDetailResponse.getComicId(),
                    comicDetailResponse.getComicName(), comicDetailResponse.getTopicId(),
                    comicDetailResponse.getTopicName());
            new ActionEvent(ActionEvent.Action.SHOW_CATALOGUE, context, true).unregister();
        } else if (viewId == R.id.comicDropCardEntrance) {
            ComicDropGameCardHelper.openCardPageDefault(context);
            ComicDropGameCardHelper.trackCardClickFromDetail(dataProvider.getCurrentComicDetail());
        } else if (viewId == R.id.iv_auto_read) {
            // Teenager mode gets a toast, while non-vertical mode or empty auto-read data just
            // ignores the tap.
            if (DordeRoInfiniteManager.INSTANCE.isTeenagerMode()) {
                UIUtil.showToast(UIUtil.getStringById(R.string.auto_read_teenage));
                return;
            }
            boolean vertical = (featureAccess.getDataProvider().resolvePageScrollMode() ==
                    PageScrollMode.Vertical);
            if (!vertical || autoReadEmpty) {
                return;
            }
            boolean auto = BizPreferenceUtils.isOpenAutoRead(InfiniteComicAbTest.isAutoReadTestOn());
            ComicDetailFeatureAccess featureAccess = this.featureAccess;
            InfiniteAutoReadController controller =
                    (InfiniteAutoReadController) featureAccess.findController(InfiniteAutoReadController.class);
            // The preference changes only when the auto-read controller exists; without it the tap
            // leaves every state alone.
            if (controller != null) {
                // All following steps use the flipped value. For example, if auto was true, the
                // preference becomes false, the close toast shows, the controller is told false,
                // and the reading mode is cleared.
                BizPreferenceUtils.setOpenAutoRead(!auto);
                UIUtil.showToast(!auto ? UIUtil.getStringById(R.string.auto_read_open) :
                        UIUtil.getStringById(R.string.auto_read_close));
                controller.handleAutoReadOpen(!auto);
                changeAutoReadSwitch(!auto);
                dismissAutoReadGuide();
                ClickButtonTracker.trackButton(auto ? "关闭自动阅读" : "开启自动阅读",
                        "ComicPage");
                if (auto) {
                    ReadComicModel.clearReadingMode();
                }
                DordeRoInfiniteTracker.trackAutoRead(dataProvider.getCurrentComicId(), !auto);
            }
        }
    }

    /**
     * Hides the discount text at once. It stores the click time only when an account service
     * exists, since the key needs the user id.
     */
    private void markVipDiscountRemind(ComicDetailResponse comicDetailResponse) {
        vipDiscountInfo.setVisibility(View.GONE);
        IKKAccountDataProvider iAccountService = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
        if (iAccountService != null) {
            String vipDiscountKey =
                    comicDetailResponse.topicId() + iAccountService.getUserId() + "vip_discount_remind";
            KvManager.INSTANCE.getDefaultOperation().putLong(vipDiscountKey, System.currentTimeMillis());
        }
    }

    /**
     * Calls setGuideVisible(true) on the guide when one has been built; it does nothing before the
     * first guide is created.
     */
    private void dismissAutoReadGuide() {
        if (popupGuide != null) {
            popupGuide.setGuideVisible(true);
        }
    }

    private void showAutoReadGuideIfNeeded() {
        //ab test
        boolean enableAutoReadTest = InfiniteComicAbTest.isAutoReadTestEnabled() ||
                InfiniteComicAbTest.isAutoReadTestOn();
        // Each check below returns early: no A/B flag, no detail, guide already seen, non-vertical
        // mode, teenager mode, or any of the bar, action row or icon not visible.
        if (!enableAutoReadTest) {
            return;
        }

        ComicDetailResponse detailResponse = dataProvider.getCurrentComicDetail();
        if (detailResponse == null) {
            return;
        }
        if (BizPreferenceUtils.isAutoReadGuideShown()) {
            return;
        }
        if (featureAccess.getDataProvider().resolvePageScrollMode() != PageScrollMode.Vertical) {
            return;
        }
        if (DordeRoInfiniteManager.INSTANCE.isTeenagerMode()) {
            return;
        }

        if (toolBar.getVisibility() != View.VISIBLE
                || mActionBottomLayout.getVisibility() != View.VISIBLE
                || mIvAutoRead.getVisibility() != View.VISIBLE) {
            return;
        }

        if (popupGuide == null) {
            // Both the visibility setting and dismissal run this listener, which stores the seen
            // flag so the guide is not offered again on later visits.
            Function0<Unit> dismissListener = () -> {
                BizPreferenceUtils.setAutoReadGuideShown(true);
                return null;
            };

            // The first A/B flag picks the guide_a text; otherwise the guide_b text is used.
            String text = InfiniteComicAbTest.isAutoReadTestEnabled() ?
                    UIUtil.getStringById(R.string.auto_read_guide_a) :
                    UIUtil.getStringById(R.string.auto_read_guide_b);

            popupGuide = KKPopupGuide.INSTANCE.createTextGuide(text)
                    .setArrowOffset(R.drawable.ic_auto_read_guide_left)
                    .setSkin(KKTextPopupGuide.Skin.DARK)
                    .setDirection(KKTextPopupGuide.Direction.ABOVE)
                    .anchorTo(mIvAutoRead)
                    .setStartPoint(KKTextPopupGuide.OffsetStartPoint.RIGHT,
                            mIvAutoRead.getWidth() / 2)
                    .configureVisibility(true, dismissListener)
                    .setOnDismiss(dismissListener);
            popupGuide.setDrawMode(KKTextPopupGuide.DrawMode.AUTO);
        }

        // The guide object is built even when it has already been shown, but it is shown only once
        // per controller.
        if (guideShown) {
            return;
        }

        guideShown = true;
        // Shown for 5000 ms over the hosting activity.
        popupGuide.show(featureAccess.getMvpActivity(), GuideDuration.Companion.of(5000L));
    }

    /**
     * Applies the new current comic's rules to the bar. It does nothing until a detail is loaded.
     */
    private void refreshComicState() {
        ComicDetailResponse detailResponse = dataProvider.getCurrentComicDetail();
        if (detailResponse == null) {
            return;
        }
        // In domestic builds the switcher shows only when the comic can be viewed and its danmu is
        // not hidden.
        if (!BuildConfigServiceUtil.isAbroad()) {
            if (detailResponse.isCanView() && !detailResponse.isDanmuHidden()) {
                mDanmuSwitcher.setVisibility(View.VISIBLE);
            } else {
                mDanmuSwitcher.setVisibility(View.GONE);
            }
        }

        // Hidden danmu and an unviewable comic each remove their entry points; the hints are then
        // reset and the current style reapplied.
        if (detailResponse.isDanmuHidden()) {
            editCommentView.showStyleByType(1);
        }

        if (!detailResponse.isCanView()) {
            mComicDropCardEntrance.setVisibility(View.GONE);
        }

        editCommentView.setHintDanMu(detailResponse.getDanmuViewMessage());
        editCommentView.setHintComment(detailResponse.getCommentViewMessage());
        editCommentView.reapplyCurrentStyle();
        refreshNavigationAndCommentCount();
        // Makes the catalogue entrance clickable only while it is visible.
        if (mCatalogEntrance != null && mCatalogEntrance.getVisibility() == View.VISIBLE) {
            BizPreferenceUtils.isCatalogRedPointShowed();
            mCatalogEntrance.setClickable(true);
        }

        refreshComicRemindLabel();
    }

    /**
     * Comment-only hides the switcher and forces style 2.
     */
    private void applyCommentOnlyStyle() {
        mDanmuSwitcher.setVisibility(View.GONE);
        editCommentView.setStyle(2);
    }

    /**
     * The switcher is restored only in domestic builds, and danmu style returns only if the stored
     * switch is on; otherwise the current style stays.
     */
    private void restoreDanmuStyle() {
        if (!BuildConfigServiceUtil.isAbroad()) {
            mDanmuSwitcher.setVisibility(View.VISIBLE);
        }
        boolean isOpenDanmu = dataProvider.danmuSwitchOn;
        if (isOpenDanmu) {
            editCommentView.setStyle(1);
        }
    }

    /**
     * Every new comment raises its comic's cached count, even when that comic is not current, so
     * the count is right when it becomes current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddCommentEvent event) {
        if (event == null || event.getComment() == null) {
            return;
        }
        long comicId = event.getComment().getComicId();
        ComicDetailResponse response = featureAccess.getDataProvider().getComicDetail(comicId);
        if (response != null) {
            response.setCommentsCount(response.getComments_count() + 1);
        }
        // Only the current comic refreshes the counter and scrolls to the new comment.
        if (comicId != featureAccess.getDataProvider().getCurrentComicId()) {
            return;
        }
        refreshNavigationAndCommentCount();

        scrollToComment(event);
    }

    /**
     * Only the vertical adapter can insert a comment; other adapters leave the list unchanged.
     */
    private void scrollToComment(AddCommentEvent event) {
        BaseComicInfiniteAdapter adapter = getAdapter();
        if (adapter instanceof ComicVerticalAdapter) {
            int commentIndex;
            ComicVerticalAdapter verticalAdapter = ((ComicVerticalAdapter) adapter);
            // The comment is inserted before the list view is checked, so the adapter changes even
            // when no view or index allows scrolling.
            commentIndex = verticalAdapter.insertComment(event.getComment());
            RecyclerView recyclerView = viewAccess.findViewById(R.id.vertical_recycler_view);
            if (recyclerView == null) {
                return;
            }
            // An index of 0 or less means there is nothing to scroll to.
            if (commentIndex <= 0) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Scrolls to the item just before the comment. Example: index 5 puts position 4 at the
            // top with offset 0 when a vertical LinearLayoutManager is used; otherwise
            // scrollToPosition(4).
            if (layoutManager instanceof LinearLayoutManager && layoutManager.canScrollVertically()) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(commentIndex - 1, 0);
            } else {
                recyclerView.scrollToPosition(commentIndex - 1);
            }
        }
    }

    /**
     * Selected arrows mean there is a previous or next comic to open.
     */
    private void refreshNavigationAndCommentCount() {
        ComicDetailResponse detailResponse = featureAccess.getDataProvider().getCurrentComicDetail();
        if (detailResponse == null) {
            return;
        }
        mPreComicImg.setSelected(!ComicUtil.isFirstComic(detailResponse));
        mNextComicImg.setSelected(!ComicUtil.isLastComic(detailResponse));
        int commentCount = detailResponse.getComments_count();
        // 4 is View.INVISIBLE, so a zero count keeps the badge's space but shows nothing, as does
        // a count that formats to an empty string.
        if (commentCount < 1) {
            commentCountTV.setVisibility(4);
        } else {
            commentCountTV.setVisibility(View.VISIBLE);
            String commentCountString = UIUtil.formatCount(commentCount, false);
            if (!TextUtils.isEmpty(commentCountString)) {
                commentCountTV.setText(commentCountString);
            } else {
                commentCountTV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A missing detail counts as not viewable, which blocks input and the comment list.
     */
    private boolean isCurrentComicCanView() {
        ComicDetailResponse detailResponse = featureAccess.getDataProvider().getCurrentComicDetail();
        if (detailResponse == null) {
            return false;
        }
        return detailResponse.isCanView();
    }

    /**
     * Always uses COMMENT input with a limit of 3. Domestic builds pass enableComment true and
     * privateComment false, and abroad builds reverse both.
     */
    private void launchCommentEditor(LaunchCommentEdit edit) {
        CMConstant.PostInputType style = CMConstant.PostInputType.COMMENT;
        boolean isDanmu = false;
        boolean isEnableComment = true;
        if (!BuildConfigServiceUtil.isAbroad()) {
            isDanmu = true;
            isEnableComment = false;
        }
        new CommentEmitterLauncher.Builder()
                .triggerPage("ComicPage")
                .targetCommentId(String.valueOf(edit.getComicId()))
                .targetUserName(edit.getTitle())
                .fromEdit(edit)
                .inputType(style)
                .maxLength(3)
                .sceneType(CommentEmitterParam.SceneType.COMIC)
                .enableComment(isDanmu)
                .privateComment(isEnableComment)
                .launch(featureAccess.getMvpActivity());
    }

    /**
     * Handles bus data changes without a context check, unlike onActionEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(DataChangedEvent event) {
        switch (event.type) {
            // Domestic builds mirror the switch in the selector. Switch on selects style 1; switch
            // off calls showStyleByType(1).
            case DANMU_SWITCHER:
                if (!BuildConfigServiceUtil.isAbroad()) {
                    mDanmuSwitcher.setSelected(dataProvider.danmuSwitchOn);
                }
                if (dataProvider.danmuSwitchOn) {
                    editCommentView.setStyle(1);
                } else {
                    editCommentView.showStyleByType(1);
                }
                break;
            case CURRENT_COMIC:
                refreshComicState();
                break;
            case FULL_SCREEN_MODE:
                // Any open bubble board is closed and the action row restored. Entering full
                // screen dismisses the guide, and leaving it tries the guide again.
                if (danmuBubbleKeyboard != null && danmuBubbleKeyboard.getVisibility() == View.VISIBLE) {
                    setDanmuBoardShown(false);
                }
                mActionBottomLayout.setVisibility(View.VISIBLE);
                // The cast to Boolean requires FULL_SCREEN_MODE events to carry a Boolean.
                boolean isFullScreen = (Boolean) event.getData();
                if (isFullScreen) {
                    dismissAutoReadGuide();
                } else {
                    showAutoReadGuideIfNeeded();
                }
                break;
            case PAGE_MODE:
                showAutoReadGuideIfNeeded();
                changeAutoReadSwitch(BizPreferenceUtils.isOpenAutoRead(InfiniteComicAbTest.isAutoReadTestOn()));
                break;
            case AUTO_READ_DATA_EMPTY:
                // Stores the empty flag and redraws the icon, which shows disabled while the flag
                // is true.
                autoReadEmpty = (Boolean) event.getData();
                changeAutoReadSwitch(BizPreferenceUtils.isOpenAutoRead(InfiniteComicAbTest.isAutoReadTestOn()));
                break;
            case AUTO_PAY_SUCCEED:
                refreshComicState();
                break;
            case SHOW_COMIC_FIRST_OPEN:
                showAutoReadGuideIfNeeded();
                break;
            case DANMU_SUPPORTED:
                // The value 0 shows the switcher in domestic builds; any other value hides it.
                int showDanmu = dataProvider.getDanmuSupported();
                if (!BuildConfigServiceUtil.isAbroad()) {
                    mDanmuSwitcher.setVisibility((showDanmu == 0) ?
                            View.VISIBLE : View.GONE);
                }

                // (x | 2) == 2 holds only for 0 and 2. For example: 0 with switch on gives style
                // 1; 0 with switch off gives style 2; 2 with switch on sets 1 then 2, ending on 2;
                // 1 gives 1|2 = 3, so showStyleByType(1).
                if (showDanmu == 0 && dataProvider.danmuSwitchOn) {
                    editCommentView.setStyle(1);
                } else if ((showDanmu | 2) == 2) {
                    if (dataProvider.danmuSwitchOn) {
                        editCommentView.setStyle(1);
                    }
                    editCommentView.setStyle(2);
                } else {
                    editCommentView.showStyleByType(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs only while resumed, since the observer is set in onResume and cleared in onPause.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Heights above half of BaseClient.getLongSide() are ignored. For example, with a long
        // side of 2400, a reported 1500 px change is skipped.
        if (Math.abs(height) > BaseClient.getLongSide() / 2) {
            return;
        }
        // Any non-zero height means the keyboard is up, and the back-to-top button is told to
        // hide; 0 shows it again.
        boolean needHide = height != 0;
        if (featureAccess != null) {
            BaseController controller = featureAccess.findController(BackTopController.class);
            if (controller instanceof BackTopController) {
                ((BackTopController) controller).updateBackTopViewVisibility(needHide);
            }
        }
    }

    /**
     * -1 until resolveVisibleNavBarHeight first runs, after which it holds the last measured
     * height.
     */
    int visibleNavBarHeight = -1;

    /**
     * Reads the input view's style and the danmu switch at call time; unlike the launchers, it
     * returns a built param instead of opening an editor.
     */
    private CommentEmitterParam createCommentEmitterParam() {
        CMConstant.PostInputType type = editCommentView.getCurrStyleInfo().getId() == 1 ?
                CMConstant.PostInputType.DANMU : CMConstant.PostInputType.COMMENT;
        boolean isDanmu = dataProvider.danmuSwitchOn;
        boolean isPrivate = false;
        // Abroad builds ignore the style and switch, using comment type and private posting.
        if (BuildConfigServiceUtil.isAbroad()) {
            type = CMConstant.PostInputType.COMMENT;
            isDanmu = false;
            isPrivate = true;
        }
        return new CommentEmitterLauncher.Builder()
                .triggerPage(UIUtil.getStringById(R.string.TriggerPageDetailInfinite))
                .targetCommentId("" + dataProvider.getCurrentComicId())
                .inputType(type)
                .postReply(true)
                .maxLength(16)
                .sceneType(CommentEmitterParam.SceneType.COMIC)
                .comicDetail(dataProvider.getCurrentComicDetail())
                .enableComment(isDanmu)
                .privateComment(isPrivate)
                .build();
    }

    /**
     * Does nothing when the comic API service is not available.
     */
    private void requestLoginThenEdit(boolean isShown) {
        IComicInfiniteApiExternalService iComicInfiniteService = ARouter.getInstance().navigation(IComicInfiniteApiExternalService.class);
        if (iComicInfiniteService == null) {
            return;
        }
        // The callback ends editing through closeEditor when checkLoginThen invokes it.
        iComicInfiniteService.checkLoginThen(featureAccess.getMvpActivity(), isShown, new Function0() {
            @Override
            public Object invoke() {
                return closeEditor();
            }

            public Unit closeEditor() {
                editCommentView.onEditEnd();
                return null;
            }
        });
    }

    /**
     * Measures again on every call, so the value reflects the navigation bar at submit time.
     */
    private int resolveVisibleNavBarHeight() {
        visibleNavBarHeight = SupportSoftKeyboardUtil.getVisibleNavigationBarHeight(featureAccess.getMvpActivity());
        return visibleNavBarHeight;
    }
}
