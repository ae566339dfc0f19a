/*
 * Row holder for the like, subscribe and share-or-reward buttons in the infinite comic reader.
 * Binding reads an InfiniteActionArea model plus the controller's data provider for like count,
 * topic subscription and reward info. Clicks become EventBus events (like, follow, share, reward)
 * or direct UI toggles. EventBus callbacks refresh state: a scroll event can schedule, through a
 * NoLeakHandler, a pulse on the like button and then a popup guide when the last comic's action
 * bar sits near mid-screen. The detached flag, set on attach and detach, gates animations and is
 * reported to the reward entrance through isValid.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.ComicShareEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.FollowTopicEvent;
import com.cyvetec.comic.infinitecomic.event.LikeComicEvent;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.reward.RewardEntranceShow;
import com.cyvetec.comic.infinitecomic.reward.RewardEntranceView;
import com.cyvetec.comic.infinitecomic.tracker.KKAbroadComicInfiniteTracker;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.InfiniteActionArea;
import com.cyvetec.comic.ui.listener.AnimationListenerImpl;
import com.cyvetec.comic.ui.listener.LikeCallback;
import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.community.eventbus.LikeActionEvent;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.skin.api.provider.external.IKKSkinApiExternalService;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.share.biz.ShareHelper;
import com.cyvetec.library.ui.guide.GuideDuration;
import com.cyvetec.library.ui.guide.KKPopupGuide;
import com.cyvetec.library.ui.guide.KKTextPopupGuide;
import com.cyvetec.pay.comic.reward.model.ComicRewardInfoResponse;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.BaseClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 喜欢、收藏、分享/打赏的holder
 */
public class InfiniteActionAreaHolder extends BaseComicInfiniteHolder implements View.OnClickListener,
        RewardEntranceShow, NoLeakHandlerInterface {

    public static final String TAG = "InfiniteActionAreaHolder";
    static final int layoutRes = R.layout.item_infinite_action_area;
    /**
     * What codes for the NoLeakHandler messages; handleMessage dispatches on them.
     */
    private static final int msg_animateLike = 1003;
    private static final int msg_showLikeGuide = 1004;
    @BindView(R2.id.four_button_layout)
    View fourButtonLayout;
    @BindView(R2.id.comic_like)
    TextView likeTv;
    @BindView(R2.id.comic_fav_img)
    ImageView favImg;
    @BindView(R2.id.comic_fav)
    ViewGroup favLay;
    @BindView(R2.id.comic_fav_text)
    TextView favTv;
    @BindView(R2.id.comic_share)
    TextView shareTv;
    @BindView(R2.id.icon_share_award)
    View mIconShareAward;
    @BindView(R2.id.comic_reward_gif)
    KKSimpleDraweeView comicRewardGif;
    @BindView(R2.id.hot_reward_count)
    TextView hotRewardCount;
    @BindView(R2.id.comic_share_or_reward)
    RelativeLayout shareOrRewardLayout;
    @BindView(R2.id.like_content)
    View likeContent;
    @BindView(R2.id.like_image)
    View likeImg;
    @BindView(R2.id.line_fav)
    View line;
    @BindView(R2.id.reward_entrance)
    RewardEntranceView rewardEntranceView;
    @BindView(R2.id.likeAnimationSkinView)
    KKSimpleDraweeView likeAnimationSkinView;
    /**
     * Starts true and only becomes false once registerEventBus runs on attach.
     */
    private boolean detached = true;
    /**
     * Keeps the subscribe pulse to once per like until the guide's dismiss callback clears it.
     */
    private boolean favGuideShown = false;
    private KKTextPopupGuide favGuide;
    private KKTextPopupGuide likeGuide;
    /**
     * Created lazily on the first qualifying scroll event; stays null before that, so users
     * null-check it.
     */
    private NoLeakHandler handler;


    public InfiniteActionAreaHolder(View itemView, IInfiniteAdapterController controller, boolean useEventBus) {
        super(itemView, controller, useEventBus);
        likeContent.setOnClickListener(this);
        favLay.setOnClickListener(this);
        // Abroad builds hide the share/reward area, but its click listener is still attached
        // below.
        if (BuildConfigServiceUtil.isAbroad()) {
            //海外版，隐藏分享按钮
            shareOrRewardLayout.setVisibility(View.GONE);
        }
        shareOrRewardLayout.setOnClickListener(this);
        ARouter.getInstance().navigation(ITeenagerService.class).setTeenagerListener(this);
        line.setVisibility(View.GONE);
    }

    @Override
    protected void bindItemData(ViewItemData data) {
        // Rows whose data is not an InfiniteActionArea leave the views as they were last bound.
        if (data.getData() instanceof InfiniteActionArea) {
            InfiniteActionArea model = (InfiniteActionArea) data.getData();
            bindLikeState(likeTv, model);
            // Subscription state comes from the data provider's topic, not from the row model.
            bindFavState(isSubscribed());
            bindRewardState(model);
            bindRewardEntrance(model);
            // The abroad impression is tracked only when the provider has a comic detail for the
            // current comic id.
            if (BuildConfigServiceUtil.isAbroad()) {
                ComicInfiniteDataProvider comicInfiniteDataProvider = adapterController.getDataProvider();
                if (comicInfiniteDataProvider != null) {
                    ComicDetailResponse comicDetailResponse = comicInfiniteDataProvider.getComicDetail(getComicId());
                    if (comicDetailResponse != null) {
                        KKAbroadComicInfiniteTracker.INSTANCE.trackCommonItemImp(itemView, data, comicDetailResponse.getComicId());
                    }
                }
            }
        }
    }

    private void bindRewardEntrance(InfiniteActionArea model) {
        rewardEntranceView.refreshRewardData(model, this);
    }

    /**
     * detached is updated even when useEventBus is false, because the super methods guard only the
     * bus call.
     */
    @Override
    protected void registerEventBus() {
        super.registerEventBus();
        detached = false;
    }

    @Override
    protected void unregisterEventBus() {
        super.unregisterEventBus();
        detached = true;
    }

    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any
        // tracking.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);

        int id = v.getId();
        if (id == R.id.like_content) {
            //喜欢
            toggleLike();
            dismissLikeGuide();
            if (!isSubscribed()) {
                // Read after toggleLike, so liked here is the new state; a like on an unsubscribed
                // topic starts the subscribe pulse once.
                boolean liked = getCurrentItemData() != null && getCurrentItemData().getData() instanceof InfiniteActionArea && ((InfiniteActionArea) getCurrentItemData().getData()).isLiked();
                if (liked && !favGuideShown) {
                    animateFav(true);//播放收藏动画
                    favGuideShown = true;
                }
            }
        } else if (id == R.id.comic_share_or_reward) {
            //分享
            if (shareTv != null && shareTv.getVisibility() == View.VISIBLE) {
                shareComic();
            } else {
                openComicReward();
            }

        } else if (id == R.id.comic_fav) {
            //收藏
            toggleFav();
        }

        TrackAspect.onViewClickAfter(v);
    }

    private void openComicReward() {
        new ActionEvent(ActionEvent.Action.OPEN_COMIC_REWARD, context,
                ((InfiniteActionArea) getCurrentItemData().getData()).getComicRewardInfoResponse()).unregister();
    }

    private void shareComic() {
        // Ignores taps arriving within 300 ms of the previous click.
        if (!UIUtil.isClickIntervalElapsed(300L)) {
            return;
        }
        ViewItemData data = getCurrentItemData();
        if (data == null) {
            return;
        }
        new ComicShareEvent(data.getItemId(), 1).unregister();
    }

    private void toggleLike() {
        ViewItemData data = getCurrentItemData();
        if (data == null) {
            return;
        }
        // isLiked is the state before the toggle; for example, false means the comic becomes
        // liked, so the animation plays and likeImg gets selected.
        boolean isLiked = ((LikeCallback) data.getData()).isLiked();
        if (data.getData() instanceof LikeCallback) {
            new LikeComicEvent(data.getItemId(), isLiked).unregister();
        }
        if (BuildConfigServiceUtil.isAbroad()) {
            BuildConfigServiceUtil.getIAbroadTrackService().onClickTrack(likeTv, "ComicPage",
                    isLiked ? "Cancel" : "Add", adapterController.getDataProvider().getTopicId(), "LikeClick");
        }
        ComicUtil.toggleLike(likeTv, (LikeCallback) data.getData(), false);
        likeContent.setClickable(true);
        playLikeAnimation(!isLiked);
        likeImg.setSelected(!isLiked);
    }

    /**
     * Plays only for a transition to liked; the animation view is skinned when the skin service is
     * available.
     */
    private void playLikeAnimation(boolean played) {
        if (!played) {
            return;
        }
        IKKSkinApiExternalService likeSkinService = ARouter.getInstance().navigation(IKKSkinApiExternalService.class);
        if (likeSkinService == null) {
            return;
        }
        likeSkinService.applySkinToView(likeAnimationSkinView);
    }

    private void toggleFav() {
        favLay.setClickable(true);
        if (BuildConfigServiceUtil.isAbroad()) {
            BuildConfigServiceUtil.getIAbroadTrackService().onClickTrack(favLay, "ComicPage", isSubscribed() ? "Cancel" : "Add", adapterController.getDataProvider().getTopicId(), "FollowClick");
        }
        // Only posts the follow event; the subscribe button is redrawn later by onFavSuccess when
        // a FavTopicEvent for this topic arrives.
        new FollowTopicEvent(adapterController.getDataProvider().getTopicId(), 1002).unregister();
    }

    /**
     * Two-stage chain: with animsEnd true, the 600 ms pulse ends, waits 50 ms and pulses again
     * with false; the second pulse's end posts showFavGuide. Each stage stops if the view detaches
     * or favImg is cleared.
     */
    private void animateFav(final boolean animsEnd) {
        if (detached) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.anim_to_large);
        anim.setDuration(600);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener(new AnimationListenerImpl() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (favImg == null || detached) {
                    return;
                }
                if (animsEnd) {
                    favImg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateFav(false);
                        }
                    }, 50);
                } else {
                    favImg.post(new Runnable() {
                        @Override
                        public void run() {
                            showFavGuide();
                        }
                    });
                }
            }
        });
        favImg.startAnimation(anim);
    }

    private void showFavGuide() {
        // Marks a pending load on the provider before showing the guide.
        adapterController.getDataProvider().setPendingLoad(true);
        favGuide = KKPopupGuide.INSTANCE.createTextGuide(UIUtil.getStringById(R.string.topic_subscribe_title))
                .setArrowOffset(R.drawable.ic_kk_text_popup_guide_star)
                .setSkin(KKTextPopupGuide.Skin.DARK)
                .setDirection(KKTextPopupGuide.Direction.ABOVE)
                .anchorTo(favImg)
                .setOnDismiss(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Clearing favGuideShown lets the subscribe pulse play again after a later
                        // like.
                        favGuideShown = false;
                        favGuide = null;
                        return null;
                    }
                });
        // Assumes the holder's Context is an Activity; the guide stays for four seconds.
        favGuide.show((Activity) context, GuideDuration.getFourSeconds());
    }

    /**
     * A null model shows an unselected like with a count of 0.
     */
    private void bindLikeState(TextView textView, InfiniteActionArea model) {
        if (model == null) {
            textView.setSelected(false);
            likeImg.setSelected(false);
            textView.setText(UIUtil.getFormattedString(R.string.like_count, 0));
        } else {
            textView.setSelected(model.isLiked());
            likeImg.setSelected(model.isLiked());
            textView.setText(UIUtil.getFormattedString(R.string.like_count, model.getLikesCount()));
        }
        likeContent.setClickable(true);
    }

    private void bindFavState(boolean subscribed) {
        favImg.setSelected(subscribed);
        favTv.setText(subscribed ? R.string.subscribed : R.string.subscribe);
        favLay.setClickable(true);
    }

    private void bindRewardState(InfiniteActionArea model) {
        ComicRewardInfoResponse comicRewardInfoResponse = model.getComicRewardInfoResponse();
        // With no reward info, or when it is to be ignored, the area shows Share; otherwise it
        // shows the reward animation and reward text.
        if (comicRewardInfoResponse == null || comicRewardInfoResponse.ignoreComicReward()) {
            comicRewardGif.setVisibility(View.GONE);
            hotRewardCount.setVisibility(View.GONE);
            shareTv.setVisibility(View.VISIBLE);
            shareTv.setText(R.string.share_comic);
            bindShareAwardIcon();
        } else {
            shareTv.setVisibility(View.GONE);
            mIconShareAward.setVisibility(View.GONE);

            comicRewardGif.setVisibility(View.VISIBLE);
            KKImageRequestBuilder.createForType(true)
                    .setTag(ImageBizTypeUtils.buildImageBizType("comic_detail_infinite", "reward"))
                    .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_28dp))
                    .setPlayPolicy(PlayPolicy.Auto_Always)
                    .setUriFromString(comicRewardInfoResponse.getHost() + comicRewardInfoResponse.getRewardImage())
                    .display(comicRewardGif);

            hotRewardCount.setVisibility(View.VISIBLE);
            hotRewardCount.setText(comicRewardInfoResponse.getRewardText());
        }
    }

    private void bindShareAwardIcon() {
        // Uses the current comic id, or -1 when there is no current row.
        boolean isExcited = ShareHelper.INSTANCE.isExcited(1, String.valueOf(getComicId()));
        if (isExcited) {
            mIconShareAward.setVisibility(View.VISIBLE);
        } else {
            mIconShareAward.setVisibility(View.GONE);
        }
    }

    private boolean isSubscribed() {
        return adapterController.getDataProvider().isTopicFavourite();
    }

    @Override
    public boolean isHorizontalMode() {
        ComicInfiniteDataProvider comicInfiniteDataProvider = adapterController.getDataProvider();
        return ComicUtil.isHorizontalScroll(comicInfiniteDataProvider);
    }

    /**
     * The reward entrance treats this holder as valid only while attached.
     */
    @Override
    public boolean isValid() {
        return !detached;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case msg_animateLike:
                animateLikeWhenVisible();
                break;
            case msg_showLikeGuide:
                showLikeGuide();
                break;
        }
    }

    private void animateLikeWhenVisible() {
        View view = fourButtonLayout;
        int[] location = UIUtil.getViewLocation(view);
        // distance measures how far the row's top sits above the screen's mid line. With long side
        // 2000, top y 900 and height 150: distance is 100, itemHeight is 300, so it animates. A
        // top y of 1100 gives -100, so it returns.
        int distance = BaseClient.getLongSide() / 2 - location[1];
        int itemHeight = view.getHeight() * 2;
        LogUtils.trace("Infinite_action_area", "  itemHeight = " + itemHeight + "  distance = " + distance);
        if (distance < 0 || distance >= itemHeight) {
            // 没有进入区域
            return;
        }

        // Setting pending refresh makes later SCROLL_INFO events return early, so the pulse does
        // not repeat while the flag stays set.
        adapterController.getDataProvider().setPendingRefresh(true);
        // Scales 1 to 1.2 around the centre; 300 ms with two reverse repeats runs three legs,
        // about 900 ms, before the 1200 ms guide message.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setRepeatCount(2);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatMode(ScaleAnimation.REVERSE);
        likeImg.startAnimation(anim);
        // 放大动画结束后，播放气泡
        if (handler != null) {
            handler.sendEmptyMessageDelayed(msg_showLikeGuide, 1200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollChange(final DataChangedEvent event) {
        if (event == null) {
            return;
        }

        switch (event.type) {
            case SCROLL_INFO:
                ViewItemData data = getCurrentItemData();
                if (data == null) {
                    return;
                }
                boolean isLiked = ((LikeCallback) data.getData()).isLiked();
                if (isLiked) {
                    // 喜欢，不做动画
                    return;
                }
                ComicInfiniteDataProvider response = adapterController.getDataProvider();
                if (response.isPendingRefresh()
                        || response.resolvePageScrollMode() != PageScrollMode.Vertical) {
                    return;
                }
                if (!ComicUtil.isLastComic(response.getComicDetail(getComicId()))) {
                    return;
                }
                if (handler == null) {
                    handler = new NoLeakHandler(this);
                }
                // Removing and re-sending delays the check until 100 ms after the last scroll
                // event in a burst.
                handler.removeMessages(msg_animateLike);
                handler.sendEmptyMessageDelayed(msg_animateLike, 100);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeActionEvent event) {
        if (event == null) {
            return;
        }
        // Only comic-sourced likes for this row's id update the model; the views are not redrawn
        // here.
        if (TextUtils.equals(event.source, "comic")) {
            ViewItemData data = getCurrentItemData();
            if (data == null) {
                return;
            }
            if (data.getItemId() != event.targetId) {
                return;
            }
            if (data.getData() instanceof LikeCallback) {
                ((LikeCallback) data.getData()).setLiked(event.liked);
            }
        }
    }

    /**
     * 关注、收藏回调
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavSuccess(FavTopicEvent event) {
        if (event == null) {
            return;
        }
        ComicInfiniteDataProvider response = adapterController.getDataProvider();
        // Redraws the subscribe button only for events that include this provider's topic.
        if (event.containsTopicId(response.getTopicId())) {
            //更新关注收藏状态
            bindFavState(event.isFavorite());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getAction()) {
            // Applies to whichever of the two guides is currently referenced.
            case DISMISS_POP_GUIDE:
                if (likeGuide != null) {
                    likeGuide.setGuideVisible(true);
                }
                if (favGuide != null) {
                    favGuide.setGuideVisible(true);
                }
                break;
            default:
                break;
        }
    }

    private void showLikeGuide() {
        // likeImg is null once the view bindings are cleared.
        if (likeImg == null) {
            return;
        }

        adapterController.getDataProvider().setPendingLoad(true);
        likeGuide = KKPopupGuide.INSTANCE.createTextGuide(UIUtil.getStringById(R.string.topic_like_subscribe_title))
                .setArrowOffset(R.drawable.ic_kk_text_popup_guide_star)
                .setSkin(KKTextPopupGuide.Skin.DARK)
                .setDirection(KKTextPopupGuide.Direction.ABOVE)
                .anchorTo(likeImg)
                .setStartPoint(KKTextPopupGuide.OffsetStartPoint.LEFT, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_50dp))
                .setOnDismiss(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // This dismiss callback also clears favGuideShown, not only likeGuide.
                        favGuideShown = false;
                        likeGuide = null;
                        return null;
                    }
                });
        likeGuide.show((Activity) context, GuideDuration.getFourSeconds());
    }

    /**
     * Cancelling the queued message means a like tap within the 1200 ms window stops the bubble
     * from appearing.
     */
    private void dismissLikeGuide() {
        if (handler != null) {
            handler.removeMessages(msg_showLikeGuide);
        }

        if (likeGuide != null) {
            likeGuide.setGuideVisible(true);
        }
    }

    public void releaseRewardEntrance() {
        // Delegates to the reward entrance to schedule its rank notice.
        rewardEntranceView.scheduleRankNotice();
    }
}
