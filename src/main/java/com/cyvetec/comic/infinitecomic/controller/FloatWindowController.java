/*
 * Decides whether a follow prompt, a Lottie animation view, is shown on the comic reading page. It
 * does this through float-window requests in group "infiniteActivity" with distinct id
 * "attentionIcon". Each trigger re-checks canShowFloatWindow and calls requestFloatWindow, and the
 * view only changes when the float-window callbacks report shown or dismissed. The triggers are
 * comic data changes, EventBus events, login/logout, the keyboard and favourite results. A
 * successful favourite plays the animation once, and its end fades the view out. Separately, the
 * first time the window is shown far enough into a vertical comic, a subscribe toast appears once.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.annotation.ad.FloatWindowGroup;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.comic.comicdetails.manager.ComicDetailManager;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.FollowTopicEvent;
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.util.SafelyViewHelper;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.base.utils.CallbackUtil;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest;
import com.cyvetec.library.ui.manager.IViewAnimStream;
import com.cyvetec.library.ui.manager.ViewAnimStream;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@FloatWindowGroup(groupTag = "infiniteActivity", groupName = "attentionIcon", pageNames = {"right_bottom", "bottom"}, resIds = {100, 100})
public class FloatWindowController extends BaseComicDetailController implements View.OnClickListener, KKAccountChangeListener, KKSoftKeyboardHelper.KeyboardVisibilityEventListener {
    private static final String TAG = "FloatWindowController";
    private LottieAnimationView followView;
    // Set once and never cleared here, so the subscribe toast appears at most once per controller.
    private boolean toastShown;
    // Shared request posted on each SCROLL_INFO change. Its callback only triggers showToast and
    // leaves the follow view alone; that view is driven by the requests built in
    // requestFloatWindow.
    private final FloatWindowRequest floatWindowRequest = FloatWindowRequest.newRequest("infiniteActivity")
            .setDistinctId("attentionIcon")
            .setPriority(100)
            .setCallback(new FloatWindowCallbackAdapter() {
                @Override
                public void onShown() {
                    super.onShown();
                    showToast();
                }
            });
    // Starts true, so nothing is shown until a FULL_SCREEN_MODE update reports false.
    private boolean fullScreenMode = true;
    private boolean isFollowed = false;
    private boolean disabled = false;
    // Built lazily on the first fade-out and reused by every later one.
    private IViewAnimStream animStream = null;

    public FloatWindowController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The keyboard listener registration below casts context to Activity, so this controller
        // must be created with an Activity context.
        initFollowView();
        IKKAccountOperation accountService = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (accountService != null) {
            //添加登录登出的监听
            accountService.addAccountChangeListener(this);
        }
        //添加键盘的监听
        KKSoftKeyboardHelper.addKeyboardVisibilityListener((Activity) context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IKKAccountOperation accountService = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (accountService != null) {
            accountService.removeAccountChangeListener(this);
        }
    }

    private void initFollowView() {
        followView = (LottieAnimationView) viewAccess.findViewById(com.cyvetec.client.library.comic.infinite.R.id.comic_follow_view);
        if (null != followView) {
            followView.setOnClickListener(this);
            // Plays once, so onAnimationEnd fires once per playAnimation and starts the fade-out.
            followView.setRepeatCount(0);
            followView.setAnimation("anim/comic_follow_animation.json");
            followView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (null != followView) {
                        fadeOutFollowView();
                    }
                }
            });
        }
    }

    // All conditions must pass. Full screen, the disabled flag, an unreadable current comic, the
    // provider's hide flag or an already-followed topic each block the prompt.
    private boolean canShowFloatWindow() {
        if (fullScreenMode) return false;// 全屏状态下不显示
        if (disabled) return false;
        if (!ComicUtil.isCanView(featureAccess.getDataProvider().getCurrentComicDetail())) return false;// 无法阅读的时候不显示
        if (featureAccess.getDataProvider().shouldHideFollowView()) return false;
        return !isFollowed;// 已关注的时候不显示
    }

    // Builds a new request on each call. The follow view is changed only from its
    // onShown/onDismissed callbacks, so the float-window manager has the final say on visibility.
    private void requestFloatWindow(boolean shown) {
        FloatWindowRequest request = FloatWindowRequest.newRequest("infiniteActivity")
                .setPriority(100)
                .setDistinctId("attentionIcon")
                .setCallback(CallbackUtil.contextProxy(new FloatWindowCallbackAdapter() {
                    @Override
                    public void onShown() {
                        updateFollowView(true);
                    }

                    @Override
                    public void onDismissed(FloatWindowReason reason) {
                        updateFollowView(false);
                    }
                }, context));
        if (shown) {
            request.show();
        } else {
            request.dismiss();
        }
    }

    private void updateFollowView(boolean shown) {
        if (null == followView) {
            return;
        }

        if (shown) {
            DordeRoInfiniteTracker.trackFavFloatShowClick(featureAccess.getDataProvider().getCurrentComicId(), featureAccess.getDataProvider().getTopicId());
            // A previous fade-out leaves alpha at 0 and a previous play leaves progress at the
            // end, so both are reset before the view is shown again.
            SafelyViewHelper.setAlphaSafely(followView, 1f);
            followView.setProgress(0f);
            followView.setVisibility(View.VISIBLE);
        } else {
            followView.setVisibility(View.GONE);
        }

    }

    private void setFollowing(boolean isFollowed) {
        this.isFollowed = isFollowed;
        // The follow state is stored first. While the follow animation plays, no request is made,
        // so the view is not dismissed mid-animation; the fade-out hides it when the animation
        // ends.
        if (followView.isAnimating()) return;
        requestFloatWindow(canShowFloatWindow());
    }

    private void fadeOutFollowView() {
        // Cancelling the running fade first means start() replays the same 1-to-0 alpha stream
        // from the beginning.
        if (animStream != null) {
            animStream.cancel();
        }
        if (animStream == null) {
            animStream = ViewAnimStream.Companion.create(followView).alpha(new float[]{1F, 0F}).duration(200L).onAnimationEnd(new Function2<Animator, View, Unit>() {
                @Override
                public Unit invoke(Animator animator, View view) {
                    if (null != followView) {
                        followView.setVisibility(View.GONE);
                    }
                    return null;
                }
            }).build();
        }
        animStream.start();
    }

    public void hideAllFloatViews() {
        requestFloatWindow(false);
    }

    public void tryShowAllFloatViews() {
        requestFloatWindow(canShowFloatWindow());
    }

    @Override
    public void onDataChanged(final DataChangedEvent event) {
        featureAccess.getDataProvider();
        switch (event.type) {
            case HAS_ADV:
                followView.setVisibility(View.GONE);
                break;
            case CURRENT_COMIC:// 有新图片加入，进行显示和隐藏的判定
                // Reloads the favourite flag for the newly current comic and re-evaluates the
                // prompt.
                setFollowing(isFollowed = featureAccess.getDataProvider().isTopicFavourite());
                break;
            case SCROLL_INFO:// 滚动信息变化，显示部分引导
                // Showing the shared request leads to its onShown callback, which runs showToast.
                floatWindowRequest.show();
                break;
        }
    }

    /**
     * 显示关注提醒气泡
     */
    public void showToast() {
        // 只有竖版漫才显示关注提醒
        if (dataProvider.resolvePageScrollMode() != PageScrollMode.Vertical) {
            return;
        }
        // Reading progress uses integer math. For example, with position 44 of 50 images, (44 + 1)
        // * 100 / 50 = 90, which meets the 90 threshold.
        int position = dataProvider.getCurrentPosition();
        ComicDetailResponse detailResponse = featureAccess.getDataProvider().getCurrentComicDetail();
        if (null != detailResponse) {
            int percent = (position + 1) * 100 / detailResponse.getImageSize();
            if (!toastShown && percent >= getFollowThreshold()) {
                toastShown = true;
                ComicDetailManager.tryShowSubscribeToast((Activity) context, detailResponse);
            }
        }
    }

    private int getFollowThreshold() {
        IKKComicInfiniteService service = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
        // Threshold is 50 when the service exists and reports an unread update; otherwise,
        // including when the service is absent, it is 90.
        boolean abExp = service != null && service.hasUnreadUpdate();
        return abExp ? 50 : 90;
    }

    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed(v) returns true, the click is dropped before any
        // tracking.
        if (TeenageAspect.isClickAllowed(v)) return;
        TrackAspect.onViewClickBefore(v);
        if (v.getId() == com.cyvetec.client.library.comic.infinite.R.id.comic_follow_view) {
            // The abroad label is read before the follow event is posted: "Cancel" if the topic is
            // already a favourite, "Add" if not.
            if (BuildConfigServiceUtil.isAbroad()) {
                BuildConfigServiceUtil.getIAbroadTrackService()
                        .onClickTrack(v, "ComicPage", dataProvider.isTopicFavourite() ? "Cancel" : "Add",
                                dataProvider.getTopicId(), "FollowClick");
            }
            //处理顶部关注按钮
            EventBus.getDefault().post(new FollowTopicEvent(dataProvider
                    .getTopicId(), 1001));
        }
        TrackAspect.onViewClickAfter(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateDataChanged(UpdateDataEvent event) {
        switch (event.getType()) {
            case FULL_SCREEN_MODE:
                // Event data is unboxed as a Boolean, so this event type must carry a non-null
                // boolean.
                this.fullScreenMode = (boolean) event.getData();
                requestFloatWindow(canShowFloatWindow());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        switch (event.getAction()) {
            // Opening danmu input hides the prompt; a comment reply re-runs the normal show check.
            case SHOW_DANMU_INPUT:
                hideAllFloatViews();
                break;
            case SHOW_COMMENT_REPLY:
                tryShowAllFloatViews();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavSuccess(FavTopicEvent event) {
        if (null == event) {
            return;
        }
        // Ignores favourite results for other topics.
        if (!event.containsTopicId(dataProvider.getTopicId())) {
            return;
        }
        LottieAnimationView follow = followView;
        // Plays only on a successful favourite while the prompt is visible and idle. The
        // setFollowing call below then sees isAnimating and skips its request, leaving removal to
        // the animation-end fade.
        if (event.isFavorite() && follow != null && follow.getVisibility() == View.VISIBLE && !follow.isAnimating()) {
            follow.playAnimation();
        }
        setFollowing(event.isFavorite());
    }

    @Override
    public void onChange(KKAccountAction action) {
        // Login or logout can change follow state, so visibility is re-checked. Other account
        // actions are ignored.
        if (action == KKAccountAction.ADD || action == KKAccountAction.REMOVE) {
            requestFloatWindow(canShowFloatWindow());
        }
    }

    @Override
    public boolean onVisibilityChanged(boolean visible, int keyboardHeight) {
        // Showing the keyboard dismisses the prompt. Hiding it does not bring the prompt back; a
        // later trigger has to.
        if (visible) {
            requestFloatWindow(false);
        }
        return false;
    }
}
