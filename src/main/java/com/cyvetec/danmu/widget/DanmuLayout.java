/*
 * Shows bullet-comment (danmu) bubbles over an image and runs likes, dislikes and deletes on them.
 * A caller binds the image and a percent bound, then hands over a list of Danmu. An inner DrawTask
 * lays each one out and sorts it into a 6-column grid of cells, or into a separate queue for best
 * danmu. A handler tick every 500 ms keeps about six candidates selected and staggers their
 * bubbles onto the screen 300 ms apart. Each bubble scales in and fades after a computed stay
 * time; when few queued danmu remain, the next page is requested through the DanmuLoader. Tapping
 * a bubble opens a popup stored on the loader; its actions ask for login, then send tracking
 * events and network requests.
 */
package com.cyvetec.danmu.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.collection.ArraySet;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.social.biz.R;
import com.cyvetec.comic.social.biz.net.SocialBizAPIRestClient;
import com.cyvetec.comment.DanmuManager;
import com.cyvetec.danmu.DanmuConstant;
import com.cyvetec.danmu.DanmuHelper;
import com.cyvetec.danmu.DanmuLoader;
import com.cyvetec.danmu.bubble.BubbleViewListener;
import com.cyvetec.danmu.bubble.DanmuBubbleBaseView;
import com.cyvetec.danmu.bubble.DanmuBubbleManager;
import com.cyvetec.danmu.bubble.DanmuBubbleVarietyView;
import com.cyvetec.danmu.model.Danmu;
import com.cyvetec.danmu.model.DanmuImage;
import com.cyvetec.danmu.model.IDanmuImage;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.Task;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.entity.BulletActionModel;
import com.cyvetec.track.entity.LikeModel;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 弹幕的绘制界面。界面被分成了很多小块，弹幕都落在自己的块里。
 */
public class DanmuLayout extends FrameLayout {
    /**
     * Percent rectangle covering the whole image. It is the default bound and is what
     * bindImageDefaultBounds passes; the same instance is stored by reference.
     */
    private static final RectF FULL_BOUNDS = new RectF(0, 0, 1, 1);
    private IDanmuImage imageInfo;
    private DrawTask drawTask;
    private DanmuLoader loader;
    /**
     * Row height of the placement grid. initView sets it and danmuHeight from the same DanmuHelper
     * value.
     */
    private int blockHeight;
    private int danmuHeight;
    private int iconSize;
    private TextPaint textPaint;
    /**
     * Kept in step with window attachment. DrawTask.isValid, loadNextPage, the fade cleanup and
     * popup dismissal all check it.
     */
    private boolean attached;
    private IPlayStatusListener statusListener;
    private IDanmuClickListener clickListener;

    private int realXStartPos;
    private int realYStartPos;
    private int realXEndPos;
    private int realYEndPos;


    /**
     * Id of the bound element. The draw calls overwrite it, and trackBulletAction sends it as the
     * content id.
     */
    private long targetId;
    private int targetType;
    /**
     * Key of the image being drawn. Each wrapper copies it so that vote and delete results can
     * look up the loader's stored page.
     */
    private String imageKey;
    private String likeText = "点赞";
    private String dislikeText = "点踩";
    private String deleteText = "删除";
    public boolean dirty;
    /**
     * When true, a danmu is held back unless its on-screen y falls inside
     * DanmuHelper.getDanmuRect.
     */
    private boolean regionLimit = true;
    private String triggerPage = "ComicPage";
    private long topicId;
    /**
     * 当前的弹幕显示区域在原始图片的范围
     */
    private RectF layoutBoundPercentInOriginalImage = FULL_BOUNDS;
    /**
     * Pixel form of the percent bound in original-image coordinates. updateLayoutBound rebuilds
     * it, and layoutDanmu receives it.
     */
    private Rect layoutBoundInOriginalImage;
    private boolean imageMayNotEqualLayout = false;
    /**
     * Extra limit rectangle. Every candidate is checked against it through
     * DanmuHelper.isInsideRect.
     */
    private Rect danmuLimitRect;

    public DanmuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DanmuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Only a change to a different image clears the current bubbles and ball view; rebinding the
     * same image, or the first bind when imageInfo is null, keeps drawing. The percent rect must
     * be stored before updateLayoutBound, because that method reads it.
     */
    public void bindImage(int elementType, long elementId, IDanmuImage imageInfo, String triggerPage, RectF percentRect) {
        if (this.imageInfo != null && !this.imageInfo.equals(imageInfo)) {
            DanmuBallView.remove(this);
            clearDanmu();
        }
        this.targetType = elementType;
        this.targetId = elementId;
        this.imageInfo = imageInfo;
        this.triggerPage = triggerPage;
        this.setLayoutBoundPercentInOriginalImage(percentRect);
        this.updateLayoutBound(imageInfo);
    }

    public void bindImageDefaultBounds(int elementType, long elementId, IDanmuImage imageInfo, String triggerPage) {
        this.bindImage(elementType, elementId, imageInfo, triggerPage, FULL_BOUNDS);
    }

    public long getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public IDanmuImage getImageInfo() {
        return imageInfo;
    }

    /**
     * Inflates the layout's own child content and caches the sizes and text paint that layoutDanmu
     * needs for every danmu.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_danmu_layout, this);
        this.danmuHeight = this.blockHeight = DanmuHelper.getBubbleResId();
        this.iconSize = UIUtil.getDimensionPixelSizeById(R.dimen.danmu_icon_size);
        this.textPaint = DanmuHelper.createDanmuTextPaint();
    }

    public void setDanmuLoader(DanmuLoader loader) {
        this.loader = loader;
    }

    public void setPlayStatusListener(IPlayStatusListener listener) {
        this.statusListener = listener;
    }

    public void setDanmuClickLisner(IDanmuClickListener listener) {
        this.clickListener = listener;
    }

    public void setRegionLimit(boolean regionLimit) {
        this.regionLimit = regionLimit;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public RectF getLayoutBoundPercentInOriginalImage() {
        return layoutBoundPercentInOriginalImage;
    }

    public boolean isImageMayNotEqualLayout() {
        return imageMayNotEqualLayout;
    }

    public void setImageMayNotEqualLayout(boolean imageMayNotEqualLayout) {
        this.imageMayNotEqualLayout = imageMayNotEqualLayout;
    }

    /**
     * Uses exact float comparison, so it is true only for exactly (0, 0, 1, 1), such as
     * FULL_BOUNDS.
     */
    public boolean isFullImageBound() {
        return layoutBoundPercentInOriginalImage.left == 0 && layoutBoundPercentInOriginalImage.top == 0
                && layoutBoundPercentInOriginalImage.right == 1 && layoutBoundPercentInOriginalImage.bottom == 1;
    }

    /**
     * 设置弹幕有效的显示区域占原始图的比例
     */
    public void setLayoutBoundPercentInOriginalImage(RectF layoutBoundPercentInOriginalImage) {
        this.layoutBoundPercentInOriginalImage = layoutBoundPercentInOriginalImage;
    }

    public void setDanmuLimitRect(Rect danmuLimitRect) {
        this.danmuLimitRect = danmuLimitRect;
    }

    public Rect getLayoutBoundInOriginalImage() {
        return layoutBoundInOriginalImage;
    }

    /**
     * Scales the percent bound by the image size, clamps left and top at 0 and right and bottom at
     * the image size, and truncates to int. Example: percent (0, 0.25, 1, 0.75) on a 1000x2000
     * image gives Rect(0, 500, 1000, 1500). A null image leaves the previous rect in place.
     */
    public void updateLayoutBound(IDanmuImage imageWrapper) {
        if (imageWrapper == null) return;
        layoutBoundInOriginalImage = new Rect();
        layoutBoundInOriginalImage.left = (int) Math.max(0, layoutBoundPercentInOriginalImage.left * imageWrapper.getWidth());
        layoutBoundInOriginalImage.top = (int) (Math.max(0, layoutBoundPercentInOriginalImage.top * imageWrapper.getHeight()));
        layoutBoundInOriginalImage.right = (int) (Math.min(imageWrapper.getWidth(), layoutBoundPercentInOriginalImage.right * imageWrapper.getWidth()));
        layoutBoundInOriginalImage.bottom = (int) Math.min(imageWrapper.getHeight(), layoutBoundPercentInOriginalImage.bottom * imageWrapper.getHeight());
    }

    public void drawDanmu(int elementType, long elementId, DanmuContainer targetImage, Danmu danmu) {
        drawDanmuInBounds(elementType, elementId, targetImage, layoutBoundPercentInOriginalImage, danmu);
    }

    /**
     * Adds one danmu without clearing what is already shown. An existing task is retargeted and
     * shows the danmu at once. Otherwise a new task starts with a one-item list, since 0 and
     * nextSince -1; because loadNextPage needs nextSince > 0, no paging follows.
     */
    public void drawDanmuInBounds(int elementType, long elementId, DanmuContainer targetImage, RectF bounds, Danmu danmu) {
        // Without image info there is nothing to lay out against, so the call changes nothing.
        if (targetImage.info == null) return;
        List<Danmu> danmus = new ArrayList<>();
        danmus.add(danmu);
        imageKey = targetImage.info.getKey();
        imageInfo = targetImage.info;
        this.targetId = elementId;
        this.setLayoutBoundPercentInOriginalImage(bounds);
        this.updateLayoutBound(imageInfo);
        if (drawTask == null) {
            drawTask = new DrawTask(elementType, elementId, targetImage, imageKey);
            drawTask.startDrawing(danmus, 0, -1);
        } else {
            drawTask.setTarget(elementType, elementId, targetImage, imageKey);
            drawTask.drawSingleDanmu(danmu, 0, -1);
        }
    }

    public void drawDanmuList(int elementType, long elementId, DanmuContainer targetImage, List<Danmu> danmus, long since, long nextSince) {
        drawDanmuListInBounds(elementType, elementId, targetImage, layoutBoundPercentInOriginalImage, danmus, since, nextSince);
    }

    /**
     * Always clears first: it stops the old task, drops its queues and pending messages, and
     * removes every bubble view before a fresh task starts. since and nextSince are paging
     * cursors; a nextSince above 0 lets the task fetch more later.
     */
    public void drawDanmuListInBounds(int elementType, long elementId, DanmuContainer targetImage, RectF bounds, List<Danmu> danmus, long since, long nextSince) {
        if (targetImage.info == null) return;
        clearDanmu();
        this.setLayoutBoundPercentInOriginalImage(bounds);
        this.updateLayoutBound(targetImage.info);
        imageKey = targetImage.info.getKey();
        imageInfo = targetImage.info;
        this.targetId = elementId;
        if (LogUtil.enabled) {
            LogUtil.logTagged("danmu", String.format("start draw nextSince=%d @key=%s", nextSince, imageKey));
        }
        drawTask = new DrawTask(elementType, elementId, targetImage, imageKey);
        drawTask.startDrawing(danmus, since, nextSince);
    }

    /**
     * True from the first bound bubble until the task reports the end, stops, or the last fake
     * danmu fades.
     */
    public boolean isDrawing() {
        return drawTask != null && drawTask.isDrawing();
    }

    public void clearDanmu() {
        if (drawTask != null) {
            drawTask.stop();
            drawTask = null;
        }
        removeAllViews();
    }

    /**
     * Stops only the refill tick. Bubbles already scheduled or showing still appear and fade; when
     * the last visible one fades while paused, the task stops itself.
     */
    public void pauseDanmu() {
        if (drawTask != null) {
            drawTask.pauseDanmu();
        }
    }

    /**
     * Clears the pause flag before resumeDanmu, so fades that finish afterwards take the normal
     * end-and-paging path instead of stopping the task.
     */
    public void resumeDanmu() {
        if (drawTask != null) {
            drawTask.paused = false;
            drawTask.resumeDanmu();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        LogUtil.logTagged("danmu", "----AttachedToWindow----" + imageKey + " this=" + this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        LogUtil.logTagged("danmu", "----DetachedFromWindow----" + imageKey + " this=" + this);
    }

    public int getRealYStartPos() {
        return realYStartPos;
    }

    public void setRealYStartPos(int realYStartPos) {
        this.realYStartPos = realYStartPos;
    }

    public int getRealXStartPos() {
        return realXStartPos;
    }

    public void setRealXStartPos(int realXStartPos) {
        this.realXStartPos = realXStartPos;
    }

    public int getRealYEndPos() {
        return realYEndPos;
    }

    public void setRealYEndPos(int realYEndPos) {
        this.realYEndPos = realYEndPos;
    }

    public int getRealXEndPos() {
        return realXEndPos;
    }

    public void setRealXEndPos(int realXEndPos) {
        this.realXEndPos = realXEndPos;
    }

    /**
     * Returns seconds. Callers multiply by 1000. Without a fixed stayTime it computes
     * (0.5*tanh(ln((likes+25)/(len*(1+overlap))))+1)*1.6/speed, with len defaulting to 5 for empty
     * content. Since tanh is in (-1, 1), the result stays between 0.8/speed and 2.4/speed. Example
     * with speed 1: 0 likes, 5 chars, overlap 0 gives ratio 5, tanh(ln 5) = 24/26 ≈ 0.923, and
     * about 2.34 s. Overlap 9 gives ratio 0.5, tanh = -0.6, and 1.12 s, so crowded cells fade
     * sooner.
     */
    double calculateStayTime(Danmu danmu, int overlapSize) {
        if (danmu.useStayTime) {
            return danmu.stayTime;
        } else {
            double length = 5;
            if (!TextUtils.isEmpty(danmu.content)) {
                length = danmu.content.length();
            }
            return (0.5 * Math.tanh(Math.log((danmu.likeCount + 25) / (length * (1 + overlapSize)))) + 1) * 1.6 / Danmu.speed;
        }
    }

    /**
     * The popup is built once and kept on the loader, so layouts sharing a loader share it. Every
     * call rebinds both buttons and the dismiss listener to this wrapper. offset travels into the
     * request and tracking; bindWrapperView passes the element type as offset. The left button
     * likes (action 1) and the right one deletes the user's own danmu or dislikes (action 2).
     */
    void showVotePopup(DanmuWrapper wrapper, View anchor, int offset, PopupWindow.OnDismissListener listener) {
        if (loader.popWindowView == null) {
            loader.popWindowView = new EasyPopWindowView(anchor.getContext());
            loader.popWindowView.setContentView(R.layout.view_danmu_pop_opt)
                    .setFocusAndOutsideEnable(true).createPopup();
        }
        loader.popWindowView.setOnDismissListener(listener);
        ImageView vote = (ImageView) loader.popWindowView.getView(R.id.img_left);
        vote.setOnClickListener(v -> {
            // When TeenageAspect.isClickAllowed returns true, the click is dropped before tracking
            // or dismissal.
            if (TeenageAspect.isClickAllowed(v)) return;
            TrackAspect.onViewClickBefore(v);
            dismissVotePopup();
            // If no account operation is registered, the tap only dismisses the popup. The like
            // runs from the Task's afterLoginSucceed callback.
            IKKAccountOperation operation = ARouter.getInstance().navigation(IKKAccountOperation.class);
            if (operation != null) {
                operation.executeTask(getContext(), new Task() {
                    @Override
                    public void afterLoginSucceed() {
                        voteDanmu(wrapper, 1, offset);
                    }
                }, UIUtil.getStringById(R.string.danmu_login_title_like), UIUtil.getStringById(R.string.TriggerPageDetail));
            }
            TrackAspect.onViewClickAfter(v);
        });

        // Captured once, so the icon and the action bound below always agree for this wrapper.
        final boolean self = wrapper.danmu.isSelf();
        vote = (ImageView) loader.popWindowView.getView(R.id.img_right);
        if (self) {
            vote.setImageResource(R.drawable.selector_danmu_delete);
        } else {
            vote.setImageResource(R.drawable.selector_danmu_shit);
        }
        vote.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(final View v) {
                if (TeenageAspect.isClickAllowed(v)) return;
                TrackAspect.onViewClickBefore(v);
                dismissVotePopup();
                if (self){
                    deleteDanmu(v.getContext(), wrapper, offset);
                } else {
                    IKKAccountOperation operation = ARouter.getInstance().navigation(IKKAccountOperation.class);
                    if (operation != null) {
                        operation.executeTask(getContext(), new Task() {
                            @Override
                            public void afterLoginSucceed() {
                                vote(wrapper, offset);
                            }
                        }, UIUtil.getStringById(R.string.danmu_login_title_shit), UIUtil.getStringById(R.string.TriggerPageDetail));
                    }
                }
                TrackAspect.onViewClickAfter(v);
            }

            private void vote(DanmuWrapper wrapper, int offset) {
                voteDanmu(wrapper, 2, offset);
            }
        });
        loader.popWindowView.showAtAnchorView(anchor, 2, 0);
        // Remembers the anchor's hash code so dismissVotePopupFor can tell whether the popup
        // belongs to a bubble that is fading.
        loader.danmuState = anchor.hashCode();
    }

    /**
     * Dismisses only when the popup was last anchored to this exact view (matching hash code) and
     * the layout is attached. Other bubbles fading do not close it.
     */
    void dismissVotePopupFor(View view) {
        if (view != null && this.attached && view.hashCode() == loader.danmuState) {
            dismissVotePopup();
        }
    }

    private void dismissVotePopup() {
        if (loader.popWindowView != null) {
            loader.popWindowView.dismiss();
        }
    }

    /**
     * Tracks the delete before the request. Without an account data provider it returns after
     * tracking and sends nothing. On success it shows a toast and calls loader.containsDanmu with
     * the wrapper's key, since and danmu; failures are ignored.
     */
    private void deleteDanmu(final Context context, final DanmuWrapper wrapper, int offset) {
        trackBulletAction(3, wrapper, offset);
        IKKAccountDataProvider accountService = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
        if (accountService == null) return;
        final long userId = accountService.getUserId();
        SocialBizAPIRestClient.INSTANCE.fetchDanmuDelete(wrapper.danmu.danmuId, userId, offset)
                .enqueueOn(NetUtil.getUiContext(context), new UiCallBack<EmptyDataResponse>() {
                    @Override
                    public void onSuccessful(EmptyDataResponse emptyDataResponse) {
                        handleResponse(emptyDataResponse);
                    }

                    @Override
                    public void onFailure(NetException exception) {

                    }

                    public void handleResponse(EmptyDataResponse response) {
                        UIUtil.showToastResId(context, R.string.deleted);
                        loader.containsDanmu(wrapper.imageKey, wrapper.since, wrapper.danmu);
                    }
                });
    }

    /**
     * Maps 1, 2 and 3 to the like, dislike and delete labels; any other code is sent as "无". A
     * like also sends a LikeModel event, but only when offset is 0. The BulletAction model is
     * filled from this layout's trigger page and target id before tracking.
     */
    private void trackBulletAction(int action, DanmuWrapper wrapper, int offset) {
        BulletActionModel model = (BulletActionModel) KKTrackAgent.getInstance().getModel(EventType.BulletAction);
        String act = "无";
        switch (action) {
            case 1:
                act = likeText;
                break;
            case 2:
                act = dislikeText;
                break;
            case 3:
                act = deleteText;
                break;
        }
        if (offset == 0 && likeText.equals(act)) {
            LikeModel.build()
                    .TriggerPage(triggerPage).LikeObject("弹幕")
                    .ObjectID(wrapper.danmu.danmuId).Action("点赞")
                    .topicId(topicId)
                    .track();
        }
        model.setAction(act);
        model.setTriggerPage(triggerPage);
        model.setContentID(String.valueOf(targetId));
        model.setIfMagicBulletCurtain(wrapper.danmu.isBestDanmu());
        KKTrackAgent.getInstance().track(EventType.BulletAction);
    }

    /**
     * Uses the application context from Global for toasts and the request. An already-liked or
     * already-disliked danmu gets a toast and no tracking or request. Any action other than 1 or 2
     * skips those checks and goes straight to the request.
     */
    private void voteDanmu(final DanmuWrapper wrapper, final int action, final int offset) {
        final Context context = Global.getContext();
        if (action == 1) {
            if (wrapper.danmu._isLiked) {
                UIUtil.showToastResId(context, R.string.danmu_liked);
                return;
            }
            trackBulletAction(1, wrapper, offset);
        } else if (action == 2) {
            if (wrapper.danmu._isDisdain) {
                UIUtil.showToastResId(context, R.string.danmu_has_shit);
                return;
            }
            trackBulletAction(2, wrapper, offset);
        }
        SocialBizAPIRestClient.INSTANCE.fetchDanmuInteraction(wrapper.danmu.danmuId, action, offset)
                .enqueueOn(NetUtil.getUiContext(context), new UiCallBack<EmptyDataResponse>() {
                    @Override
                    public void onSuccessful(EmptyDataResponse emptyDataResponse) {
                        handleResponse(emptyDataResponse);
                    }

                    @Override
                    public void onFailure(NetException exception) {

                    }

                    public void handleResponse(EmptyDataResponse response) {
                        // On success the flags on the shown copy change, kept mutually exclusive.
                        // If loader.getDanmu finds the stored Danmu for the same key and since,
                        // its flags are updated too, so a later redraw of that page keeps the
                        // vote.
                        if (action == 1) {
                            String[] arr = context.getResources().getStringArray(R.array.danmu_like_arr);
                            // Picks a random index in [0, arr.length) to vary the like toast.
                            int i = new Random().nextInt(arr.length);
                            UIUtil.showToastWithDefaultDuration(context, arr[i]);
                            wrapper.danmu._isLiked = true;
                            wrapper.danmu._isDisdain = false;
                            Danmu real = loader.getDanmu(wrapper.imageKey, wrapper.since, wrapper.danmu);
                            if (real != null) {
                                real._isLiked = true;
                                real._isDisdain = false;
                            }
                        } else if (action == 2) {
                            UIUtil.showToastResId(context, R.string.danmu_shit_success);
                            wrapper.danmu._isDisdain = true;
                            wrapper.danmu._isLiked = false;
                            Danmu real = loader.getDanmu(wrapper.imageKey, wrapper.since, wrapper.danmu);
                            if (real != null) {
                                real._isDisdain = true;
                                real._isLiked = false;
                            }
                        }
                    }
                });
    }

    public int getDanmuHeight() {
        return danmuHeight;
    }

    /**
     * One drawing session for one image. startDrawing fills pendingBlocks (cells to lists) and
     * bestDanmuQueue. The what-1 tick moves candidates into visibleWrappers; rejects go to
     * overflowBlocks. What-0 messages show each bubble once; shownWrappers guards against repeats.
     * delayedTasks holds fade runnables so they can be reposted on resume, and fade completion
     * feeds paging through loadNextPage.
     */
    class DrawTask implements NoLeakHandlerInterface {
        int targetType;
        long targetId;
        DanmuContainer container;
        String imageKey;
        long since;
        long nextSince;
        boolean loadingNext;

        /**
         * Cursors already requested or cancelled, so a page is not fetched twice.
         */
        Set<Long> loadedSinces = new ArraySet<>();
        LinkedList<DanmuWrapper> visibleWrappers = new LinkedList<>(); //当前在展示状态的弹幕,在消失时在此删除
        /**
         * Keyed by Point(column, row). Point equality is by x and y, so every danmu in the same
         * cell shares one list.
         */
        private Map<Point, LinkedList<DanmuWrapper>> pendingBlocks = new ConcurrentHashMap<>();
        /**
         * Filled only from the pendingBlocks pass, when a candidate is outside the allowed region
         * or rect.
         */
        Map<Point, LinkedList<DanmuWrapper>> overflowBlocks = new HashMap<>(); //暂时不在显示区域内的弹幕
        /**
         * Wrappers already handed to scheduleShow. Because equality delegates to Danmu, one Danmu
         * is scheduled at most once while it stays here.
         */
        Set<DanmuWrapper> shownWrappers = new HashSet<>();
        /**
         * Per-cell cap on how many wrappers one placeFromMap pass may take from that cell.
         */
        Map<Point, Integer> blockQuota = new HashMap<>();

        /**
         * Fade runnable for each bound bubble. Entries are removed when the fade starts, so
         * resumeDanmu reposts only bubbles still on screen.
         */
        private Map<DanmuWrapper, Runnable> delayedTasks = new ConcurrentHashMap<>();
        /**
         * Best danmu skip the grid and are tried first on every tick; they are never counted by
         * countVisible.
         */
        private LinkedList<DanmuWrapper> bestDanmuQueue = new LinkedList<>();

        /**
         * Set only by stop and never cleared, so a stopped task stays inert; clearDanmu then drops
         * it.
         */
        boolean stopped;
        private boolean cancelled;
        private boolean paused;
        NoLeakHandler handler;
        boolean hasActiveDanmu;

        /**
         * The handler is created with this task as its NoLeakHandlerInterface, which supplies
         * handleMessage and isValid.
         */
        DrawTask(int elementType, long elementId, DanmuContainer targetImage, String imageKey) {
            this.setTarget(elementType, elementId, targetImage, imageKey);
            this.handler = new NoLeakHandler(this);
        }

        private void setTarget(int elementType, long elementId, DanmuContainer targetImage, String imageKey) {
            this.targetType = elementType;
            this.targetId = elementId;
            this.container = targetImage;
            this.imageKey = imageKey;
        }

        /**
         * Clears the queues and cancels every handler message, then reports through
         * statusListener.onStart with the current id and key. delayedTasks and bestDanmuQueue are
         * left as they are.
         */
        void stop() {
            this.stopped = true;
            this.paused = false;
            this.visibleWrappers.clear();
            this.pendingBlocks.clear();
            this.overflowBlocks.clear();
            this.shownWrappers.clear();
            this.blockQuota.clear();
            this.hasActiveDanmu = false;
            this.handler.removeCallbacksAndMessages(null);
            if (statusListener != null) {
                statusListener.onStart(targetId, imageKey);
            }
        }

        /**
         * Cancels all handler messages and rebuilds shownWrappers from the bubbles whose fade has
         * not started. It reposts each fade on the layout with a freshly computed stay time (no
         * type-1 5000 ms and no 800 ms scale-in allowance) and restarts the tick after one second.
         */
        private void resumeDanmu() {
            this.handler.removeCallbacksAndMessages(null);
            Iterator<DanmuWrapper> iterator = delayedTasks.keySet().iterator();
            shownWrappers.clear();
            while (iterator.hasNext()) {
                DanmuWrapper wrapper = iterator.next();
                shownWrappers.add(wrapper);
                Runnable task = delayedTasks.get(wrapper);
                postDelayed(task, (long) (calculateStayTime(wrapper.danmu, wrapper.blockSize) * 1000));
            }
            handler.sendEmptyMessageDelayed(1, 1000);
        }

        /**
         * Sets paused, which changes fade cleanup, and removes only the tick messages (what 1).
         */
        void pauseDanmu() {
            paused = true;
            handler.removeMessages(1);
        }

        /**
         * Splits the width into 6 columns; the row count is only logged. A later page calls this
         * again and appends to the existing queues rather than replacing them. The tick is
         * restarted immediately so new danmu are considered at once. Example: width 1080 gives
         * columns 180 px wide.
         */
        void startDrawing(List<Danmu> danmus, long since, long nextSince) {
            this.setSinces(since, nextSince);

            int w = getWidth(), h = getHeight();
            float blockWidth = (float) w * 1 / 6;
            int blocks = (int) Math.ceil((float) h * 1 / blockHeight);
            if (DanmuConstant.LOG_ENABLED) {
                LogUtil.logTagged("danmu", String.format(Locale.US, "view w*h=[%d*%d],block w*h=[%f*%d],block sum x*y=%d*%d",
                        w, h, blockWidth, blockHeight, 6, blocks));
            }

            layoutDanmus(danmus, blockWidth);
            updateBlockCounts();

            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            if (statusListener != null) {
                statusListener.onProgress(targetId, imageKey, since);
            }
        }

        /**
         * Resets each cell's quota to 1 and stamps each wrapper with its cell's size. That size
         * becomes overlapSize in calculateStayTime, so a cell of 4 divides the ratio by len*5.
         * Returns early once cancelled is set.
         */
        private void updateBlockCounts() {
            for (Point point : pendingBlocks.keySet()) {
                if (cancelled) return;
                LinkedList<DanmuWrapper> block = pendingBlocks.get(point);
                blockQuota.put(point, 1);
                if (block == null) continue;
                final int size = block.size();
                for (DanmuWrapper wrapper : block) {
                    if (cancelled) return;
                    wrapper.blockSize = size;
                }
            }
        }

        /**
         * Each danmu is laid out first because later steps read its _leftVertex and _rect. When
         * Danmu.danmuNoEmoji is set, danmu with emoji are skipped entirely.
         */
        private void layoutDanmus(List<Danmu> danmus, float blockWidth) {
            int order = 0;
            DanmuWrapper wrapper;
            Point point;
            for (Danmu danmu : danmus) {
                if (cancelled) return;
                if (Danmu.danmuNoEmoji && danmu.hasEmoji()) continue;
                DanmuManager.layoutDanmu(danmu, this.container.info, this.container.getLayout(), layoutBoundInOriginalImage, DanmuHelper.getBubbleResIdFor(danmu), iconSize, textPaint);

                // Converts image pixels to view pixels by getWidth/imageWidth, then divides by the
                // cell size. The y axis uses the same width scale. Example: image width 750, view
                // width 1080, xPosition 375 gives 540, and 540/180 is column 3. yPosition 300
                // gives 432, which is row 3 with blockHeight 120.
                point = new Point((int) (danmu.xPosition * getWidth() / imageInfo.getWidth() / blockWidth),
                        (int) (danmu.yPosition * getWidth() / imageInfo.getWidth() / blockHeight));
                wrapper = createWrapper(order++, danmu, point);
                if (danmu.isBestDanmu()) {
                    this.bestDanmuQueue.add(wrapper);
                } else {
                    LinkedList<DanmuWrapper> items = pendingBlocks.get(point);
                    if (items == null) {
                        items = new LinkedList<>();
                        pendingBlocks.put(point, items);
                    }
                    items.add(wrapper);
                }
            }
        }

        /**
         * Finds the cell from the _convertX and _convertY fields set by layoutDanmu. It fixes
         * blockSize at 1 and schedules with order 0, meaning no delay. This path bypasses
         * visibleWrappers, shownWrappers and every region and overlap check.
         */
        private void drawSingleDanmu(Danmu danmu, long since, long nextSince) {
            setSinces(since, nextSince);
            int w = getWidth();
            DanmuManager.layoutDanmu(danmu, this.container.info, this.container.getLayout(), layoutBoundInOriginalImage, DanmuHelper.getBubbleResIdFor(danmu), iconSize, textPaint);
            final int x = (int) (danmu._convertX / ((double) w * 1 / 6));
            final int y = (int) (danmu._convertY / blockHeight);
            DanmuWrapper wrapper = createWrapper(0, danmu, new Point(x, y));
            wrapper.blockSize = 1;
            this.scheduleShow(0, wrapper);
        }

        private void setSinces(long since, long nextSince) {
            this.since = since;
            this.nextSince = nextSince;
        }

        /**
         * Stamps the task's current since and imageKey, so a vote or delete can find the page this
         * danmu came from. type records the position in the input list.
         */
        private DanmuWrapper createWrapper(int order, Danmu danmu, Point point) {
            DanmuWrapper wrapper = new DanmuWrapper();
            wrapper.type = order;
            wrapper.since = since;
            wrapper.danmu = danmu;
            wrapper.position = point;
            wrapper.imageKey = imageKey;
            return wrapper;
        }

        /**
         * False once stopped or detached from the window.
         */
        @Override
        public boolean isValid() {
            return !stopped && attached;
        }

        /**
         * What 0 shows one wrapper. What 1 is the refill tick: the explicit removeMessages keeps a
         * single tick loop even when startDrawing or resume also sent one, and the tick re-arms
         * every 500 ms.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showDanmu((DanmuWrapper) msg.obj);
                    break;
                case 1:
                    handler.removeMessages(1);
                    fillVisibleWrappers();
                    handler.sendEmptyMessageDelayed(1, 500);
                    break;
            }
        }

        /**
         * Keeps up to 6 candidates. With 2 visible, fillSize is 4. Best danmu are taken first if
         * canShowWrapper passes, then overflow, then pending cells. Only wrappers not yet
         * scheduled get a slot: first at 300 ms, next at 600 ms, and so on.
         */
        private void fillVisibleWrappers() {
            if (stopped) return;
            final int readyDanmus = 6;
            if (visibleWrappers.size() >= readyDanmus) return;

            int fillSize = readyDanmus - visibleWrappers.size();
            Iterator<DanmuWrapper> it = bestDanmuQueue.iterator();
            while (it.hasNext()) {
                DanmuWrapper wrapper = it.next();
                if (canShowWrapper(wrapper)) {
                    visibleWrappers.add(wrapper);
                    it.remove();
                    --fillSize;
                }
                if (fillSize <= 0) {
                    break;
                }
            }
            this.fillFromOverflow(fillSize);

            // Sorts best danmu first, then by row. Same-row wrappers compare equal and
            // Collections.sort is stable, so they keep insertion order.
            Collections.sort(visibleWrappers);
            int playOrder = 0;
            for (DanmuWrapper wrapper : visibleWrappers) {
                if (!shownWrappers.contains(wrapper)) {
                    shownWrappers.add(wrapper);
                    scheduleShow(++playOrder, wrapper);
                }
            }
        }

        /**
         * With regionLimit, the layout's screen top plus the danmu's _leftVertex.y must fall
         * inside the danmu rect, tested at x 0. The danmu must also lie in the image's visible
         * rect and in danmuLimitRect.
         */
        private boolean canShowWrapper(DanmuWrapper wrapper) {
            if (regionLimit) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                if (!DanmuHelper.getDanmuRect(danmuHeight).contains(0, wrapper.danmu._leftVertex.y + location[1])) {
                    return false;
                }
            }
            return wrapper.danmu.isInImageVisibleRect() && DanmuHelper.isInsideRect(danmuLimitRect, wrapper.danmu);
        }

        /**
         * Delay is order × 300 ms, so order 0 shows immediately.
         */
        private void scheduleShow(int order, DanmuWrapper wrapper) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = wrapper;
            handler.sendMessageDelayed(msg, order * 300L);
        }

        private void fillFromOverflow(int fillSize) {
            if (fillSize <= 0) return;
            //先从暂存的弹幕中补充，不够再从待展示的弹幕中补充
            fillSize -= placeFromMap(fillSize, overflowBlocks, false);
            if (fillSize > 0) {
                placeFromMap(fillSize, pendingBlocks, true);
            }
        }

        /**
         * Returns how many wrappers it moved into visibleWrappers. With collect true, region
         * rejects move to overflow. Without it they stay, and rect rejects are dropped outright. A
         * candidate is refused when its intersection with any visible danmu has height of at least
         * 20% of its own and area of at least 1.1×height². With height 60, 40×100 = 4000 is
         * refused and 20×150 = 3000 is accepted.
         */
        private int placeFromMap(int fillSize, Map<Point, LinkedList<DanmuWrapper>> blocks, boolean collect) {
            int filled = 0;
            assignQuota(fillSize, blocks);
            for (Point point : blocks.keySet()) {
                // A cell with no quota entry defaults to 0, so the first accepted wrapper there
                // already ends that cell.
                int limit = blockQuota.get(point) == null ? 0 : blockQuota.get(point);
                if (blocks.get(point) == null) continue;
                Iterator<DanmuWrapper> it = blocks.get(point).iterator();
                while (it.hasNext()) {
                    DanmuWrapper wrapper = it.next();
                    if (regionLimit) {
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        if (!DanmuHelper.getDanmuRect(danmuHeight).contains(0, wrapper.danmu._leftVertex.y + location[1])) {
                            if (collect) {
                                // collect is true only while iterating pendingBlocks, so
                                // addOverflow never changes the map being iterated.
                                this.addOverflow(point, wrapper);
                                it.remove();
                            }
                            continue;
                        }
                    }
                    boolean overlap = !(wrapper.danmu.isInImageVisibleRect() && DanmuHelper.isInsideRect(danmuLimitRect, wrapper.danmu));
                    if (overlap) {
                        if (collect) {
                            this.addOverflow(point, wrapper);
                        }
                        it.remove();
                        continue;
                    }
                    if (!visibleWrappers.isEmpty()) {
                        for (DanmuWrapper item : visibleWrappers) {
                            Rect intersect = DanmuHelper.intersectRect(wrapper.danmu._rect, item.danmu._rect);
                            if (!intersect.isEmpty()) {
                                if ((intersect.height() >= wrapper.danmu._rect.height() * 0.2 &&
                                        (intersect.width() * intersect.height()) >= wrapper.danmu._rect.height() * wrapper.danmu._rect.height() * 1.1f)) {
                                    overlap = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!overlap) {
                        visibleWrappers.add(wrapper);
                        it.remove();
                        ++filled;
                        if (--fillSize <= 0) {
                            return filled;
                        }
                        if (--limit <= 0) {
                            break;
                        }
                    }
                }
            }
            return filled;
        }

        /**
         * Counts visible wrappers whose cell equals this point.
         */
        private int countVisibleAt(Point point) {
            int count = 0;
            for (DanmuWrapper w : visibleWrappers) {
                if (w.position.equals(point)) {
                    ++count;
                }
            }
            return count;
        }

        /**
         * Every cell gets quota 1 first. The count is the cell's queued size minus the wrappers
         * already visible there, floored at 0. Cells are sorted by count, descending, and given
         * count/sum with a floor of 1. Counts 6, 3, 1 (sum 10) give 6/10 = 0, raised to 1. If all
         * counts are 0, the quotas stay 1. After fillSize drops below 0, the remaining cells keep
         * 1.
         */
        private void assignQuota(int fillSize, Map<Point, LinkedList<DanmuWrapper>> map) {
            Set<Point> points = map.keySet();
            List<PointWrapper> wrappers = new ArrayList<>();
            int sum = 0;
            PointWrapper wrapper;
            for (Point point : points) {
                blockQuota.put(point, 1);
                LinkedList<DanmuWrapper> wrappers1 = map.get(point);
                int count = wrappers1 != null ? wrappers1.size() - countVisibleAt(point) : 0;
                if (count < 0) count = 0;
                sum += count;
                wrapper = new PointWrapper();
                wrapper.point = point;
                wrapper.count = count;
                wrappers.add(wrapper);
            }
            if (sum == 0) return;
            Collections.sort(wrappers);
            for (PointWrapper w : wrappers) {
                int wcount = w.count;
                final Point point = w.point;
                int quata = wcount / sum;
                if (quata < 1) {
                    quata = 1;
                }
                fillSize -= quata;
                blockQuota.put(point, quata);

                if (fillSize < 0) {
                    break;
                }
            }
        }

        private void addOverflow(Point point, DanmuWrapper wrapper) {
            LinkedList<DanmuWrapper> wrappers = overflowBlocks.get(point);
            if (wrappers == null) {
                wrappers = new LinkedList<>();
                overflowBlocks.put(point, wrappers);
            }
            wrappers.add(wrapper);
        }

        /**
         * Does nothing once stopped. Type-1 danmu stay a fixed 5000 ms; others use
         * calculateStayTime in ms. The bubble is placed by margins at _leftVertex. A variety
         * bubble stays invisible until onBubbleReady, and only then is it animated and its fade
         * timed.
         */
        private void showDanmu(final DanmuWrapper wrapper) {
            if (this.stopped) {
                if (LogUtil.enabled) {
                    LogUtil.logErrorTagged("danmu", " can't add DanmuView haven stopped. " + imageKey);
                }
                return;
            }
            final Danmu danmu = wrapper.danmu;
            long stayTime = (danmu.danmuType == 1) ? 5000 : (long) (calculateStayTime(danmu, wrapper.blockSize) * 1000);
            final DanmuBubbleBaseView bubble = DanmuBubbleManager.INSTANCE.createBubbleView(getContext(), danmu);
            ViewGroup.MarginLayoutParams lp = bubble.createLayoutParams();
            lp.leftMargin = (int) danmu._leftVertex.x;
            lp.topMargin = (int) danmu._leftVertex.y;
            wrapper.layoutDone = true;
            if (Danmu.colorAlpha > 0) {
                bubble.setBackgroundAlpha(Danmu.colorAlpha);
            }
            addView(bubble, lp);

            if (bubble instanceof DanmuBubbleVarietyView) {
                bubble.setVisibility(INVISIBLE);
                bubble.setBubbleViewListener(new BubbleViewListener() {
                    @Override
                    public void onBubbleReady() {
                        bubble.setVisibility(VISIBLE);
                        bindWrapperView(wrapper, danmu, stayTime, bubble, targetType);
                    }
                });
            } else {
                bindWrapperView(wrapper, danmu, stayTime, bubble, targetType);
            }
        }

        /**
         * Fade is posted for duration + 800 so the full stay time follows the 800 ms scale-in. A
         * tap on a type-1 bubble goes to clickListener. Any other tap pushes the fade 5 s out,
         * marks the text selected, and opens the popup; dismissing the popup reschedules the fade
         * to 1 s.
         */
        private void bindWrapperView(final DanmuWrapper wrapper, Danmu danmu, long duration, DanmuBubbleBaseView bubble,
                                     int targetType) {
            this.hasActiveDanmu = true;

            this.scaleIn(bubble, danmu.extendCoefficient);
            Runnable fade = createFadeRunnable(bubble, wrapper);
            delayedTasks.put(wrapper, fade);
            postDelayed(fade, duration + 800);
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TeenageAspect.isClickAllowed(v)) return;
                    TrackAspect.onViewClickBefore(v);
                    if (danmu.danmuType == 1) {
                        if (clickListener != null) {
                            clickListener.onDanmuClick(danmu);
                        }
                    } else {
                        postDelayedRunnable(fade, 5000);
                        bubble.getTextView().setSelected(true);
                        showVotePopup(wrapper, bubble, targetType, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                postDelayedRunnable(fade, 1000);
                            }
                        });
                    }
                    TrackAspect.onViewClickAfter(v);
                }
            });
        }

        /**
         * Removing first keeps a single pending copy of the runnable, so only the latest delay
         * counts.
         */
        private void postDelayedRunnable(Runnable runnable, int delay) {
            removeCallbacks(runnable);
            postDelayed(runnable, delay);
        }

        private Runnable createFadeRunnable(final View toFade, final DanmuWrapper wrapper) {
            return new Runnable() {
                @Override
                public void run() {
                    fadeOut(toFade, wrapper);
                }
            };
        }

        /**
         * Scales both axes from 0 to the danmu's extendCoefficient over 800 ms. The spring curve
         * briefly overshoots the target.
         */
        private void scaleIn(View view, float scale) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "scaleX", 0, scale);
            ObjectAnimator beta = ObjectAnimator.ofFloat(view, "scaleY", 0, scale);
            set.setDuration(800);
            set.setInterpolator(new SpringInterpolator(0.7f));
            set.play(alpha).with(beta);
            set.start();
        }

        /**
         * Drops the delayedTasks entry first so a resume cannot repost this fade, and disables
         * clicks. It fades alpha from its current value to 0 over 500 ms and closes the popup if
         * it is anchored here. Cleanup runs on both cancel and end.
         */
        private void fadeOut(View toFade, final DanmuWrapper wrapper) {
            delayedTasks.remove(wrapper);
            toFade.setEnabled(false);
            ObjectAnimator alphaAni = ObjectAnimator.ofFloat(toFade, "alpha", toFade.getAlpha(), 0).setDuration(500);
            final WeakReference<View> viewWeakReference = new WeakReference<>(toFade);
            dismissVotePopupFor(viewWeakReference.get());
            alphaAni.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    finish();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                }

                // A fake danmu's end calls resumeDanmu, which reposts the other fades and restarts
                // the tick. The view is removed only while attached. When paused, the task stops
                // after the last visible bubble; otherwise onWrapperFinished handles the end and
                // paging.
                private void finish() {
                    if (wrapper.danmu.isFake()) {
                        resumeDanmu();
                    }
                    visibleWrappers.remove(wrapper);
                    shownWrappers.remove(wrapper);
                    if (attached) {
                        removeView(viewWeakReference.get());
                    }
                    if (paused) {
                        if (visibleWrappers.isEmpty()) {
                            stop();
                        }
                    } else {
                        onWrapperFinished(wrapper);
                    }
                }

            });
            alphaAni.start();
        }

        /**
         * Fake danmu only clear the active flag when nothing is visible. Otherwise count is the
         * number still queued in pendingBlocks. When that and visibleWrappers are both empty, the
         * session ends: messages cancelled, overflow dropped, onEnd reported. With 10 or fewer
         * queued, for example 8, the next page is requested, even right after the end.
         */
        private void onWrapperFinished(DanmuWrapper wrapper) {
            if (wrapper.danmu.isFake()) {
                if (visibleWrappers.isEmpty()) {
                    hasActiveDanmu = false;
                }
                return;
            }
            if (stopped) return;
            int count = countVisible();
            if (count == 0 && visibleWrappers.size() == 0) {
                //绘制结束
                this.hasActiveDanmu = false;
                handler.removeCallbacksAndMessages(null);
                overflowBlocks.clear();
                if (DanmuConstant.LOG_ENABLED) {
                    LogUtil.logErrorTagged("danmu", String.format("---播放结束---@key=%s", imageKey));
                }
                if (statusListener != null) {
                    statusListener.onEnd(targetId, imageKey, since);
                }
            }

            if (count <= 10) {
                loadNextPage();
            }
        }

        /**
         * Sums the lists in pendingBlocks, meaning danmu not yet placed; best and overflow queues
         * are not included.
         */
        private int countVisible() {
            int sum = 0;
            for (LinkedList<DanmuWrapper> values : pendingBlocks.values()) {
                sum += values.size();
            }
            return sum;
        }

        boolean isDrawing() {
            return this.hasActiveDanmu;
        }

        /**
         * Requests a page only when none is in flight, the layout is attached, the task is
         * running, and nextSince is a new positive cursor. Cancel marks the cursor done. An error
         * only clears the flag, so the same cursor is tried again on the next finish.
         */
        private void loadNextPage() {
            if (!loadingNext && attached && !stopped) {
                if (nextSince > 0 && !loadedSinces.contains(nextSince)) {
                    if (DanmuConstant.LOG_ENABLED) {
                        LogUtil.logErrorTagged("danmu", String.format("---开始加载下一页数据---NextSince=%d @key=%s ", nextSince, imageKey));
                    }
                    loadingNext = true;
                    loader.loadDanmuForContainer(targetType, targetId, container, nextSince, new DanmuLoader.LoadListener() {
                        @Override
                        public void onCancel() {
                            loadedSinces.add(nextSince);
                            loadingNext = false;
                        }

                        @Override
                        public void onLoaded(boolean isCache, boolean isNext, List<DanmuImage> images) {
                            loadedSinces.add(nextSince);
                            loadingNext = false;
                            if (!attached || stopped) return;
                            // The page is used only if the first image still has this task's key
                            // and brings at least one danmu. It is drawn with since set to the
                            // requested cursor and the page's own since as the next cursor.
                            final DanmuImage danmuImage = Utility.getOrNull(images, 0);
                            if (danmuImage != null && TextUtils.equals(danmuImage.imageKey, imageKey)
                                    && Utility.size(danmuImage.danmuList) > 0) {
                                startDrawing(danmuImage.danmuList, nextSince, danmuImage.since);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            loadingNext = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Computes 2^(-10t) * sin((t − tension/4)·2π/tension) + 1. At t = 0 the sine is sin(−π/2),
     * giving 0 for any tension. Near t = 1 the decay term is about 0.001, so the value settles at
     * 1 after damped overshoot.
     */
    static class SpringInterpolator implements Interpolator {
        float tension = 0.4f;

        SpringInterpolator() {
        }

        SpringInterpolator(float tension) {
            this.tension = tension;
        }

        @Override
        public float getInterpolation(float input) {
            return (float) (Math.pow(2.0f, -10.0f * input)
                    * Math.sin((((input - tension / 4.0f) * 2.0f * Math.PI)) / tension) + 1.0);
        }
    }

    /**
     * compareTo returns other.count − this.count, so sorting gives descending counts: 1, 5, 3
     * becomes 5, 3, 1.
     */
    static class PointWrapper implements Comparable {
        Point point;
        int count;

        @Override
        public int compareTo(Object another) {
            PointWrapper other = (PointWrapper) another;
            return compareCount(other);
        }

        public int compareCount(PointWrapper other) {
            return -(this.count - other.count);
        }
    }

    /**
     * Equality and hash delegate to the Danmu, so sets and maps treat two wrappers of one Danmu as
     * the same entry. Ordering puts best danmu first, then lower rows. Two different wrappers in
     * one row compare as 0.
     */
    static class DanmuWrapper implements Comparable {
        int type;
        long since;
        Point position;
        Danmu danmu;
        /**
         * Number of danmu in this wrapper's cell at layout time; used as overlapSize for the stay
         * time.
         */
        int blockSize;
        String imageKey;
        boolean layoutDone;

        @Override
        public int compareTo(Object another) {
            DanmuWrapper other = (DanmuWrapper) another;
            return comparePosition(other);
        }

        public int comparePosition(DanmuWrapper other) {
            if (danmu.isBestDanmu() && !other.danmu.isBestDanmu()) {
                return -1;
            } else if (!danmu.isBestDanmu() && other.danmu.isBestDanmu()) {
                return 1;
            } else {
                if (this.position.y < other.position.y) {
                    return -1;
                } else if (this.position.y == other.position.y) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DanmuWrapper that = (DanmuWrapper) o;
            return danmu.equals(that.danmu);
        }

        @Override
        public int hashCode() {
            return danmu.hashCode();
        }
    }

    /**
     * onStart is sent from stop, onProgress after each startDrawing, and onEnd when a session runs
     * out of danmu.
     */
    public interface IPlayStatusListener {
        void onStart(long targetId, String imageKey);

        void onEnd(long targetId, String imageKey, long since);

        void onProgress(long targetId, String imageKey, long since);

    }

    /**
     * Called only when a type-1 bubble is tapped; other bubbles open the vote popup instead.
     */
    public interface IDanmuClickListener {
        void onDanmuClick(Danmu danmu);
    }
}
