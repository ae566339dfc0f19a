/*
 * Shows, hides and fades one floating small-icon view through a single shared instance, keeping
 * the icon apart from the pages that host it. A host page attaches the view with setIconView;
 * tryShowSmallIcon then queues a priority entry with HomeFloatWindowPriorityManager, and when that
 * entry's show() runs, the view is made visible, its image and click handling are bound and
 * exposure is tracked. iconId and targetTitle record the icon on screen, with invalidId meaning
 * none, and many methods test them or iconView before acting. updateState dims the icon while
 * dragging and restores it when idle; releaseIconView detaches the view.
 */
package com.cyvetec.comic.business.entrances;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.floatwindow.HomeFloatWindowEnableManager;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriority;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriorityManager;
import com.cyvetec.comic.business.tracker.bean.HomeRightFloatingExpModel;
import com.cyvetec.comic.rest.model.SmallIcon;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.proxy.IKKGifPlayer;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.navaction.NavActionHandler;
import com.cyvetec.modularization.provider.IKKBizComicService;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 小icon浮层数据缓存管理类，将小icon展现与特定的页面分离
 */
public final class SmallIconManager {
    private static final String TAG = "SmallIconManager";
    /**
     * 无效的ID
     */
    private final long invalidId = -1;
    /**
     * Id of the icon on screen, or invalidId. showSmallIcon compares against it to spot a repeat
     * of the same icon, and setIconVisibility and trackTriggerPage act only when it is above
     * invalidId.
     */
    private long iconId = invalidId;
    /**
     * 1 fadeOut animator completed, 0 fadeIn animator completed, default 0
     */
    private int alphaState = 0;
    /**
     * Both animator sets are built lazily on first use against the iconView attached at that
     * moment, then reused.
     */
    private AnimatorSet fadeOutAnimator;
    private AnimatorSet fadeInAnimator;
    /**
     * The entry last handed to the priority manager; it is replaced for each new icon, and
     * removeFromPriorityManager removes whichever one is stored here.
     */
    private HomeFloatWindowPriority smallIconPriority;

    private View iconView;
    /**
     * 当前小icon的标题
     */
    private String targetTitle = "";
    private IKKGifPlayer gifPlayer;
    /**
     * Kept across binds so each new icon URL reuses the same player setup; gifPlayer holds the
     * player from the first bind.
     */
    private KKGifPlayer.Builder gifPlayerBuilder;

    /**
     * Nothing happens if the fragment or its activity is gone or the comic service is missing or
     * disabled. For a fragment class registered in ShowArea, the show or clear is posted to the UI
     * thread; for any other class the icons are cleared right away on the calling thread.
     */
    public void updateEntranceForFragment(final Fragment fragment, final boolean show) {
        if (fragment == null) return;
        final Activity activity = fragment.getActivity();
        if (Utility.isActivityGone(fragment.getActivity())) return;
        IKKBizComicService bizService = ARouter.getInstance().navigation(IKKBizComicService.class);
        if (bizService != null && bizService.isEnabled(activity)) {
            final Class areaClass = fragment.getClass();
            if (ShowArea.INSTANCE.containsShowAreaClass(areaClass)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            OperateEntranceManager.getInstance().showSmallIcon(activity, areaClass);
                        } else {
                            OperateEntranceManager.getInstance().clearSmallIcons();
                        }
                    }
                });
            } else {
                OperateEntranceManager.getInstance().clearSmallIcons();
            }
        }
    }

    private SmallIconManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the object built inside the lock visible to
     * threads that skip the lock on the first check.
     */
    public static SmallIconManager getInstance() {
        if (instance == null) {
            synchronized (SmallIconManager.class) {
                if (instance == null) {
                    instance = new SmallIconManager();
                }
            }
        }
        return instance;
    }

    private static volatile SmallIconManager instance;

    /**
     * 自动展现小icon浮层
     */
    public void tryShowSmallIcon(final Activity activity, final SmallIcon smallIcon, final Class showAreaClass) {
        if (activity.isFinishing()) {
            return;
        }

        if (iconView == null) {
            // 小icon视图已释放时不展示
            return;
        }
        // 图片链接出错直接不展示
        if (TextUtils.isEmpty(smallIcon.getImageUrl()))
            return;

        if (LogUtil.enabled)
            LogUtil.logObjects(TAG, "tryShowSmallIcon showAreaClass = ", showAreaClass);

        showSmallIcon(activity, smallIcon, showAreaClass);
    }

    private void showSmallIcon(final Activity activity, final SmallIcon smallIcon, final Class showAreaClass) {
        if (iconId == smallIcon.getId()) {
            resetIconState();
            // 已在展示同一个小icon，重置状态并补充曝光埋点
            trackExposure(smallIcon);
            if (LogUtil.enabled) {
                LogUtil.logUnchecked(TAG, "smallIcon view is showing~~");
            }
            return;
        }

        // For a different icon, the old one is hidden first, which also removes the previous entry
        // from the priority manager before smallIconPriority is replaced.
        hideSmallIcon();

        smallIconPriority = new HomeFloatWindowPriority() {
            @Override
            public int getPriority() {
                return 4001;
            }

            @Override
            public int getWindowType() {
                return 4;
            }

            @Override
            public boolean canShow() {
                // The entry may show only while the float-window enable manager allows its
                // priority value.
                return HomeFloatWindowEnableManager.getInstance().isEnabled(getPriority());
            }

            @Override
            public void show() {
                // Checked again here because releaseIconView or a finishing activity can take
                // effect between enqueue and the manager calling show(); the entry then removes
                // itself.
                if (Utility.isActivityGone(activity) || iconView == null) {
                    removeFromPriorityManager(false);
                    return;
                }

                // Order matters: showIcon makes the view visible first, so the visibility check in
                // trackExposure passes for the new icon.
                showIcon(smallIcon);
                bindIconData(smallIcon, showAreaClass);
                trackExposure(smallIcon);
            }

            @Override
            public void dismiss() {

            }
        };
        HomeFloatWindowPriorityManager.getInstance().enqueue(smallIconPriority);
    }

    /**
     * Marks the icon as current: visible, at full alpha with animators stopped, and with iconId
     * and targetTitle set so later calls know an icon is shown.
     */
    private void showIcon(SmallIcon smallIcon) {
        UIUtil.setViewVisibility(iconView, View.VISIBLE);
        resetIconState();
        iconId = smallIcon.getId();
        targetTitle = smallIcon.getTargetTitle();
    }

    /**
     * 关闭小icon（关闭按钮点击)
     *
     * @return true 表示小icon正常消失，false表示小icon不可见(不需要埋点)
     */
    public boolean closeSmallIcon() {
        // Returns true whenever a view is attached, whatever its visibility; the view is only
        // hidden if an icon id is recorded, because setIconVisibility checks that.
        if (iconView != null) {
            setIconVisibility(View.INVISIBLE);
            removeFromPriorityManager(false);
            iconId = invalidId;
            targetTitle = "";
            if (LogUtil.enabled) {
                LogUtil.logUnchecked(TAG, "close smallIcon view");
            }
            return true;
        }
        return false;
    }

    /**
     * Loads the icon image into the service-provided drawee view and puts one shared click
     * listener on both the close button and the image. If the comic service is missing, it stops
     * after preparing the player builder, so no image or listener is bound.
     */
    private void bindIconData(final SmallIcon smallIcon, final Class showAreaClass) {
        final IKKBizComicService bizService = ARouter.getInstance().navigation(IKKBizComicService.class);
        View btnClose = iconView.findViewById(R.id.btn_close);
        if (gifPlayerBuilder == null) {
            gifPlayerBuilder = KKGifPlayer.with(iconView.getContext()).setPlayPolicy(PlayPolicy.Auto_Always);
        }
        if (bizService == null) {
            return;
        }
        KKSimpleDraweeView vSmallIcon = bizService.findDraweeView(iconView);
        if (gifPlayer == null) {
            gifPlayer = gifPlayerBuilder.setUrl(smallIcon.getImageUrl())
                    .into(vSmallIcon);
        } else {
            gifPlayerBuilder.setUrl(smallIcon.getImageUrl()).into(vSmallIcon);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            // A new listener is built on every bind, so this flag starts false for each icon.
            // After a successful close, later image clicks through this listener are ignored.
            boolean isCloseClicked = false;

            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v))
                    return;
                TrackAspect.onViewClickBefore(v);
                int id = v.getId();
                if (id == R.id.btn_close) { // 关闭小icon
                    isCloseClicked = true;
                    if (closeSmallIcon()) {
                        OperateEntranceManager.trackClose(showAreaClass, smallIcon);
                        OperateEntranceManager.getInstance().closeSmallIcon(smallIcon);
                    } else {
                        // The close had no effect, so image clicks are allowed again.
                        isCloseClicked = false;
                    }
                } else if (id == vSmallIcon.getId()) {// 点击icon
                    if (isCloseClicked) { // 事件冲突
                        TrackAspect.onViewClickAfter(v);
                        return;
                    }

                    OperateEntranceManager.trackClick(showAreaClass, smallIcon);
                    NavActionHandler.Builder builder = new NavActionHandler
                            .Builder(iconView.getContext(), smallIcon);
                    // Opens the icon's target, tagging the trigger page and entrance for the
                    // destination.
                    builder.putExtra("nav_action_triggerPage", "Smallicon").putExtra("nav_action_entrance", "右下角").execute();
                }
                TrackAspect.onViewClickAfter(v);
            }
        };

        btnClose.setOnClickListener(clickListener);
        vSmallIcon.setOnClickListener(clickListener);
    }

    /**
     * 隐藏小icon
     */
    public void hideSmallIcon() {
        // Releases the priority entry, stops fades and GIF playback and clears the current icon.
        // The visibility change is posted to the view's queue, so the view turns invisible only
        // after this returns, while iconId is already invalidId.
        if (iconView != null) {
            removeFromPriorityManager(true);
            cancelAnimators();
            if (gifPlayer != null) {
                gifPlayer.stop();
            }
            iconView.post(new Runnable() {
                @Override
                public void run() {
                    UIUtil.setViewVisibility(iconView, View.INVISIBLE);
                }
            });
            iconId = invalidId;
            targetTitle = "";

            if (LogUtil.enabled) {
                LogUtil.logUnchecked(TAG, "hide smallIcon view");
            }
        }
    }

    /**
     * Clearing targetTitle here means trackTriggerPage no longer reports this icon's title.
     */
    private void removeFromPriorityManager(boolean removeIconAlias) {
        targetTitle = "";
        HomeFloatWindowPriorityManager.getInstance()
                .remove(smallIconPriority, removeIconAlias);
    }

    /**
     * 小icon的展现埋点
     */
    private void trackExposure(SmallIcon smallIcon) {
        // Reports only while the view is visible, so a hidden or released icon logs no exposure.
        if (UIUtil.isViewVisible(iconView)) {
            HomeRightFloatingExpModel.create().activityName(smallIcon.getTargetTitle()).track();
        }
    }

    /**
     * 透传更新当前浮层页面的triggerPage
     */
    public void trackTriggerPage(String triggerPage) {
        // The trigger page is stored even when nothing is shown; exposure is sent again only for a
        // recorded, visible icon, using the title saved by showIcon.
        HomeRightFloatingExpModel.triggerPage(triggerPage);
        if (iconId > invalidId && UIUtil.isViewVisible(iconView)) {
            HomeRightFloatingExpModel.create().activityName(targetTitle).track();
        }
    }

    /**
     * 恢复到未播放动效的状态
     */
    private void resetIconState() {
        // alphaState returns to idle even if the view is hidden, but animators and alpha are only
        // touched when it is visible.
        if (iconView == null) return;
        alphaState = 0;
        if (iconView.getVisibility() == View.VISIBLE) {
            cancelAnimators();
            iconView.setAlpha(1);
        }
    }

    /**
     * 取消所有的动画
     */
    private void cancelAnimators() {
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }
    }

    /**
     * 更新右下角小icon的状态
     *
     * @param draggingState 拖动状态，0 表示空闲
     */
    public void updateState(int draggingState) {
        if (iconView == null) {
            if (LogUtil.enabled) {
                LogUtil.logUnchecked(TAG, "update state failed, cause no small icon view");
            }
            return;
        }
        if (!UIUtil.isViewVisible(iconView)) {
            if (LogUtil.enabled) {
                LogUtil.logUnchecked(TAG, "update state failed, cause small icon not visible");
            }
            return;
        }

        // Example: from idle (0), state 1 stores 1 and fades to 0.3; a change from 1 to 2 does
        // nothing; 0 then starts the fade-in. Only zero versus nonzero decides which fade runs.
        if (alphaState == 0) {
            if (draggingState != alphaState) {
                alphaState = draggingState;
                startFadeOut();
            }
        } else {
            if (draggingState == 0) {
                alphaState = draggingState;
                startFadeIn();
            }
        }
    }

    /**
     * Fades alpha from 1 to 0.3 over 300 ms and cancels any running fade-in; a fade-out already
     * running is left to finish.
     */
    private void startFadeOut() {
        if (fadeOutAnimator == null) {
            fadeOutAnimator = new AnimatorSet();
            ObjectAnimator animFadeOut = ObjectAnimator.ofFloat(iconView, "alpha", 1, 0.3f)
                    .setDuration(300);

            fadeOutAnimator.play(animFadeOut);
        }
        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
        if (!fadeOutAnimator.isRunning()) {
            fadeOutAnimator.start();
        }
    }

    private void startFadeIn() {
        if (fadeInAnimator == null) {
            fadeInAnimator = new AnimatorSet();
            ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(iconView, "alpha", 0.3F, 1)
                    .setDuration(300);

            // after(600) delays the fade-in by 600 ms, so the icon stays dim briefly after
            // dragging stops, then takes 300 ms to return to full alpha.
            fadeInAnimator.play(animFadeIn).after(600);
        }
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }
        if (!fadeInAnimator.isRunning()) {
            fadeInAnimator.start();
        }
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    /**
     * clearAnimation affects view animations only, not these AnimatorSets. Once iconView is null,
     * most methods return early.
     */
    public void releaseIconView() {
        if (iconView == null) {
            return;
        }
        iconView.clearAnimation();
        UIUtil.setViewVisibility(iconView, View.GONE);
        iconView = null;
    }

    /**
     * Alpha is reset to 1 first so a half-faded icon does not reappear dim.
     */
    public void setIconVisibility(int visibility) {
        if (iconView == null) {
            return;
        }
        if (iconId > invalidId) {
            cancelAnimators();
            iconView.setAlpha(1);
            UIUtil.setViewVisibility(iconView, visibility);
        }
    }

}
